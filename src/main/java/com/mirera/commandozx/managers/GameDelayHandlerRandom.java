package com.mirera.commandozx.managers;

import com.badlogic.gdx.math.MathUtils;

/**
 * Delay handler whose work phase lasts a random time within delay ± radius.
 */
public class GameDelayHandlerRandom extends GameDelayHandler {
    private static final String TAG = GameDelayHandlerRandom.class.getName();
    private float _radius;

    private float _minDelay, _maxDelay;

    private float _randomDelay;

    public GameDelayHandlerRandom(GameDelayHandlerCallback callback, float radius) {
        super(callback);

        _radius = radius;
    }

    @Override
    public void setDelay(float delay) {
        super.setDelay(delay);

        // For example delay 5 and radius 2 gives a range of 3 to 7; a radius above the delay
        // allows negative bounds, which fire at once.
        _minDelay = delay - _radius;
        _maxDelay = delay + _radius;
        _randomDelay = MathUtils.random(_minDelay, _maxDelay);
    }

    @Override
    protected float getDelay() {
        // The value is drawn once when the delay is set, so the finish check in update compares
        // against the same random threshold each frame.
        return _randomDelay;
    }
}

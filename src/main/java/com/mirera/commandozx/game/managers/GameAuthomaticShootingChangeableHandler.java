/*
 * Extends the automatic shooting handler so that the interval between ready callbacks varies.
 * After each ready callback, a new shooting delay is drawn at random between a base delay and that
 * base plus a radius. The base is either the weapon's own delay, read by the parent constructor,
 * or a custom delay that is also written to the weapon.
 */
package com.mirera.commandozx.game.managers;

import com.badlogic.gdx.math.MathUtils;
import com.mirera.commandozx.game.models.weapon.Weapon;

public class GameAuthomaticShootingChangeableHandler extends GameAuthomaticShootingHandler{
    private static final String TAG = GameAuthomaticShootingChangeableHandler.class.getSimpleName();
    private Delay mDelay;

    public GameAuthomaticShootingChangeableHandler(Weapon weapon, Callback callback, float delayRadius) {
        super(weapon, callback);
        mDelay = new Delay(_weaponShootingDelay, delayRadius);
    }

    public GameAuthomaticShootingChangeableHandler(Weapon weapon,  float delayRadius) {
        super(weapon);
        mDelay = new Delay(_weaponShootingDelay, delayRadius);
    }

    public GameAuthomaticShootingChangeableHandler(Weapon weapon, float customDelay, float delayRadius, Callback callback) {
        super(weapon, callback);
        if(weapon != null) {
            // The parent constructor has already copied the weapon's previous delay, so that value
            // applies until the first ready callback draws from the custom range.
            weapon.setShootingDelay(customDelay);
            // With a null weapon, mDelay stays null and the delay is never redrawn.
            mDelay = new Delay(customDelay, delayRadius);
        }
    }

    @Override
    protected void fireReadyCallback() {
        super.fireReadyCallback();
        if(mDelay != null)
        _weaponShootingDelay = mDelay.getRandom();
    }

    private class Delay {
        float min;
        float max;
        float current;

        Delay(float delay, float radius) {
            current = delay;
            countMinMax(radius);
        }

        /**
         * Example: a delay of 0.5 and a radius of 0.2 give min 0.5 and max 0.7.
         */
        private void countMinMax(float radius) {
            min = current;
            max = current + radius;
        }

        private float getRandom() {
            return MathUtils.random(min, max);
        }

        @Override
        public String toString() {
            return "max = " + max + " min = " + min;
        }
    }

}

/*
 * Runs a repeating frame-driven timer: update adds each frame's delta to one elapsed counter
 * shared by all phases and fires callbacks when it crosses a threshold. An optional connect delay
 * counts first; the working phase then counts to getDelay, calls delayFinished, and either enters
 * a pause phase or calls startOver at once. The pause phase counts to the pause delay, then calls
 * pausedDelay and startOver. The counter is reset at each phase change.
 */
package com.mirera.commandozx.managers;

import com.mirera.commandozx.utils.CoreUtils;

public class GameDelayHandler {
    private static final String TAG = "GameDelayHandler";

    private GameDelayHandlerCallback mCallback;
    private boolean isWorking = false;
    private boolean isPaused = false;
    private boolean isPausable = false;
    /**
     * With setDelay(2), setPauseDelay(1), connect() and a delta of 0.5, the fourth update reaches
     * 2 and fires delayFinished, and two more reach 1 and fire pausedDelay then startOver: a
     * three-second cycle.
     */
    private float _delay, _pauseDelay;
    private float _elapsedTime;
    private float _connectAfter = 0;
    private boolean isConnectDelayable = false;
    boolean isConnectImidiatly = false;

    public GameDelayHandler(GameDelayHandlerCallback callback) {
        mCallback = callback;
    }

    public void setDelay(float delay) {
        _delay = delay;
    }

    public void setPauseDelay(float delay) {
        _pauseDelay = delay;
        isPausable = true;
    }

    public void update(float delta) {
        // The connect delay takes precedence, so working time and pause time are not counted until
        // it ends.
        if (isConnectDelayable) updateConnectDelay(delta);
        else if (isWorking) {
            if (isPaused && isPausable)
                updatePause(delta);
            else updateWorking(delta);
        }
    }

    private void updatePause(float delta) {
        if (isPaused) {
            _elapsedTime += delta;
            if (_elapsedTime >= _pauseDelay)
                firePause();
        }
    }

    private void updateWorking(float delta) {
        if (isWorking) {
            _elapsedTime += delta;

            if (_elapsedTime >= getDelay())
                fireFinished();
        }
    }

    protected float getDelay() {
        return _delay;
    }

    public float getElapsedTime() {
        return _elapsedTime;
    }

    /**
     * With a delay of 0 the float division gives infinity or NaN instead of throwing.
     */
    public float getPercent() {
        return _elapsedTime / getDelay();
    }

    public void connectAfter(float delay) {
        // A zero delay leaves the connect delay unarmed.
        if (delay != 0) {
            _connectAfter = delay;
            isConnectDelayable = true;
        }
    }

    private void updateConnectDelay(float delta) {
        _elapsedTime += delta;
        if (_elapsedTime >= _connectAfter) {
            isWorking = true;
            isConnectDelayable = false;
            // Replaces what the connect delay counted: the counter restarts at 0, or at the base
            // delay when the immediate flag is set.
            isStartingImmediatly(isConnectImidiatly);
            traceDealyFinishState();
        }
    }

    /**
     * Ignored by update unless setPauseDelay has been called.
     */
    public void pause(boolean paused) {
        isPaused = paused;
    }

    public void connect() {
        isWorking = true;
    }

    public void disconnect() {
        isWorking = false;
        isConnectDelayable = false;
        isPaused = false;
        _elapsedTime = 0;
    }

    public boolean isWorking() {
        return isWorking;
    }

    private void fireFinished() {
        if (mCallback != null)
            mCallback.delayFinished();

        _elapsedTime = 0;
        // A pause delay of 0 skips the pause phase and starts the next cycle right away.
        if (_pauseDelay > 0)
            isPaused = true;
        else
            fireStartOver();

        traceFinishState();
    }

    private void fireStartOver() {
        if (mCallback != null)
            mCallback.startOver();
    }

    private void firePause() {
        if (mCallback != null)
            mCallback.pausedDelay();

        _elapsedTime = 0;
        if (isPaused)
            isPaused = false;
        fireStartOver();
        tracePauseState();
    }

    public void isStartingImmediatly(boolean isImmediatly) {
        _elapsedTime = isImmediatly ? _delay : 0;
        isConnectImidiatly = isImmediatly;
    }


    /**
     * Each trace flag is never reset, not even by disconnect, so each message is logged at most
     * once per handler.
     */
    private boolean isPauseCalled = false;

    private void tracePauseState() {
        if (!isPauseCalled) {
            CoreUtils.write(TAG, "Pause called");
            isPauseCalled = true;
        }
    }


    private boolean isFinishCalled = false;

    private void traceFinishState() {
        if (!isFinishCalled) {
            CoreUtils.write(TAG, "Finish called");
            isFinishCalled = true;
        }
    }


    private boolean isDelayFinished = false;

    private void traceDealyFinishState() {
        if (!isDelayFinished) {
            CoreUtils.write(TAG, "Delay finish called");
            isDelayFinished = true;
        }
    }


    public interface GameDelayHandlerCallback {
        public void delayFinished();
        void startOver();
        void pausedDelay();
    }

}

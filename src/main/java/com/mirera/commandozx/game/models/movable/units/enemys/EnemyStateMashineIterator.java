/*
 * Triggers free-live state changes on a timer. While connected, update accumulates frame time and
 * calls changeStateFreeLive on the enemy each time the interval is reached. The EXIT state
 * shortens the interval on entry and restores it on exit.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

public class EnemyStateMashineIterator {
    private static final String TAG = "EnemyStateMashineIterator";
    /**
     * Default interval in seconds, restored by resetChangingSpeed and by reset.
     */
    public static final float CHANGE_SPEED = 1f;

    private float _changeSpeed = CHANGE_SPEED;
    private float _elapsedTime = 0.0f;

    private boolean isWorking = false;

    private Enemy2D mEnemy2D;

    EnemyStateMashineIterator(Enemy2D enemy2D) {
        this.mEnemy2D = enemy2D;
    }

    public void setChangingTime(float time) {
        this._changeSpeed = time;
        // Restarting the elapsed time makes the new interval count from now.
        this._elapsedTime = 0;
    }

    public void resetChangingSpeed() {
        setChangingTime(CHANGE_SPEED);
    }

    public float getChangeSpeed() {
        return _changeSpeed;
    }

    public void update(float delta) {
        if (isWorking) {
            _elapsedTime += delta;
            if (_elapsedTime >= _changeSpeed) {
                changeEnemyState();
                // Leftover time is dropped: with a 1 s interval and 0.6 s frames, changes fire at
                // 1.2 s and again at 2.4 s.
                _elapsedTime = 0.0f;
            }
        }
    }

    private void changeEnemyState() {
        if (mEnemy2D != null) {
            mEnemy2D.changeStateFreeLive();
        }
    }

    /**
     * Enable iterator working - switch state every {@link #_changeSpeed} seconds
     */
    public void connect() {
        this.isWorking = true;
    }

    /**
     * Disable iterator working - switch states turn off
     */
    public void dissconnect() {
        this.isWorking = false;
    }

    /**
     * reset all variables to default state
     */
    public void reset() {
        this.isWorking = false;
        this._elapsedTime = 0;
        this._changeSpeed = CHANGE_SPEED;
    }
}

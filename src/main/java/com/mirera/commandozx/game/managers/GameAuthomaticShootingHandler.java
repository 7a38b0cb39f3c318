/*
 * Drives a weapon's readiness callbacks while the handler is connected. update() polls the weapon
 * on every call: it reports ready on each call, but reports not-ready only once after each ready
 * report. update(delta) instead accumulates time and reports ready at most once per shooting
 * delay. connect() must be called before either update has any effect, and disconnect() restarts
 * the timing.
 */
package com.mirera.commandozx.game.managers;

import com.mirera.commandozx.game.models.weapon.Weapon;

public class GameAuthomaticShootingHandler {
    private static final String TAG = "AuthomaticShootingHandler";
    private Weapon mWeapon;
    private float _elapsedTime = 0f;
    private boolean isConnected = false;
    /**
     * Starts true so that no not-ready callback is sent before the first ready one; it is cleared
     * only when a ready callback is actually delivered to a callback.
     */
    private boolean isNotReadyFired = true;
    protected float _weaponShootingDelay = 0;

    private Callback mCallback;



    public GameAuthomaticShootingHandler(Weapon weapon) {
        init(weapon);
    }

    public GameAuthomaticShootingHandler(Weapon weapon, Callback callback) {
        init(weapon);
        if (callback != null) {
            mCallback = callback;
        }
    }

    private void init(Weapon weapon) {
        mWeapon = weapon;
        setWeaponsDelay();
    }

    protected void setWeaponsDelay() {
        if (mWeapon != null) {
            _weaponShootingDelay = mWeapon.geShootingDealy();
        }
    }

    public void update() {
        if(isConnected) {
        if (isWeaponReady()) {
            fireReadyCallback();
        } else {
            fireNotReadyCallback();
        }
        }
    }

    public void update(float delta) {
        if(isConnected) {
        _elapsedTime += delta;
            // Example: with a delay of 0.5 and a delta of 0.25, the elapsed time reaches 0.5 on
            // the second frame and the callback fires. If the weapon is not ready then, the time
            // keeps growing, so the callback fires on the first frame the weapon is ready.
            if (_elapsedTime >= _weaponShootingDelay) {
                if (isWeaponReady()) {
                    fireReadyCallback();
                    _elapsedTime = 0;
                }
            }
        }
    }

    private boolean isWeaponReady() {
        return mWeapon != null && mWeapon.isReadyForShoot;
    }

    public void connect() {
        isConnected = true;
    }

    public void disconnect() {
        isConnected = false;
        _elapsedTime = 0;
    }

    protected void fireReadyCallback() {
        if(mCallback != null) {
            mCallback.weaponReady(mWeapon);
            isNotReadyFired = false;
        }
    }

    protected void fireNotReadyCallback() {
        if(mCallback != null && !isNotReadyFired) {
            mCallback.weaponNotReady(mWeapon);
            isNotReadyFired = true;
        }
    }

    public interface Callback {

        void weaponNotReady(Weapon mWeapon);

        void weaponReady(Weapon mWeapon);
    }
}

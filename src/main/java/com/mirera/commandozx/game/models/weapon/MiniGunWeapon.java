/*
 * Minigun variant of the machine gun with a longer burst. Once started, update fires groups of
 * three bullets 0.02 seconds apart and ends the burst after five groups, spending one unit of ammo
 * for fifteen bullets. When the shooter is missing or killed, or no burst runs, update falls back
 * to MachinegunWeapon.update. countImpulse spreads shots by each bullet's place within its group
 * rather than by a random slot.
 */
package com.mirera.commandozx.game.models.weapon;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.mirera.commandozx.game.enums.WeaponName;

public class MiniGunWeapon extends MachinegunWeapon {


    private static final String TAG = "BigMachineGunWeapon";
    private static final int MAX_GROUP = 3;
    private static final float DELAY_IN_GROUP = 0.21f;
    private float _elapsedTimeGroupping = 0;
    private int _groupCount = 0;
    boolean isGroupping = false;

    public MiniGunWeapon() {
        // The implicit super() runs the MachinegunWeapon constructor first, so the weapon data set
        // for the machine gun is then replaced with the minigun's.
        setWeaponData(WeaponName.MINIGUN);
    }

    @Override
    public void setShootingDelay() {
        SHOOTING_DELAY = 0.5f;
    }

    @Override
    public float getShotingDelay() {
        return super.getShotingDelay();
    }


    @Override
    public void update(float delta) {
        if (mShooter != null && !mShooter.isKilled && isShootingStart) {
            isReadyForShoot = false;
            _elapsedTimeGroupping += delta;
            // Each group waits until more than 0.03 seconds have built up on the group timer.
            if (_elapsedTimeGroupping >= 0.03f) {
                isGroupping = true;

                float delay = 0.02f;
                _elapsedTimePacking += delta;
                if (_elapsedTimePacking >= delay) {
                    generateBulletAndPutToWorld();
                    _packCount++;
                    _elapsedTimePacking = 0;
                }

                // A group ends after getPackMax bullets, three unless overridden; resetting the
                // group timer makes the next group wait another 0.03 seconds.
                if (_packCount >= getPackMax()) {
                    _elapsedTimePacking = 0;
                    _packCount = 0;
                    _groupCount++;
                    isGroupping = false;
                    _elapsedTimeGroupping = 0;
                }
            }

            // Five groups of three give fifteen bullets per burst for one ammo decrement.
            if (_groupCount >= 5) {
                _groupCount = 0;
                isShootingStart = false;
                reduceBulletCount();

            }
        } else {
            super.update(delta);
        }
        updateColletAnimation(delta);
    }

    @Override
    public String getArsenalTag() {
        return "ScoreMinigun";
    }

    @Override
    public Vector2 countImpulse(Vector2 scalarImpulse) {
        Vector2 directV = super.countImpulse(scalarImpulse);
        Vector2 clonedVector = directV.cpy();
        float orientation = 0;
        // _packCount is incremented only after a bullet is generated, so the first bullet of a
        // group sees 0 and gets a random 0 to 6 degrees either way, the second gets -10 to -16
        // degrees, and the third gets +10 to +16 degrees.
        switch (_packCount) {
            case 1:
                orientation = MathUtils.random(10, 16) * -1;
                clonedVector.rotate(orientation);
                break;
            case 2:
                orientation = MathUtils.random(10, 16);
                clonedVector.rotate(orientation);
                break;
            case 0:
            default:
                int random = MathUtils.random(0, 6);

                // For example, a draw of 4 with a true coin gives -4 degrees.
                orientation = random * (MathUtils.randomBoolean() ? -1 : 1);
                clonedVector.rotate(orientation);
                break;
        }
        return clonedVector;
    }

    @Override
    public void checkStatusAndShoot() {
        if (isReadyForShoot) {
            // Unlike the machine gun's 0.001, the minigun sets no after-shot delay, and it also
            // starts the muzzle-flash animation.
            _afterShootDelay = 0f;
        }
        if (isReadyForShoot) {
            playShotSound();
            isShootingStart = true;
            playColletAnimation();
        }
    }

    @Override
    public void reduceBulletCount() {
        super.reduceBulletCount();
    }
}

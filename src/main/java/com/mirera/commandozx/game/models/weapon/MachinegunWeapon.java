/*
 * Machine gun that fires in bursts. checkStatusAndShoot only plays the sound and sets
 * isShootingStart; update then spawns one bullet per pack delay until getPackMax bullets have
 * left, ends the burst and spends one unit of ammo. Before each bullet a random spread slot is
 * drawn, and countImpulse turns it into a rotation of -3, 0 or +3 degrees. While no burst runs,
 * update hands timing to the base ready-state logic.
 */
package com.mirera.commandozx.game.models.weapon;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.enums.WeaponName;

public class MachinegunWeapon extends Weapon {

    /**
     * Seconds between bullets in a burst while the shooter stands still.
     */
    private static final float DELAY_IN_PACK = 0.07f;
    private static final int MAX_IN_PACK = 3;
    private static String ARSENAL_NAME = "ScoreMachinegun";
    private static final String TAG = MachinegunWeapon.class.getSimpleName();

    protected int _packCount = 0;
    protected int _stackCount = 0;
    protected boolean isShootingStart = false;
    /**
     * Starting at the full delay lets the first burst fire its first bullet on the very first
     * update; later bursts start from 0 and wait one delay.
     */
    protected float _elapsedTimePacking = DELAY_IN_PACK;

    public MachinegunWeapon() {
        super(WeaponName.MACHINEGUN);
        isWithCollet(true);
    }

    protected int getPackMax() {
        return MAX_IN_PACK;
    }

    @Override
    public void setShootingDelay() {
        SHOOTING_DELAY = 0.15f;
    }

    @Override
    public String getArsenalTag() {
        return ARSENAL_NAME;
    }

    @Override
    public void update(float delta) {
        if (isShootingStart) {
            // Keeps the weapon from reporting ready while a burst is still running.
            isReadyForShoot = false;
            controllColletAnimation(delta);
            _elapsedTimePacking += delta;
            float delay = getDelayInPack();
            if (_elapsedTimePacking >= delay) {
                // Random slot 0, 1 or 2, read by countImpulse to choose this bullet's spread.
                _stackCount = MathUtils.random(0, 2);
                generateBulletAndPutToWorld();

                _packCount++;
                _elapsedTimePacking = 0;
            }
            // With three bullets per pack and a still shooter, the first burst fires at 0, 0.07
            // and 0.14 seconds and then ends; ammo drops by one per burst, not per bullet.
            if (_packCount >= getPackMax()) {
                isShootingStart = false;
                _elapsedTimePacking = 0;
                _packCount = 0;
                reduceBulletCount();
            }
        } else {
            controllReadyState(delta);
        }
        updateColletAnimation(delta);
    }

    protected float getDelayInPack() {
        // A moving shooter waits 0.17 instead of 0.07 seconds between burst bullets.
        return mShooter != null && mShooter.isMoving() ? DELAY_IN_PACK + 0.1f : DELAY_IN_PACK;
    }

    @Override
    public void reduceBulletCount() {
        super.reduceBulletCount();
    }

    @Override
    public void checkStatusAndShoot() {
        if (isReadyForShoot) {
            _afterShootDelay = 0.001f;
        }
        // Only the burst flag is set here; the bullets themselves come from update.
        if (isReadyForShoot) {
            playShotSound();
            isShootingStart = true;
        }
    }

    @Override
    public Vector2 countImpulse(final Vector2 scalarImpulse) {
        Vector2 directV = super.countImpulse(scalarImpulse);
        Vector2 clonedVector = directV.cpy();
        float orientation = 0;
        // Slot 1 turns the shot 3 degrees clockwise and slot 2 turns it 3 degrees
        // counterclockwise, since libGDX rotate treats positive degrees as counterclockwise.
        switch (_stackCount) {
            case 1:
                orientation = -3f;
                clonedVector.rotate(orientation);
                break;
            case 2:
                orientation = 3f;
                clonedVector.rotate(orientation);
                break;
            case 0:
            default:
                break;
        }
        return clonedVector;
    }

    @Override
    public void onDirectionChanged(MovingDirectionEnum old, MovingDirectionEnum updated) {
        super.onDirectionChanged(old, updated);
        updateBilletStartPosition(updated);
    }

    protected void updateBilletStartPosition(MovingDirectionEnum updated) {
        if (updated != null) {
            // Bullets start at the direction's bullet offset, so the spawn point follows the
            // facing.
            bulletStartPosition.set(updated.getBulletDirection());
        }
    }
}

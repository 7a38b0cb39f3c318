/*
 * Single-shot rifle with a muzzle flash that spreads its shots. Each reduceBulletCount draws a
 * random slot, and countImpulse turns it into a rotation of -3, 0 or +3 degrees. The rifle uses
 * the direction's bullet impulse and start offset and draws the flash over the weapon. It also
 * registers itself as the flash animation's callback, whose start, finish and per-frame hooks do
 * nothing here.
 */
package com.mirera.commandozx.game.models.weapon;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.utils.AnimationRegion;

public class RifleWeapon extends Weapon implements AnimationRegion.IAnimationRegionCallback {

    private static final String TAG = "RifleWeapon";

    public static String ARSENAL_NAME = "ScoreUzi";
    /**
     * Spread slot 0, 1 or 2, set in reduceBulletCount and read in countImpulse; it starts at 0, so
     * shots before any decrement fly straight.
     */
    private int _groupCount = 0;

    public RifleWeapon() {
        super(WeaponName.RIFLE);
        isWithCollet(true);
    }

    public RifleWeapon(final UnitGameObject shooter) {
        super(shooter, WeaponName.RIFLE);
        isWithCollet(true);
        // A rifle created with a shooter starts with 10 bullets; the no-argument one keeps the
        // count set by the base class.
        setHowManyBullets(10);
    }

    @Override
    public String getArsenalTag() {
        return ARSENAL_NAME;
    }

    @Override
    protected void selectColletAnimationByDirection(MovingDirectionEnum old, MovingDirectionEnum updated) {
        super.selectColletAnimationByDirection(old, updated);
        // The callback is attached after super rebuilds or reuses the flash region, so this weapon
        // stays registered after each direction change.
        if (mColletTextureRegion != null)
            mColletTextureRegion.setCallback(this);
    }

    @Override
    public void checkStatusAndShoot() {
        if (isReadyForShoot) {
            // The rifle's after-shot delay of 0.03 is set before the base class handles the shot.
            _afterShootDelay = 0.03f;
        }
        super.checkStatusAndShoot();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        // The flash is drawn after the weapon so that it appears on top.
        drawColletSprite(batch, alpha);
    }

    @Override
    public void start() {
    }

    @Override
    public void finish() {
    }

    @Override
    public void playsAtFrame(int frameIndex) {
    }

    @Override
    public void onDirectionChanged(MovingDirectionEnum old, MovingDirectionEnum updated) {
        super.onDirectionChanged(old, updated);
        if (updated != null)
            bulletStartPosition.set(updated.getBulletDirection());
    }

    @Override
    public Vector2 getScalarImpulse(MovingDirectionEnum currentDirection) {
        // A null direction gives a zero vector.
        return currentDirection != null ? currentDirection.getBulletImpulse() : new Vector2();
    }

    @Override
    public Vector2 countImpulse(Vector2 scalarImpulse) {
        Vector2 directV = super.countImpulse(scalarImpulse);
        Vector2 clonedVector = directV.cpy();
        float orientation = 0;
        switch (_groupCount) {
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
    public void reduceBulletCount() {
        _groupCount = MathUtils.random(0, 2);
        super.reduceBulletCount();
    }


}

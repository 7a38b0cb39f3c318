/*
 * Mortar that lobs a grenade body toward an explicit target point rather than along the shooter's
 * facing. setTarget stores the aim. checkStatusAndShoot fires one round at once, spends one unit
 * of ammo and clears the ready flag. createBodyBullet lets the Grenade2D compute its path from the
 * target, builds a sensor circle at the shooter and sets a life time of travel distance over
 * speed. countImpulse ignores the scalar impulse and aims straight from the muzzle at the target.
 */
package com.mirera.commandozx.game.models.weapon;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.managers.GameObjectsController;
import com.mirera.commandozx.game.models.movable.BulletGameObject;
import com.mirera.commandozx.game.models.movable.Grenade2D;
import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.MovableGameObjectData;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;

public class MortireWeapon extends Weapon {

    private static final String TAG = MortireWeapon.class.getSimpleName();
    /**
     * setTarget(Vector2) replaces this reference, so later changes to the caller's vector move the
     * aim, and a following setTarget(float, float) then writes into that shared vector.
     */
    private Vector2 mTargetPoint = new Vector2();

    public MortireWeapon() {
        super(WeaponName.MORTIRE);

    }

    public MortireWeapon(UnitGameObject shooter) {
        super(shooter, WeaponName.MORTIRE);

        // A mortar built with a shooter is ready at once and passes 3 to setShootingDelay.
        isReadyForShoot = true;
        setShootingDelay(3);
    }

    @Override
    public String getArsenalTag() {
        // The mortar has no arsenal tag, so callers receive null.
        return null;
    }

    @Override
    public Vector2 getScalarImpulse(MovingDirectionEnum currentDirection) {
        return currentDirection != null ? currentDirection.getGrenadeImpulse() : new Vector2();
    }

    @Override
    public void createBodyBullet(final BulletGameObject bulletGameObject) {
        if (mShooter == null) return;
        GameObjectsController controller = getGameObjectsController();
        bulletGameObject.setShooter(mShooter, this);
        ((Grenade2D) bulletGameObject).countCoefByTargetPosition(mShooter, this, mTargetPoint);
        if (controller != null) {
            BodyDef bodyDef = initBodyDef();
            bodyDef.position.set(mShooter.mBody.getPosition().x, mShooter.mBody.getPosition().y);
            Body body = getBody(controller, bodyDef);
            if (body != null) {
                CircleShape shape = new CircleShape();
                shape.setRadius(0.05f);
                shape.setPosition(bulletStartPosition);
                FixtureDef fixtureDef = initFixtureDef();
                fixtureDef.shape = shape;
                // Enemy and player shells get different collision mask bits.
                if (mShooter.isEnemy)
                    fixtureDef.filter.maskBits = 5;
                else
                    fixtureDef.filter.maskBits = 579;

                fixtureDef.isSensor = true;

                Fixture fixture = getFixture(controller, body, fixtureDef);
                if (fixture != null) {
                    fixture.setUserData(bulletGameObject.bulletSprite);
                    shape.dispose();
                    // Each shell gets its own MovableGameObjectData instance, not a shared object.
                    body.setUserData(new MovableGameObjectData(0.05f, 0.2f));
                    body.setBullet(true);

                    bulletGameObject.setBody(body);
                    bulletGameObject.setLiveTime(mWeaponName.getLiveTimeOfBullet());
                    body.applyLinearImpulse(_bulletImpulse, body.getWorldCenter(), true);
                }
                // Life time is distance over speed; for example, 2.4 units at a speed of 1.2 gives
                // 2 seconds.
                Vector2 impulse = body.getLinearVelocity();
                double linearSpeed = Math.sqrt(Math.pow(impulse.x, 2) + Math.pow(impulse.y, 2));
                float distance = ((Grenade2D) bulletGameObject).mStartPosition.dst(((Grenade2D) bulletGameObject).mEndPosition);
                float liveTime = (float) (distance / linearSpeed);
                bulletGameObject.setLiveTime(liveTime);
            }
        }
    }

    @Override
    public float countImpulseX(float scalarX) {
        return super.countImpulseX(scalarX);
    }

    @Override
    public float countImpulseY(float scalarY) {
        return super.countImpulseY(scalarY);
    }

    public void setTarget(Vector2 target) {
        mTargetPoint = target;
    }

    @Override
    public void onDirectionChanged(MovingDirectionEnum old, MovingDirectionEnum updated) {
        super.onDirectionChanged(old, updated);
    }

    @Override
    public Vector2 countImpulse(Vector2 scalarImpulse) {
        // The shell aims from the shooter position plus bulletStartPosition toward the target,
        // normalised and scaled to length 0.048. For example, a target at (10, 5) and a muzzle at
        // (7, 1) give (3, 4), which normalises to (0.6, 0.8) and ends as (0.0288, 0.0384).
        Vector2 direction = new Vector2(mTargetPoint.x, mTargetPoint.y);
        direction.sub(mShooter.mBody.getPosition().add(bulletStartPosition));
        direction.nor();
        return direction.scl(0.04f).scl(1.20f);
    }

    @Override
    public void reduceBulletCount() {
        _howManyBullets--;
    }

    @Override
    public void checkStatusAndShoot() {
        // Unlike the burst weapons, the round is generated within this call; clearing the flag
        // makes further calls do nothing until it is set again.
        if (isReadyForShoot) {
            playShotSound();
            generateBulletAndPutToWorld();
            reduceBulletCount();
            isReadyForShoot = false;
        }
    }

    public void setTarget(float x, float y) {
        mTargetPoint.set(x, y);
    }
}

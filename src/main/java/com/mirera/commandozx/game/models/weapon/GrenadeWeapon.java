/*
 * Grenade launcher that fires a sensor-circle Box2D body and gives the grenade a life time that
 * ends when it reaches its computed end point. createBodyBullet first lets the Grenade2D work out
 * its start and end positions from the shooter's facing. It then builds the body at the shooter's
 * position and pushes it with the impulse held in _bulletImpulse. Finally it sets the life time
 * from travel distance divided by speed. getScalarImpulse uses the direction's grenade impulse,
 * and countImpulse scales it down for non-enemy shooters.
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
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;

public class GrenadeWeapon extends Weapon {

    /**
     * Tag returned by getArsenalTag.
     */
    private static String ARSENAL_NAME = "ScoreBomb";
    private static final String TAG = GrenadeWeapon.class.getSimpleName();

    public GrenadeWeapon(final UnitGameObject shooter) {
        super(shooter, WeaponName.GRENADE_LAUNCHER);
    }

    public GrenadeWeapon() {
        super(WeaponName.GRENADE_LAUNCHER);
    }

    @Override
    public String getArsenalTag() {
        return ARSENAL_NAME;
    }

    @Override
    public void createBodyBullet(final BulletGameObject bulletGameObject) {
        // Without a shooter there is no start position and no owner, so no body is made.
        if (mShooter == null) return;
        GameObjectsController controller = getGameObjectsController();
        bulletGameObject.setShooter(mShooter, this);
        ((Grenade2D) bulletGameObject).countCoefByDirection(mShooter, this);
        if (controller != null) {
            BodyDef bodyDef = initBodyDef();
            // The body starts at the shooter's body position; the fixture offset set below shifts
            // the circle relative to it.
            bodyDef.position.set(mShooter.mBody.getPosition().x, mShooter.mBody.getPosition().y);
            Body body = getBody(controller, bodyDef);
            if (body != null) {
                CircleShape shape = new CircleShape();
                shape.setRadius(0.05f);
                shape.setPosition(mCiclePosition);
                FixtureDef fixtureDef = initFixtureDef();
                fixtureDef.shape = shape;
                // Enemy and player grenades get different collision mask bits, so each side's
                // grenade reacts to a different set of categories.
                if (mShooter.isEnemy)
                    fixtureDef.filter.maskBits = 581;
                else
                    fixtureDef.filter.maskBits = 579;

                // As a sensor the grenade reports contacts without being pushed back by what it
                // touches.
                fixtureDef.isSensor = true;

                Fixture fixture = getFixture(controller, body, fixtureDef);
                if (fixture != null) {
                    fixture.setUserData(bulletGameObject.bulletSprite);
                    shape.dispose();
                    body.setUserData(userData);
                    body.setBullet(true);

                    bulletGameObject.setBody(body);
                    // This life time is only provisional: it is overwritten below by the
                    // distance-based value.
                    bulletGameObject.setLiveTime(mWeaponName.getLiveTimeOfBullet());
                    body.applyLinearImpulse(_bulletImpulse, body.getWorldCenter(), true);
                }

                //count time of existings
                Vector2 impulse = body.getLinearVelocity();
                // Life time is travel distance divided by speed; for example, start and end points
                // 3 units apart at a speed of 6 give 0.5 seconds.
                double linearSpeed = Math.sqrt(Math.pow(impulse.x, 2) + Math.pow(impulse.y, 2));
                float distance = ((Grenade2D) bulletGameObject).mStartPosition.dst(((Grenade2D) bulletGameObject).mEndPosition);
                float liveTime = (float) (distance / linearSpeed);
                bulletGameObject.setLiveTime(liveTime);
            }
        }
    }

    @Override
    public Vector2 getScalarImpulse(MovingDirectionEnum currentDirection) {
        // A null direction yields a zero vector, so the grenade gets no push.
        return currentDirection != null ? currentDirection.getGrenadeImpulse() : new Vector2();
    }

    @Override
    public void checkStatusAndShoot() {
        if (isReadyForShoot) {
        }
        super.checkStatusAndShoot();
    }

    @Override
    public Vector2 countImpulse(final Vector2 scalarImpulse) {
        Vector2 directV = super.countImpulse(scalarImpulse);
        Vector2 clonedVector = directV.cpy();
        // Player grenades get two thirds of the base impulse, so (3, 0) becomes (2, 0), while
        // enemy grenades keep it unchanged; scaling the copy leaves the vector returned by super
        // untouched.
        float impulseScale = !mShooter.isEnemy ? 2f / 3f : 1f;
        return clonedVector.scl(impulseScale);
    }

    @Override
    public void onDirectionChanged(MovingDirectionEnum old, MovingDirectionEnum updated) {
        super.onDirectionChanged(old, updated);
        // Every direction change resets the start offset to (0.5, 0.5), replacing whatever the
        // base class set.
        bulletStartPosition.set(0.5f, .5f);
    }


    @Override
    public void reduceBulletCount() {
        _howManyBullets--;
    }

}

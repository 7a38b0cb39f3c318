/*
 * Fires a three-pellet spread. A shot request only starts a burst, and the next three update calls
 * each create one bullet body, with the second and third impulses rotated to either side of the
 * aim. Ammo is charged once per burst, after the third pellet. The base cooldown, flash countdown
 * and flash tracking resume only once the burst is over. Pellet bodies use their own enemy
 * collision mask, a start offset taken from the facing direction, and the impulse from
 * countImpulse without the base velocity scalar.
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
import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.MovableGameObjectData;
import com.mirera.commandozx.utils.CoreB2Constants;

public class ShotgunWeapon extends Weapon {

    private static final String TAG = "ShotgunWeapon";
    /**
     * Burst size; countImpulse only rotates for counts 1 and 2, so any pellet beyond the third
     * would fly straight.
     */
    private static final int GROUP_MAX = 3;
    /**
     * At zero the accumulated time is always at least the delay, so one pellet is created on every
     * update while a burst runs.
     */
    private static final float GROUP_DELAY = 0f;

    private static String ARSENAL_NAME = "ScoreGun";
    private int _groupCount = 0;
    private boolean isGroupping = false;
    private float _elapsedTimeGroupping = 0f;

    public ShotgunWeapon() {
        super(WeaponName.SHOTGUN);
        // The shooter is not set here, so until setShooter is called getGameObjectsController
        // returns null and no pellets are created.
        isWithCollet(true);
    }

    @Override
    public void setShootingDelay() {
        // Replaces the bullet type's delay; the base constructor calls this through setWeaponData,
        // and a later setShooter for a player multiplies it by 1.2, giving 1.08 seconds.
        SHOOTING_DELAY = 0.9f;
    }

    @Override
    public Vector2 countImpulse(Vector2 scalarImpulse) {
        // _groupCount is read before update increments it, so the pellets of a burst see 0, 1 and
        // 2; for a player at rifle angle 0 with scalar impulse (10, 10) the base gives (18, 0)
        // before rotation.
        Vector2 directV = super.countImpulse(scalarImpulse).cpy();
        float _angle;
        // spread: first bullet straight, second and third rotated to either side
        switch (_groupCount) {

            case 1:
                _angle = -CoreB2Constants.Unit.ANGLE_RIFLE;
                directV = directV.rotate(_angle);
                break;
            case 2:
                _angle = CoreB2Constants.Unit.ANGLE_RIFLE;
                directV = directV.rotate(_angle);
                break;
        }

        return directV;
    }

    @Override
    public void createBodyBullet(BulletGameObject bulletGameObject) {

        // Unlike the base version this skips grenade coefficients, bullet numbering, the sensor
        // flag and the velocity scalar.
        if (mShooter != null) {
            GameObjectsController controller = getGameObjectsController();
            bulletGameObject.setShooter(mShooter, this);

            if (controller != null) {
                createBulletBody(bulletGameObject);
            }
        }

    }

    private void createBulletBody(BulletGameObject bulletGameObject) {

        if (mShooter != null && mShooter.mGameObjectsController != null) {
            BodyDef bodyDef = initBodyDef();
            // The body starts at the shooter's body position; the pellet circle is then offset by
            // bulletStartPosition, which onDirectionChanged keeps in step with the facing
            // direction.
            bodyDef.position.set(mShooter.mBody.getPosition().x, mShooter.mBody.getPosition().y);
            Body body = getBody(mShooter.mGameObjectsController, bodyDef);

            if (body != null) {
                CircleShape shape = new CircleShape();
                shape.setRadius(0.05f);
                shape.setPosition(bulletStartPosition);


                FixtureDef fixtureDef = initFixtureDef();
                fixtureDef.shape = shape;
                if (mShooter.isEnemy) {
                    // Enemy pellets use mask 5, a subset of the base enemy mask 13; player pellets
                    // use the same 715 as the base.
                    fixtureDef.filter.maskBits = 5;
                } else {
                    fixtureDef.filter.maskBits = 715;
                }
                Fixture fixture = getFixture(mShooter.mGameObjectsController, body, fixtureDef);

                if (fixture != null) {
                    fixture.setUserData(bulletGameObject.bulletSprite);
                    // Box2D copies the shape into the fixture, so the shape can be disposed once
                    // the fixture exists.
                    shape.dispose();
                    body.setUserData(new MovableGameObjectData(0.05f, 0.2f));
                    // Enables continuous collision detection so the fast pellet does not skip past
                    // thin bodies between steps.
                    body.setBullet(true);
                    bulletGameObject.setBody(body);
                    // Uses the full bullet life, without the 1.8 player divisor the base applies.
                    bulletGameObject.setLiveTime(mWeaponName.getLiveTimeOfBullet());
                    // _bulletImpulse was set by generateBulletAndPutToWorld just before this call
                    // and is applied as is.
                    body.applyLinearImpulse(_bulletImpulse, body.getWorldCenter(), true);

                }
            }
        }
    }

    @Override
    public void checkStatusAndShoot() {

        if (isReadyForShoot) {
            // Arms the muzzle flash; after the burst, the base update counts this down and plays
            // the flash once it drops below zero.
            _afterShootDelay = 0.04f;
        }

        if (isReadyForShoot) {
            playShotSound();
            // isReadyForShoot is left true here; update clears it on the first burst frame, and
            // the cooldown only starts counting after the burst ends.
            isGroupping = true;


        }
    }

    @Override
    public String getArsenalTag() {
        return ARSENAL_NAME;
    }

    @Override
    public void update(float delta) {


        // while grouping, one bullet of the spread is fired per update until GROUP_MAX is reached
        if (isGroupping) {
            isReadyForShoot = false;
            _elapsedTimeGroupping += delta;
            if (_elapsedTimeGroupping >= GROUP_DELAY) {
                generateBulletAndPutToWorld();
                _groupCount++;
                _elapsedTimeGroupping = 0f;
            }

            // Trace: three updates create pellets 0, 1 and 2, the count reaches 3, and
            // reduceBulletCount runs once, so a burst costs one round.
            if (_groupCount >= GROUP_MAX) {
                isGroupping = false;
                _elapsedTimeGroupping = 0f;
                _groupCount = 0;
                reduceBulletCount();
            }
        } else {
            // Only outside a burst do the cooldown, flash countdown and flash tracking run.
            super.update(delta);
        }
    }

    @Override
    public void onDirectionChanged(MovingDirectionEnum old, MovingDirectionEnum updated) {
        super.onDirectionChanged(old, updated);
        if (updated != null) {
            // A null direction keeps the previous offset, but the base call has already stored
            // null as the current direction, so later shots get a zero impulse.
            bulletStartPosition.set(updated.getBulletDirection());
        }
    }

}

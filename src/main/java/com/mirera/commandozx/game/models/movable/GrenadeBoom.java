/*
 * Defines a short-lived, invisible Box2D circle that a fired bullet leaves behind as its blast
 * area. create(x, y) builds a dynamic body at that point, gives it one fixture, and registers the
 * object with a GameObjectsController. The controller is found through the shooter first. The
 * source bullet set by setBulletGameObject supplies both the shooter and the weapon, so kills and
 * stats trace back to the original firer. isEnemy(...) must be called before create, because it
 * chooses the collision mask baked into the fixture.
 */
package com.mirera.commandozx.game.models.movable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.mirera.commandozx.game.managers.GameObjectsController;
import com.mirera.commandozx.utils.CoreB2Constants;

public class GrenadeBoom extends BulletGameObject {

    private static final String TAG = GrenadeBoom.class.getSimpleName();


    public BulletGameObject mBulletGameObject;

    /**
     * Read only by setMaskBits during create, so changing it afterwards does not affect an
     * existing fixture.
     */
    protected boolean isEnemy = true;

    public GrenadeBoom() {
        super();
        // The blast lasts 0.1 seconds of flying time before the parent logic removes it.
        _liveTime = 0.1f;
        initBodyDef();
        initFixture();
    }

    protected BodyDef initBodyDef() {
        BodyDef mBulletBodyDef = new BodyDef();
        mBulletBodyDef.type = BodyDef.BodyType.DynamicBody;
        return mBulletBodyDef;
    }

    /**
     * The shared negative groupIndex stops fixtures in this group from colliding with each other,
     * as in Box2D filtering, so overlapping blasts ignore one another.
     */
    FixtureDef initFixture() {
        FixtureDef mBulletFixtureDef = new FixtureDef();
        mBulletFixtureDef.density = 1.0f;
        mBulletFixtureDef.filter.groupIndex = -10;
        mBulletFixtureDef.filter.categoryBits = 32;
        return mBulletFixtureDef;
    }

    protected void setGameObjectController(GameObjectsController mGameObjectController) {
        mGameObjectsController = mGameObjectController;
    }

    @Override
    protected void controllFlying(float delta) {
        super.controllFlying(delta);
    }

    public void isEnemy(boolean isEnemy) {
        this.isEnemy = isEnemy;
    }

    /**
     * Stops at the first null (controller, body or fixture) and then registers nothing. The circle
     * is centred on the body with radius GRENADE_RADIUS.
     */
    public void create(float x, float y) {
        BodyDef mBulletBodyDef = initBodyDef();
        mBulletBodyDef.position.set(x, y);

        mGameObjectsController = getGameObjectsController();
        if (mGameObjectsController != null) {
            Body body = mGameObjectsController.createBody(mBulletBodyDef);
            if (body != null) {
                //=== creating fixtrue for bullet
                CircleShape shape = new CircleShape();
                shape.setRadius(CoreB2Constants.Bullet.GRENADE_RADIUS);
                shape.setPosition(new Vector2(0, 0));
                FixtureDef mBulletFixtureDef = initFixture();
                mBulletFixtureDef.shape = shape;
                //=== fill filter data
                setMaskBits(mBulletFixtureDef);
                body.setBullet(false);
                Fixture fixture = body.createFixture(mBulletFixtureDef);
                if (fixture != null) {
                    // User data, setBody and registration happen only after the fixture exists, so
                    // the world list never holds a half-built blast.
                    body.setUserData(new MovableGameObjectData(0f, 0f));
                    shape.dispose();
                    setBody(body);
                    mGameObjectsController.addToWorldObjectArray(this);
                }
            }
        }
    }

    public void create(Vector2 position) {
        create(position.x, position.y);
    }

    protected void setMaskBits(FixtureDef mBulletFixtureDef) {
        if (isEnemy) {
            mBulletFixtureDef.filter.maskBits = 5;
        } else {
            mBulletFixtureDef.filter.maskBits = 707;
        }
    }

    @Override
    protected void drawBullet(Batch batch) {
        // do nothing
    }

    @Override
    public void removeFromWorld() {
        // The isFlaggedToDelete check stops repeated calls from queueing the same object for
        // removal twice.
        if (mGameObjectsController != null && !isFlaggedToDelete) {
            mGameObjectsController.addForRemove(this);
        }
    }

    public void setBulletGameObject(BulletGameObject bulletGameObject) {
        mBulletGameObject = bulletGameObject;
        if (mBulletGameObject != null) {
            fromWeapon(mBulletGameObject.getWeapon());
        }
    }

    @Override
    public MovableGameObject getShooter() {
        // Falls back to this object's own mShooter when no source bullet was attached.
        return mBulletGameObject != null ? mBulletGameObject.getShooter() : mShooter;
    }

    protected GameObjectsController getGameObjectsController() {
        final MovableGameObject shooter = getShooter();
        return shooter != null ? shooter.mGameObjectsController : mGameObjectsController;
    }
}

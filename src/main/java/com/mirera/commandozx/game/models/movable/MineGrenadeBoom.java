/*
 * Implements a mine variant of the flying grenade blast whose body starts inactive. It stays
 * unable to collide until startBoom switches it on, either at once or after _boomDelay. create
 * mirrors GrenadeBoom.create, but uses a fixed radius of 1 and one collision mask whatever the
 * enemy flag says. Once the boom starts, controllFlying counts time and removes the mine only when
 * both the live time has passed and the boom animation has finished.
 */
package com.mirera.commandozx.game.models.movable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mirera.commandozx.managers.GameSoundManager;

public class MineGrenadeBoom extends FlyingGrenadeBoom {

    private static final String TAG = MineGrenadeBoom.class.getSimpleName();

    @Override
    public void setBody(Body body) {
        // Every body handed over is deactivated right after the parent stores it, so a newly
        // created mine takes part in no collisions.
        super.setBody(body);
        mBody.setActive(false);
    }

    @Override
    protected void init() {
        super.init();

    }

    @Override
    public void create(float x, float y) {
        BodyDef mBulletBodyDef = initBodyDef();
        mBulletBodyDef.position.set(x, y);

        mGameObjectsController = getGameObjectsController();
        if (mGameObjectsController != null) {
            Body body = mGameObjectsController.createBody(mBulletBodyDef);
            if (body != null) {
                //=== creating fixtrue for bullet
                CircleShape shape = new CircleShape();
                // A fixed radius of 1 is used here instead of the grenade radius constant used by
                // GrenadeBoom.
                shape.setRadius(1f);
                shape.setPosition(new Vector2(0, 0));
                FixtureDef mBulletFixtureDef = initFixture();
                mBulletFixtureDef.shape = shape;
                //=== fill filter data
                setMaskBits(mBulletFixtureDef);
                body.setBullet(false);
                Fixture fixture = body.createFixture(mBulletFixtureDef);
                if (fixture != null) {
                    body.setUserData(new MovableGameObjectData(0f, 0f));
                    setBodyToDesactive();

                    shape.dispose();
                    setBody(body);
                    mGameObjectsController.addToWorldObjectArray(this);
                }
            }
        }
    }

    @Override
    protected void setMaskBits(FixtureDef fixtureDef) {
        // Ignores isEnemy, so a mine's fixture collides with the same categories whoever placed
        // it.
        fixtureDef.filter.maskBits = 711;
    }

    @Override
    public void startBoom() {
        // With a positive delay, a scene2d action sequence waits _boomDelay seconds and then
        // activates the body and sets the flag; the method itself returns at once.
        if (_boomDelay > 0) {
            addAction(Actions.sequence(
                    Actions.delay(_boomDelay),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            if (mBody != null) {
                                setBodyToActive();
                            }
                            isStartBoom = true;
                        }
                    })
            ));
        } else {
            if (mBody != null) {
                setBodyToActive();
            }
            isStartBoom = true;
            // Only this immediate path plays the grenade sound in this method.
            GameSoundManager.playGrenadeBoom();
        }
    }

    @Override
    protected void controllFlying(float delta) {
        // Time is not counted before the boom starts, so an unexploded mine never expires. The
        // parent's flying logic is not called here.
        if (isStartBoom) {
            _flyingTime += delta;
            if (_flyingTime >= _liveTime && mBoomAnimation.isAnimationFinished(delta)) {
                removeFromWorld();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}

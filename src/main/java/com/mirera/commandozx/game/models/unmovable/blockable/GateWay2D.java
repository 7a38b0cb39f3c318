/*
 * Blocking gate whose door opens once every live enemy registered in a strip below it has been
 * killed. setCoreWorld builds that control rectangle from the camera. controllStartAction waits
 * until the strip is inside the camera's top edge, then counts enemies from the controller's world
 * and sheltered lists, hooks each one's gateway callback and connects the delay handler. Each
 * killed callback lowers the count, and each pause of the delay handler recounts from scratch.
 * When the count is zero or less, the door opens and the body is deactivated. Enemies of type
 * FORTIFICATED_DOT are never counted.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.CoreWorldRenderer;
import com.mirera.commandozx.game.models.GameObjectBase;
import com.mirera.commandozx.game.models.doors.BigBridgeDoors;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.movable.units.enemys.UnitType;
import com.mirera.commandozx.game.models.unmovable.MineMortairUsableObject;
import com.mirera.commandozx.interfaces.IGatewayCallback;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.utils.CoreUtils;

/**
 * Gate that opens once every enemy registered in its control zone is killed.
 */
public class GateWay2D extends Generator2D implements IGatewayCallback {

    /**
     * Callback with the killed object (unused; GateWay2D implements IGatewayCallback).
     */
    public interface GateWayCallback {
        void killed(GameObjectBase gameObjectBase);
    }

    private static final String TAG = "GateWay2D";
    /**
     * Number of registered enemies still alive; checkForOpen opens the door when it is zero or
     * less.
     */
    private int _visibleEnemysCounter = 0;
    private Rectangle mControllRectangle = new Rectangle();
    /**
     * Used only to outline the control zone in Box2D debug mode, and released in dispose.
     */
    private ShapeRenderer mShapeRenderer = new ShapeRenderer();

    public GateWay2D() {
        super(new BigBridgeDoors());
    }

    @Override
    protected void setDelayHandler() {
        super.setDelayHandler();
    }

    @Override
    public void setCoreWorld(CoreWorld coreWorld) {
        super.setCoreWorld(coreWorld);
        if (coreWorld != null && mBody != null) {
            // The zone spans the camera width and half the camera height directly below the body.
            // For example, a 20 by 12 camera with the body at y 30 gives a zone from y 24 to 30.
            float correct = coreWorld.mCameraRectangle.height / 2.0f;
            float wX = coreWorld.mCameraRectangle.width;
            Vector2 bodyPosition = mBody.getPosition();

            mControllRectangle.set(coreWorld.mCameraRectangle.x, bodyPosition.y - correct, wX, correct);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        drawDebug(batch);
    }

    @Override
    protected void startAction() {
        // Counting runs before the handler connects, so a zone that starts empty opens the door at
        // once.
        countEnemyAndCheckStatus();
        if (mGameDelayHandler != null) mGameDelayHandler.connect();
    }

    /**
     * Registers the live enemies inside the control zone and opens the door if none are left.
     */
    private void countEnemyAndCheckStatus() {
        if (mGameObjectsController != null) {
            collectSimpleEnemyDataFromArray();
            collectShelteredEnemyDataFromArray();
            // The check runs only after both lists are registered, so a live enemy from either
            // list keeps the door shut.
            checkForOpen();
            CoreUtils.write(TAG, "Registered = " + _visibleEnemysCounter);
        }
    }

    private void collectSimpleEnemyDataFromArray() {
        if (mGameObjectsController != null && mGameObjectsController.mWorldGameObject != null) {
            for (int i = 0; i < mGameObjectsController.mWorldGameObject.size; i++) {
                register(mGameObjectsController.mWorldGameObject.get(i));
            }
        }
    }

    private void collectShelteredEnemyDataFromArray() {
        if (mGameObjectsController != null && mGameObjectsController.mShelteredEnemys != null) {
            for (int i = 0; i < mGameObjectsController.mShelteredEnemys.size; i++) {
                register(mGameObjectsController.mShelteredEnemys.get(i));
            }
        }
    }

    /**
     * Counts a live, non-dot enemy whose screen rectangle overlaps the zone, and sets this gate as
     * its callback so its death reaches killed. For a mine or mortar object in the zone, setOwner
     * is called first, and its owner is counted instead if that owner is a live enemy.
     */
    public void register(GameObjectBase gameObjectBase) {
        if (isEnemyAndLive(gameObjectBase) && notDot((Enemy2D) gameObjectBase)) {
            //---------- If enemy is inside the control zone.
            if (mControllRectangle.overlaps(gameObjectBase.screenRectangle)) {
                ((Enemy2D) gameObjectBase).setGatewayCallback(this);
                _visibleEnemysCounter++;
            }
        } else if (gameObjectBase instanceof MineMortairUsableObject) {
            if (mControllRectangle.overlaps(gameObjectBase.screenRectangle)) {
                ((MineMortairUsableObject) gameObjectBase).setOwner();
                UnitGameObject unitGameObject = ((MineMortairUsableObject) gameObjectBase).getOwnerGameObject();
                if (unitGameObject != null && isEnemyAndLive(unitGameObject)) {
                    ((Enemy2D) unitGameObject).setGatewayCallback(this);
                    _visibleEnemysCounter++;
                }
            }
        }
    }

    private boolean isEnemyAndLive(GameObjectBase gameObjectBase) {
        return gameObjectBase instanceof Enemy2D && !((Enemy2D) gameObjectBase).isKilled;
    }


    /**
     * Only for enemys. Registers the enemy for notification without counting it.
     */
    public void registerWithoutCounterIncreasing(GameObjectBase gameObjectBase) {
        // Runs the same checks as register but leaves the counter unchanged; a later killed call
        // from such an enemy still decrements the count.
        if (gameObjectBase instanceof Enemy2D && !((Enemy2D) gameObjectBase).isKilled && notDot((Enemy2D) gameObjectBase)) {
            //---------- If enemy is inside the control zone.
            if (mControllRectangle.overlaps(gameObjectBase.screenRectangle)) {
                ((Enemy2D) gameObjectBase).setGatewayCallback(this);
            }
        }
    }

    protected boolean notDot(Enemy2D enemy2D) {
        return enemy2D.getUnitType() != UnitType.FORTIFICATED_DOT;
    }

    /**
     * Debug purpose.
     */
    private void drawDebug(Batch batch) {
        if (CoreWorldRenderer.isBox2dDebug) {
            // The sprite batch is ended around the shape renderer and restarted afterwards, so the
            // two are never active together.
            batch.end();
            // Uses the world camera's projection, so the outline is drawn in the same world units
            // as the zone.
            mShapeRenderer.setProjectionMatrix(mGameObjectsController.mWorld.mCamera.combined);
            mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            mShapeRenderer.setColor(Color.BLACK);
            mShapeRenderer.rect(mControllRectangle.x, mControllRectangle.y, mControllRectangle.width, mControllRectangle.height);

            mShapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    protected void setSpawnAndDoorsPosition(Body body) {
        Vector2 bodyPosition = body.getPosition();
        // No spawn point is set here; only the 8 by 8 door is placed at the body.
        mDoorAnimated.setBounds(bodyPosition.x, bodyPosition.y, 8.0f, 8.0f);
    }

    @Override
    protected void controllStartAction() {
        // The zone's top edge equals the body's y, so this fires once that edge is at or below the
        // camera's top. startAction runs before the flag is set, so a door opened during this
        // first count plays no sound.
        if (!isStartedAction && mControllRectangle.y + mControllRectangle.height <= mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height) {
            startAction();
            isStartedAction = true;
        }
    }

    @Override
    public void startOver() {

    }

    @Override
    public void pausedDelay() {
        //---------- Re-count the enemies on every pause; stop checking once none are left.
        if (_visibleEnemysCounter > 0) {
            // Resetting to 0 first keeps the recount from adding to the old total, and the recount
            // may itself open the door.
            _visibleEnemysCounter = 0;
            countEnemyAndCheckStatus();
        } else if (mGameDelayHandler != null) mGameDelayHandler.disconnect();
        CoreUtils.write(TAG, "Checking");
    }

    @Override
    public void delayFinished() {
    }

    @Override
    public void killed(GameObjectBase gameObjectBase) {
        // Each decrement is checked at once. Because checkForOpen tests for <= 0, a count pushed
        // below zero still opens the door.
        _visibleEnemysCounter--;
        checkForOpen();
    }

    private void checkForOpen() {
        if (_visibleEnemysCounter <= 0) {
            openDoor();
            if (mBody != null) {
                setBodyToDesactive();
            }
        }
    }

    @Override
    protected void openDoor() {
        if (mDoorAnimated != null) {
            CoreUtils.write(TAG, "OpenDoor");
            // The sound plays only after the action has started and while the door is still
            // closed, so repeated opens from later checks are silent.
            if (isStartedAction && !mDoorAnimated.isOpened()) GameSoundManager.playWorldDoorsSound();
            mDoorAnimated.open();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Frees the debug shape renderer after the base dispose.
        if (mShapeRenderer != null) mShapeRenderer.dispose();
    }


}

/*
 * Runs a timed spawner that produces enemies once it scrolls near the top of the camera view. A
 * GameDelayHandler created in the constructor calls back into this object: delayFinished opens the
 * door, pausedDelay triggers timeToDrop, and startOver closes the door. Each drop asks
 * GameUnitFactory for an enemy map object at spawnPoint and marks the exit pole occupied. While it
 * is occupied, act stops advancing the handler, so the cycle waits until setExitPoleFree(true)
 * balances the counter. Subclasses place spawnPoint in setSpawnAndDoorsPosition, which setBody
 * calls before building the exit pole rectangle.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.mirera.commandozx.game.managers.GameUnitFactory;
import com.mirera.commandozx.game.models.doors.DoorAnimated;
import com.mirera.commandozx.game.models.unmovable.UnmovableGameObject;
import com.mirera.commandozx.managers.GameDelayHandler;

public abstract class Generator2D extends UnmovableGameObject implements GameDelayHandler.GameDelayHandlerCallback {
    private static final String TAG = "Barrack";
    public DoorAnimated mDoorAnimated;
    protected Vector2 spawnPoint = new Vector2();
    protected boolean isStartedAction = false;
    protected GameDelayHandler mGameDelayHandler;
    protected float _exitPoleAngle = 0;
    protected boolean isFlippedX = false;
    /**
     * Cap on counted drops; timeToDrop disconnects the handler once _generatedCount reaches it.
     */
    protected int _generatingMax = 3;
    /**
     * Derived from _exitPoleCounter by setExitPoleFree; true only while that counter is zero.
     */
    protected boolean isExitPoleFree = true;
    protected Rectangle exitPoleRectangle;
    int _generatedCount = 0;
    private final Vector3 vec3 = new Vector3();
    private final Vector2 vec2 = new Vector2();
    /**
     * Net count of occupy (false) minus release (true) calls. Two drops give 2; one release gives
     * 1, so the pole is still blocked.
     */
    private int _exitPoleCounter = 0;

    public Generator2D(DoorAnimated doorAnimated) {
        // Called from the constructor, so a subclass override runs before the subclass constructor
        // body, as SandHoleGenerator's does.
        setDelayHandler();
        mDoorAnimated = doorAnimated;
    }

    public Generator2D(DoorAnimated doorAnimated, boolean isFlipped) {
        setDelayHandler();
        mDoorAnimated = doorAnimated;
        setFlippedX(isFlipped);
    }

    protected void setDelayHandler() {
        // The handler reports back through this object's callbacks, using a 3 s delay and a 1 s
        // pause delay.
        mGameDelayHandler = new GameDelayHandler(this);
        mGameDelayHandler.setDelay(3f);
        mGameDelayHandler.setPauseDelay(1f);
    }

    @Override
    public void setBody(Body body) {
        super.setBody(body);
        // Spawn position must be set first because a subclass rectangle (SandHoleGenerator) reads
        // spawnPoint.y.
        setSpawnAndDoorsPosition(body);
        setExitPoleRectangle();
    }

    protected abstract void setSpawnAndDoorsPosition(Body body);

    /**
     * World-unit box offset from the body: x + 0.5, y - 1.5, 5 wide, 2.7 high. With no body the
     * rectangle stays null and createExitPoleFixture adds nothing.
     */
    protected void setExitPoleRectangle() {
        if (mBody != null) {
            exitPoleRectangle = new Rectangle();
            exitPoleRectangle.x = mBody.getPosition().x + .5f;
            exitPoleRectangle.y = mBody.getPosition().y - 1.5f;
            exitPoleRectangle.height = 2.7f;
            exitPoleRectangle.width = 5f;
        }
    }

    protected void setFlippedX(boolean isFlipped) {
        isFlippedX = isFlipped;
    }

    public void connectAfter(float delay) {
        if (mGameDelayHandler != null)
            mGameDelayHandler.connectAfter(delay);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        controllStartAction();
        if (mDoorAnimated != null)
            mDoorAnimated.update(delta);
        // The spawn timer freezes while anything still holds the exit pole.
        if (mGameDelayHandler != null && isExitPoleFree)
            mGameDelayHandler.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mDoorAnimated != null)
            mDoorAnimated.draw(batch, parentAlpha);
    }

    protected void controllStartAction() {
        // Fires once, when the object's y is at or below the camera top minus 3. Example: camera y
        // 10, height 20 gives a threshold of 27, so a y of 27 starts the action.
        if (!isStartedAction && screenRectangle.y <= mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height - 3f) {
            startAction();
            isStartedAction = true;
        }
    }

    protected void startAction() {
        if (mGameDelayHandler != null)
            mGameDelayHandler.connect();
    }

    public void setExitPoleAngle(float _exitPoleAngle) {
        this._exitPoleAngle = _exitPoleAngle;
    }

    /**
     * Adds a zero-density sensor fixture matching exitPoleRectangle, rotated by the given radians.
     * setAsBox takes half extents and a centre relative to the body. Example: body (10,5) and rect
     * (10.5,3.5,5,2.7) give centre (3.0,-0.15) and halves 2.5×1.35. Needs setBody first, since
     * mBody is read.
     */
    public void createExitPoleFixture(float exitPoleAngleRad) {
        PolygonShape mPolygonShape = new PolygonShape();

        if (exitPoleRectangle != null) {
            vec3.set(exitPoleRectangle.x, exitPoleRectangle.y, 0);
            float mX = vec3.x;
            float mY = vec3.y;
            vec3.set(exitPoleRectangle.width, exitPoleRectangle.height, 0);
            float mWidth = vec3.x;
            float mHeight = vec3.y;

            mPolygonShape.setAsBox(mWidth / 2, mHeight / 2, vec2.set(mX - mBody.getPosition().x + mWidth / 2, mY - mBody.getPosition().y + mHeight / 2), exitPoleAngleRad);

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.density = 0f;
            fixtureDef.isSensor = true;
            fixtureDef.shape = mPolygonShape;
            mBody.createFixture(fixtureDef);
            // Box2D copies the shape into the fixture, so the native shape can be freed here.
            mPolygonShape.dispose();
        }

    }

    protected void dropDownEnemy() {
        MapObject enemyMapObject = GameUnitFactory.createEnemyMapObjectEmergent(spawnPoint, 1f, 2f);
        if (enemyMapObject != null)
            mGameObjectsController.prepareObjectToAdd(enemyMapObject);
        // The pole is marked occupied even when the factory returns null.
        setExitPoleFree(false);
    }

    public void setExitPoleFree(boolean isExitPoleFree) {
        if (isExitPoleFree)
            _exitPoleCounter--;
        else
            _exitPoleCounter++;

        this.isExitPoleFree = _exitPoleCounter == 0;
    }

    public boolean isExitPoleFree() {
        return isExitPoleFree;
    }

    @Override
    public void startOver() {
        closeDoor();
    }

    @Override
    public void pausedDelay() {
        timeToDrop();
    }

    /**
     * The counter rises before the drop. With max 3, calls one to three each drop and the fourth
     * disconnects the handler.
     */
    protected void timeToDrop() {
        if (isNotEnought()) {
            _generatedCount++;
            dropDownEnemy();
        } else {
            if (mGameDelayHandler != null)
                mGameDelayHandler.disconnect();
        }
    }

    protected boolean isNotEnought() {
        return _generatedCount < _generatingMax;
    }

    @Override
    public void delayFinished() {
        openDoor();
    }

    protected void openDoor() {
        // Once the cap is reached the door no longer opens, so it stays shut after the last drop.
        if (mDoorAnimated != null && isNotEnought())
            mDoorAnimated.open();
    }

    protected void closeDoor() {
        if (mDoorAnimated != null)
            mDoorAnimated.close();
    }
}

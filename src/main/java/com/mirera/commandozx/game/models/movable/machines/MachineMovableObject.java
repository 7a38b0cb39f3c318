/*
 * An enemy vehicle waits until it reaches the camera's top edge, then drives horizontally,
 * stopping at waypoints and driving on after a delay. Each act call runs the base update, then the
 * start check, the choice of animation frame and the stop timing, in that order. A GrenadeBoom
 * contact credits the kill to a player, plays a crash sound and kills the vehicle. Leaving the
 * camera zone or passing its exit edge queues it for removal through the game objects controller.
 * isFlippedX sets the travel direction, the exit edge, the sprite mirroring and the waypoint
 * layout.
 */
package com.mirera.commandozx.game.models.movable.machines;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.models.GameObjectBase;
import com.mirera.commandozx.game.models.movable.FlyingGrenadeBoom;
import com.mirera.commandozx.game.models.movable.GrenadeBoom;
import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;

public class MachineMovableObject extends MovableGameObject {

    private static final String TAG = "MachineMovableObject";
    /**
     * Default wait before a stopped vehicle drives on. It is compared with _stopTime, which grows
     * by act's delta while the vehicle stands still.
     */
    protected static final float STOP_DELAY = 1.0f;
    private static final float DEF_SPEED_Y = 0.0f;
    private static final float DEF_SPEED_X = 4.0f;

    protected Animation mAnimation;
    protected TextureRegion killedRegion;
    /**
     * Filled by countStopPositions and used in order by countDistanceToWaypoint, with _stopCounter
     * as the index of the next waypoint.
     */
    protected Array<Vector2> stopPositions = new Array<Vector2>(3);
    protected TextureAtlas mTextureAtlas;
    protected TextureRegion mCurrentTextureRegion;
    protected boolean isFlippedX = false;
    protected boolean isStartedAction = false;
    /**
     * The x boundary the vehicle must pass before it is removed. setBody fixes it from isFlippedX,
     * so setFlippedX has to be called before setBody.
     */
    protected float _cameraEdgeControll = 0f;

    /**
     * Advances only while moving, so the looping animation freezes during stops.
     */
    protected float _elapsedTime = 0f;
    protected float _stopTime = 0f;

    protected int _stopCounter = 0;
    /**
     * Number of waypoints countStopPositions creates; change it before that method runs.
     */
    protected int _howManyStops = 3;
    protected float _stopDelay = STOP_DELAY;

    protected float _speedX = DEF_SPEED_X;
    protected float _speedY = DEF_SPEED_Y;

    /**
     * Keeps one waypoint from being counted again while the distance stays at zero; controllAction
     * clears it once the vehicle moves.
     */
    protected boolean isOnWaypointStopped = false;

    public MachineMovableObject() {
        mTextureAtlas = getTextureAtlas();

        setSpeed(DEF_SPEED_X);
        isEnemy = true;
        setOnDirectionChangingListener(this);
    }

    protected TextureAtlas getTextureAtlas() {
        return Assets.getTextureAtlas(Assets.trackAtlas);
    }

    @Override
    public void setBody(Body body) {
        super.setBody(body);
        if (isFlippedX) {
            // Flipped vehicles drive right (positive velocity in move), so they exit past the
            // screen width converted to world units.
            _cameraEdgeControll = Gdx.graphics.getWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        } else {
            // Unflipped vehicles drive left and exit past x = 0.
            _cameraEdgeControll = 0;
        }
    }

    @Override
    public int getScore() {
        return CoreB2Constants.SCORE.MACHINE;
    }

    @Override
    public void updateRectangle() {
        if (mBody != null) {
            screenRectangle.x = transformToScreen(mBody.getPosition().x);
            screenRectangle.y = transformToScreen(mBody.getPosition().y);
            screenRectangle.width = transformToScreen(mGameObjectData._width);
            screenRectangle.height = transformToScreen(mGameObjectData._height);
        }
    }

    @Override
    protected void controllLifeInScene() {
        // && binds tighter than ||, so the not-yet-flagged check applies only to the edge test,
        // not to checkIfUnderCameraZone.
        if (checkIfUnderCameraZone() || isVerticalHorizontalEdges() && !isFlaggedToDelete) {
            isFlaggedToDelete = true;
            mGameObjectsController.addForRemove(this);
        }
    }

    /**
     * True once the whole rectangle is past the exit edge. For example, unflipped with edge 0, x =
     * -5 and width 4: -5 + 4 = -1 <= 0, so true. Flipped, it needs x >= edge. With no controller
     * it returns false.
     */
    protected boolean isVerticalHorizontalEdges() {
        boolean result = true;
        if (mGameObjectsController != null) {
            if (isFlippedX) {
                if (!(_cameraEdgeControll <= screenRectangle.x)) {
                    result = false;
                }
            } else {
                if (!(_cameraEdgeControll >= (screenRectangle.x + screenRectangle.width))) {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void act(float delta) {
        // controllAction depends on isStartedAction, which controllStartAction may set earlier in
        // the same frame.
        super.act(delta);
        controllStartAction();
        controllAnimation();
        controllAction(delta);
    }

    protected void controllStartAction() {
        if (!isKilled && !isStartedAction) {
            // Starts once the rectangle's bottom is at least one unit below the camera's top. With
            // camera y 10 and height 20, that means y <= 29. mGameObjectsController must already
            // be set.
            if (screenRectangle.y <= (mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height - 1)) {
                startMoving();
            }
        }
    }

    public void setHowManyStops(int howManyStops) {
        _howManyStops = howManyStops;
    }

    @Override
    public void removeFromWorld() {
        super.removeFromWorld();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (mCurrentTextureRegion != null) {
            // When flipped, drawing starts at the right edge with a negative width, which mirrors
            // the sprite horizontally.
            batch.draw(mCurrentTextureRegion, isFlippedX ? (screenRectangle.x + screenRectangle.width) :
                            screenRectangle.x,
                    screenRectangle.y, isFlippedX ? -screenRectangle.width : screenRectangle.width,
                    screenRectangle.height);
        }
    }

    protected void startMoving() {
        isStartedAction = true;
        move();
        startEngineSound();
    }

    protected void controllAnimation() {
        if (mAnimation != null) {
            if (!isKilled) {
                mCurrentTextureRegion = (TextureRegion) mAnimation.getKeyFrame(_elapsedTime, true);
            } else if (killedRegion != null) {
                mCurrentTextureRegion = killedRegion;
            }
        }
    }

    @Override
    public boolean isContactByBody(Body body) {
        // Returns false only for a GrenadeBoom contact on an object not yet flagged for deletion;
        // every other path returns true.
        if (super.isContactByBody(body)) {
            if (isFlaggedToDelete) {
                return true;
            }
            Object userData = body.getUserData();
            if (userData instanceof GrenadeBoom) {
                // Score and sound come before kill() because both check !isKilled and would do
                // nothing afterwards.
                updateScoreFromShooter((GameObjectBase) userData);
                playCrashSound();
                kill();
                return false;
            }
        }
        return true;
    }

    public void setFlippedX(boolean isFlippedX) {
        this.isFlippedX = isFlippedX;
    }

    private void playCrashSound() {
        if (!isKilled) {
            GameSoundManager.playMachineDeathSound();
        }
    }

    /**
     * A FlyingGrenadeBoom credits every player in the controller's array with its weapon. A plain
     * GrenadeBoom credits its shooter only when that shooter is a Player2D. Nothing happens once
     * the vehicle is already killed.
     */
    public void updateScoreFromShooter(GameObjectBase shooter) {
        WeaponName weaponName = WeaponName.EXPOLOSION;
        if (!isKilled) {
            if (shooter instanceof GrenadeBoom) {
                if (shooter instanceof FlyingGrenadeBoom) {
                    Array<Player2D> playerArray = mGameObjectsController.getPlayerArray();
                    for (Player2D mPlayer : playerArray) {
                        setKillerBy(mPlayer, ((FlyingGrenadeBoom) shooter).getWeapon());
                    }
                } else {
                    MovableGameObject grenadeShooter = ((GrenadeBoom) shooter).getShooter();
                    if (grenadeShooter != null) {
                        if (grenadeShooter instanceof Player2D) {
                            Weapon mWeapon = ((GrenadeBoom) shooter).getWeapon();
                            setKillerBy(grenadeShooter, mWeapon);
                        }

                    }
                }
            }
        }
    }


    /**
     * Measures from the left edge when flipped and from the right edge otherwise, to the current
     * waypoint. The distance is cut to an int, so the stop fires when it is under one unit: 0.8
     * becomes 0 and stops, 1.2 becomes 1 and does not. After the last waypoint nothing more is
     * checked.
     */
    protected void countDistanceToWaypoint() {
        if (_stopCounter < stopPositions.size) {
            Vector2 stopTo = stopPositions.get(_stopCounter);
            int distanceToStop = (int) CoreUtils.distance(isFlippedX ? screenRectangle.x : (screenRectangle.x + screenRectangle.width), screenRectangle.y, stopTo.x, stopTo.y);
            if (distanceToStop == 0 && !isOnWaypointStopped) {
                onWaypointStop();
                isOnWaypointStopped = true;
                _stopCounter++;
            }
        }
    }

    public void startEngineSound() {
        GameSoundManager.playMacnineEngine(true, this);
    }

    public void stopEngineSound() {
        GameSoundManager.playMacnineEngine(false, this);
    }

    protected void onWaypointStop() {
        stop();

    }

    /**
     * Resets the stop timer so the next stop's delay counts from zero.
     */
    protected void moveNextWaypoint() {
        move();
        _stopTime = 0;
    }

    protected void move() {
        setVelocity(isFlippedX ? _speed : -_speed, 0);
    }

    /**
     * While moving, the animation time advances and the stop timer stays at zero. While standing
     * still, the timer builds up until it reaches _stopDelay. For example, with a delay of 1.0 and
     * a delta of 0.25, the fourth still frame resumes movement and restarts the engine sound.
     */
    protected void controllAction(float delta) {
        if (!isKilled && isStartedAction) {
            countDistanceToWaypoint();
            if (isMoving()) {
                isOnWaypointStopped = false;
                _elapsedTime += delta;
                _stopTime = 0f;
            } else {
                _stopTime += delta;
                if (_stopTime >= _stopDelay) {
                    moveNextWaypoint();
                    startEngineSound();
                }
            }
        }
    }

    protected void chageStopDelay(float stopDelay) {
        this._stopDelay = stopDelay;
    }

    @Override
    protected void kill() {
        // The engine sound is stopped only on the first kill; velocity is zeroed every time.
        if (!isKilled) {
            stopEngineSound();
        }
        super.kill();
        setVelocity(0, 0);
    }

    public void stop() {
        setVelocity(0, 0);
        _stopTime = 0;
        stopEngineSound();
    }

    @Override
    public void onDirectionChanged(MovingDirectionEnum fromDirectionEnum, MovingDirectionEnum toDirectionEnum) {
        super.onDirectionChanged(fromDirectionEnum, toDirectionEnum);
    }

    /**
     * Spreads the waypoints evenly across the camera width at the body's current y. With width 20
     * and 3 stops, offset = floor(20 / 4) = 5, so flipped gives x = 5, 10, 15 and unflipped gives
     * 15, 10, 5. Each call appends to stopPositions, and mBody must be set when the controller is.
     */
    protected void countStopPositions() {
        if (mGameObjectsController != null) {
            Rectangle mCameraRectangle = mGameObjectsController.getCameraRectangle();
            float cY = mBody.getPosition().y;
            if (mCameraRectangle != null) {
                int offset = (int) Math.floor(mCameraRectangle.width / (_howManyStops + 1));
                for (int i = 1; i <= _howManyStops; i++) {
                    Vector2 waypoint = new Vector2();

                    float actualWaypointX = isFlippedX ? (i * offset) : (mCameraRectangle.width - (i * offset));
                    float actualWaypointY = cY;
                    waypoint.set(actualWaypointX, actualWaypointY);
                    stopPositions.add(waypoint);
                }
            }
        }
    }

}

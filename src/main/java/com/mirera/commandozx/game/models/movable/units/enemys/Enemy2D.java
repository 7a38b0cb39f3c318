/*
 * Enemy unit that drives itself with a finite state machine, gdx-ai raycast obstacle avoidance and
 * an automatic shooting handler. Each frame, act moves the steering position to the actor,
 * computes an avoidance acceleration, lets the unit base class act, fetches the player and
 * attaches steering on the first frame after a reset, then ticks the free-live iterator and the
 * shooting handler. The state machine calls the target-picking methods (around the player,
 * waypoint, opposite, leaving, exiting), and moveToPoint turns the chosen mTargetPosition into a
 * snapped velocity. Each shooting decision uses up one unit of a lifetime counter, and once it
 * runs out the enemy heads below the camera. obtain, reset and dispose restore or release pooled
 * instances.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.StateMachine;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.behaviors.RaycastObstacleAvoidance;
import com.badlogic.gdx.ai.steer.utils.rays.CentralRayWithWhiskersConfiguration;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.RaycastCollisionDetector;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.CoreWorldRenderer;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.managers.GameAuthomaticShootingChangeableHandler;
import com.mirera.commandozx.game.managers.GameAuthomaticShootingHandler;
import com.mirera.commandozx.game.models.Box2dRaycastCollisionDetector;
import com.mirera.commandozx.game.models.Scene2dLocation;
import com.mirera.commandozx.game.models.movable.BulletGameObject;
import com.mirera.commandozx.game.models.movable.FlyingGrenadeBoom;
import com.mirera.commandozx.game.models.movable.GrenadeBoom;
import com.mirera.commandozx.game.models.movable.MineGrenadeBoom;
import com.mirera.commandozx.game.models.movable.machines.MachineMovableObject;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.weapon.GrenadeWeapon;
import com.mirera.commandozx.game.models.weapon.KnifeWeapon;
import com.mirera.commandozx.game.models.weapon.RifleWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.interfaces.IGatewayCallback;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;

/**
 * Simple enemy
 */
public class Enemy2D extends UnitGameObject implements Steerable<Vector2>, GameAuthomaticShootingHandler.Callback {

    private static final String TAG = "Enemy2D";
    private static final String BODY_TAG = "Enemy_Body_";
    private static final String LEGS_TAG = "Walk";
    private static final int MIN_DISTANCE_TO_PLAYER = 6;
    private static final String HEAD_TAG = "Enemy_Head_";
    private static final float WEAPON_DELAY_RADIUS = 1f / 10f;
    /**
     * Static, so one acceleration buffer is shared by every Enemy2D instance. act fills it just
     * before applySteering reads it, and reset zeroes it for all enemies at once.
     */
    private static final SteeringAcceleration<Vector2> steeringOutput = new SteeringAcceleration<Vector2>(new Vector2());
    public Player2D mPlayer;
    protected IGatewayCallback mGatewayCallback;
    /**
     * Remaining shooting decisions before the enemy leaves. reduceLificycle lowers it by one per
     * decision and sets isSuiceded once it drops below zero, so the default 100 allows 101
     * decisions.
     */
    private int TARGETS_UNTIL_LEAVE = 100;
    /**
     * Circle of radius MIN_DISTANCE_TO_PLAYER whose centre act moves to the actor position every
     * frame.
     */
    private Circle mReachZone = new Circle();
    private SteeringBehavior<Vector2> behavior;
    Vector2 linearVelocity = new Vector2();
    /**
     * Steering position reported to gdx-ai through getPosition. act sets it to the actor origin
     * plus (0.5, 1), and getDistaceToTarget subtracts that offset again.
     */
    Vector2 position = new Vector2();
    boolean isKnifed = false;
    boolean isSuiceded = false;
    private AnimatedSprite mSpriteAnimatedKnifed;
    private WaypointHandler mWaypointHandler;
    private Vector2 tmp = new Vector2();
    private Vector2 tmp2 = new Vector2();
    /**
     * Flipped on every decideAboutShootingWeapon call, so it alternates between true and false on
     * successive decisions.
     */
    boolean isFireFlag = false;
    protected Vector2 directionVector = new Vector2();

    // SBs
    ShapeRenderer mShapeRenderer;
    /**
     * The steering objects below are created lazily by connectAi, and the whisker configuration
     * being non-null is what lets startMoving enter PATH_FINDING.
     */
    RaycastObstacleAvoidance<Vector2> raycastObstacleAvoidanceSB;
    float maxAngularSpeed;
    /**
     * Backs both the linear and the angular acceleration getters and setters, so setting either
     * one changes both.
     */
    float maxAngularAcceleration = 2f;
    RaycastCollisionDetector<Vector2> raycastCollisionDetector;
    CentralRayWithWhiskersConfiguration<Vector2> vector2CentralRayWithWhiskersConfiguration;
    boolean tagged;


    public StateMachine<Enemy2D> mStateMachine;
    protected GameAuthomaticShootingHandler mAuthomaticShootingHandler;
    protected EnemyStateMashineIterator mFreeLiveIterator;

    /**
     * Weapons are set before initAuthomaticShootingHandler because the handler is built around
     * getPrimaryWeapon(). The init methods are protected so subclasses can supply other weapons,
     * states or handlers.
     */
    public Enemy2D() {
        super();
        isEnemy = true;
        setPrimaryWeapon(initPrimaryWeapon());
        setSecondWeapon(initSecondaryWeapon());
        setKnifeWeapon(new KnifeWeapon());
        setSpeed(2f);
        setHealth(1);
        mStateMachine = initStateMachine();
        // The handler is given the primary weapon, the two numeric arguments 2 and 2, and this
        // enemy as its Callback.
        mAuthomaticShootingHandler = initAuthomaticShootingHandler();
        mFreeLiveIterator = new EnemyStateMashineIterator(this);
        mReachZone.setRadius(MIN_DISTANCE_TO_PLAYER);
        connectDirectionChanginFiltering(true);
        mShapeRenderer = new ShapeRenderer();
        unitType = getUnitType();
        initKnifedAnimation();
    }


    @Override
    public UnitType getUnitType() {
        return UnitType.SIMPLE;
    }

    /**
     * Replaces the remaining decision count. A value of 0 makes the enemy leave after its second
     * decision.
     */
    public void setTargetsLificycle(int targetsLificycle) {
        TARGETS_UNTIL_LEAVE = targetsLificycle;
    }

    protected GameAuthomaticShootingHandler initAuthomaticShootingHandler() {
        return new GameAuthomaticShootingChangeableHandler(getPrimaryWeapon(), 2, 2, this);
    }

    /**
     * Called from the constructor and again from obtain, so every fresh or reused enemy starts in
     * FIRE_PRIMARY.
     */
    protected DefaultStateMachine<Enemy2D> initStateMachine() {
        return new DefaultStateMachine<>(this, EnemyState.FIRE_PRIMARY);
    }


    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return this.id;
    }

    /**
     * Rifle with a shooting delay of 2 and 10 bullets.
     */
    protected Weapon initPrimaryWeapon() {
        final RifleWeapon weapon = new RifleWeapon(this);
        weapon.setShootingDelay(2f);
        weapon.setHowManyBullets(10);
        return weapon;
    }

    /**
     * Grenade launcher with 100 grenades.
     */
    protected Weapon initSecondaryWeapon() {
        final GrenadeWeapon grenadeWeapon = new GrenadeWeapon();
        grenadeWeapon.setHowManyBullets(100);
        return grenadeWeapon;
    }

    @Override
    public void act(float delta) {
        // Refreshed before steering is calculated so the avoidance rays start at the current actor
        // location.
        position.set(getX() + 0.5f, getY() + 1f);
        // behavior is null until connectAi runs and again after reset, so an enemy has no steering
        // during its first frame.
        if (behavior != null) {
            behavior.calculateSteering(steeringOutput);
            applySteering(delta);
        }
        super.act(delta);

        // reset clears mPlayer, so this block runs once per pooled life. It looks up the player
        // and attaches steering, which takes effect from the next frame because behavior was
        // already checked above.
        if (mPlayer == null) {
            mPlayer = mGameObjectsController.getPlayer();
            connectAi();
        }

        mFreeLiveIterator.update(delta);

        mReachZone.setX(getX());
        mReachZone.setY(getY());


        if (mAuthomaticShootingHandler != null) {
            mAuthomaticShootingHandler.update(delta);
        }

        // if punching animation is playing
        if (isPunching) {
            punching();
        }
    }

    /**
     * Stops movement unless the enemy is in EXIT, and fires the primary weapon directly unless the
     * FIRE_PRIMARY state is already active.
     */
    protected void punching() {
        if (!mStateMachine.isInState(EnemyState.EXIT)) {
            stop();
        }
        if (!mStateMachine.isInState(EnemyState.FIRE_PRIMARY)) {
            shootPrimaryWeapon();
        }
    }

    public void setGatewayCallback(IGatewayCallback gatewayCallback) {
        mGatewayCallback = gatewayCallback;
    }


    public Player2D getPlayer() {
        return mPlayer;
    }


    /**
     * Builds a four-frame overlay from KnifeDeath1 to KnifeDeath4 at 0.25 seconds per frame, one
     * second in all, sized 3x3. It stays stopped until updateKillAnimation starts it.
     */
    private void initKnifedAnimation() {

        final TextureAtlas killAtlas = getTextureAtlas(Assets.killAtlas);

        final TextureRegion[] keyFrames = new TextureRegion[4];
        for (int i = 0; i < 4; i++) {
            keyFrames[i] = killAtlas.findRegion("KnifeDeath" + (i + 1));
        }
        final Animation animation = new Animation(0.25f, keyFrames);

        mSpriteAnimatedKnifed = new AnimatedSprite(animation);
        mSpriteAnimatedKnifed.setSize(3.0f, 3.0f);
        mSpriteAnimatedKnifed.stop();
    }

    /**
     * Pins the knife overlay to the screen rectangle's corner at the moment of the knifing, and it
     * is not moved afterwards.
     */
    public void isKnifed(boolean isKnifed) {
        this.isKnifed = isKnifed;
        if (isKnifed && mSpriteAnimatedKnifed != null) {
            mSpriteAnimatedKnifed.setPosition(screenRectangle.x, screenRectangle.y);
        }
    }


    @Override
    public void setBody(Body body) {
        super.setBody(body);
        stopWalkingAnimation();
    }

    @Override
    public void removeUnit() {
        super.removeUnit();
    }

    public void setBehavior(SteeringBehavior<Vector2> behavior) {
        this.behavior = behavior;
    }


    /**
     * RaycastObstacleAvoidance gives a zero acceleration when no ray hits anything, so a non-zero
     * value means an obstacle lies ahead.
     */
    public void applySteering(float delta) {

        boolean anyAccelerations = false;

        if (!steeringOutput.linear.isZero()) {
            anyAccelerations = true;
        }

        // In SLEEP, FIRE_PRIMARY, FIRE_SECONDARY or MOVING_WAYPOINT the steering result is
        // ignored, and the enemy neither starts nor stops path finding.
        final boolean isBreak = breakIfInStandableStates();

        if (!isBreak) {
            if (anyAccelerations) {

                // do pathfinding
                startMoving(delta);

            } else if (mStateMachine.isInState(EnemyState.PATH_FINDING)) {
                // While in PATH_FINDING, a zero acceleration means the way is clear, so the enemy
                // returns to running or leaves.
                runToPointOrSuicide();
            }
        }
    }

    /**
     * isSuiceded, set by reduceLificycle, decides between RUN_TO_POINT and SUICIDE.
     */
    protected void runToPointOrSuicide() {
        if (!isSuiceded) {
            mStateMachine.changeState(EnemyState.RUN_TO_POINT);
        } else {
            mStateMachine.changeState(EnemyState.SUICIDE);
        }
    }


    /**
     * A null handler is ignored. Otherwise the handler is advanced before the first waypoint is
     * read, and that waypoint is used as an offset from the current body position, so mBody must
     * already be set.
     */
    public void setWaypoints(WaypointHandler waypoints) {
        if (waypoints != null) {
            mWaypointHandler = waypoints;
            mWaypointHandler.moveNext();
            getTargetWaypointIfExist();
            mStateMachine.changeState(EnemyState.MOVING_WAYPOINT);

        }
    }

    public WaypointHandler getWaypointHandler() {
        return mWaypointHandler;
    }

    /**
     * Enters PATH_FINDING only once, and only when avoidance has been attached, since the whisker
     * configuration exists only after connectAi.
     */
    protected void startMoving(float delta) {

        if (!mStateMachine.isInState(EnemyState.PATH_FINDING) && vector2CentralRayWithWhiskersConfiguration != null) {
            mStateMachine.changeState(EnemyState.PATH_FINDING);
        }
    }


    /**
     * Stops the enemy, snaps the shared avoidance acceleration, keeps a speed-limited copy in
     * linearVelocity, then rotates the acceleration 90 degrees counter-clockwise in place. The
     * target is the body position plus half the screen rectangle plus that rotated vector: body
     * (4,10), rectangle 2x3 and a snapped acceleration (2,0) rotate to (0,2), giving a target of
     * (5,13.5).
     */
    public void getTargetForPathFinding() {

        // stop enemy.
        stop();
        MovingDirectionEnum.snapAngle(steeringOutput.linear);
        linearVelocity.set(steeringOutput.linear).limit(this.getMaxLinearSpeed());

        MathUtils.random(-1, 0);
        steeringOutput.linear.cpy();

        // rotate the steering vector by 90 degrees
        steeringOutput.linear.rotate90(1);

        // Find a suitable target position
        float currentPositionX = mBody.getPosition().x;
        float currentPositionY = mBody.getPosition().y;

        mTargetPosition.set(currentPositionX + screenRectangle.width / 2f, currentPositionY + screenRectangle.height / 2f)
                .add(steeringOutput.linear);
    }

    /**
     * Reflects the current target through the body position (new = 2*position - target). For
     * example, body (5,5) and target (7,4) give (3,6).
     */
    public void getTargetOpposite() {
        stop();
        float currentPositionX = mBody.getPosition().x;
        float currentPositionY = mBody.getPosition().y;
        mTargetPosition.set(2 * currentPositionX - mTargetPosition.x, 2 * currentPositionY - mTargetPosition.y);
    }

    protected boolean breakIfInStandableStates() {
        return mStateMachine.isInState(EnemyState.SLEEP) ||
                mStateMachine.isInState(EnemyState.FIRE_PRIMARY) ||
                mStateMachine.isInState(EnemyState.FIRE_SECONDARY) ||
                mStateMachine.isInState(EnemyState.MOVING_WAYPOINT);
    }

    /**
     * Each axis is checked in turn: above the maximum wraps to 0, and below 0 wraps to the
     * maximum. With limits 10 and 8, (12,-1) becomes (0,8).
     */
    protected static void wrapAround(Vector2 pos, float maxX, float maxY) {
        if (pos.x > maxX) pos.x = 0.0f;

        if (pos.x < 0) pos.x = maxX;

        if (pos.y < 0) pos.y = maxY;

        if (pos.y > maxY) pos.y = 0;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The knife overlay is drawn over the unit's own sprites, and only while it is playing.
        if (isKnifed && mSpriteAnimatedKnifed != null && mSpriteAnimatedKnifed.isPlaying()) {
            mSpriteAnimatedKnifed.draw(batch, parentAlpha);
        }
        drawDebug(batch);
    }


    @Override
    public void updateKillAnimation(float stateTime) {
        super.updateKillAnimation(stateTime);
        // The knife overlay starts when the kill animation reaches key frame index 4, the fifth
        // frame.
        if (mSpriteAnimatedKill != null && isKnifed && mSpriteAnimatedKill.getAnimation().getKeyFrameIndex(mSpriteAnimatedKill.getTime()) == 4) {
            mSpriteAnimatedKnifed.play();
        }
    }

    /**
     * The sprite batch is ended before the ShapeRenderer begins and restarted afterwards, because
     * libGDX cannot draw both at once. It draws the target as a circle of radius 1 and every
     * avoidance ray.
     */
    private void drawDebug(Batch batch) {
        if (CoreWorldRenderer.isBox2dDebug) {
            batch.end();
            mShapeRenderer.setProjectionMatrix(mCoreWorld.mCamera.combined);
            mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            mShapeRenderer.setColor(Color.RED);
            if (mTargetPosition != null) {
                mShapeRenderer.circle(mTargetPosition.x, mTargetPosition.y, 1f);
            }
            if (vector2CentralRayWithWhiskersConfiguration != null) {
                final Ray<Vector2>[] rays = vector2CentralRayWithWhiskersConfiguration.getRays();
                for (int i = 0; i < rays.length; i++) {
                    final Ray<Vector2> ray = rays[i];
                    tmp.set(ray.start);
                    tmp2.set(ray.end);
                    mShapeRenderer.line(tmp, tmp2);
                }
            }
            mShapeRenderer.end();
            batch.begin();
        }
    }


    @Override
    public void setCoreWorld(CoreWorld coreWorld) {
        super.setCoreWorld(coreWorld);
    }


    /**
     * Each call uses up one lifetime unit. A grenade is chosen only when the primary shot counter
     * kept on EnemyState has reached 2 and the player is within grenade range, and otherwise the
     * rifle state is kept.
     */
    protected void decideAboutShootingWeapon() {
        reduceLificycle();

        if (EnemyState._primaryShotCounter >= 2 && isPlayerInReachableForTrowingGrenade()) {
            mStateMachine.changeState(EnemyState.FIRE_SECONDARY);
        } else {
            mStateMachine.changeState(EnemyState.FIRE_PRIMARY);
        }

        if (!isFireFlag) {
            isFireFlag = true;
        } else {
            isFireFlag = false;
        }
    }

    /**
     * Compares body centres, so the player's mBody must be set whenever mPlayer is. Distances
     * below 5 units count as reachable, and a missing player or body returns false.
     */
    private boolean isPlayerInReachableForTrowingGrenade() {

        if (mPlayer != null && mBody != null) {
            final float posX = mBody.getPosition().x;
            final float posY = mBody.getPosition().y;

            final float playerX = mPlayer.mBody.getPosition().x;
            final float playerY = mPlayer.mBody.getPosition().y;

            final double distance = CoreUtils.distance(playerX, playerY, posX, posY);

            if (distance < 5.0) {
                return true;
            }
        }
        return false;
    }

    public void connectAi() {
        // Kinematic bodies get no steering, which keeps an enemy leaving cover through
        // exitFromShelter on its straight path.
        if (mBody != null && mBody.getType() != BodyDef.BodyType.KinematicBody) {
            setBehavior(getRaycastObstacleAvoidance());
        }
    }

    private CentralRayWithWhiskersConfiguration<Vector2> getVector2CentralRayWithWhiskersConfiguration() {
        if (vector2CentralRayWithWhiskersConfiguration == null) {
            // A central ray of length 1.5 and whiskers of length 1.5 at 0.9599311 radians (55
            // degrees). onDirectionChanged overwrites all three values whenever the direction
            // changes.
            vector2CentralRayWithWhiskersConfiguration = new CentralRayWithWhiskersConfiguration<Vector2>(this,
                    1.5f,
                    1.5f,
                    0.9599311f);

        }
        return vector2CentralRayWithWhiskersConfiguration;
    }

    private RaycastCollisionDetector<Vector2> getBox2dRaycastCollisionDetector() {
        if (raycastCollisionDetector == null) {
            raycastCollisionDetector = new Box2dRaycastCollisionDetector(mCoreWorld.getBox2dWorld());
        }
        return raycastCollisionDetector;
    }

    private RaycastObstacleAvoidance<Vector2> getRaycastObstacleAvoidance() {
        if (raycastObstacleAvoidanceSB == null) {
            // The last argument is the distance from the obstacle boundary at which avoidance
            // places its target point. The objects are reused on later connectAi calls.
            raycastObstacleAvoidanceSB = new RaycastObstacleAvoidance<Vector2>(this, getVector2CentralRayWithWhiskersConfiguration(), getBox2dRaycastCollisionDetector(), 2.5f);
        }
        return raycastObstacleAvoidanceSB;
    }

    /**
     * Requires the whisker configuration to exist. The ray is matched by identity, its end point
     * is converted to a direction, and the enemy turns to a random neighbour of that direction.
     */
    public void changeDirectoryByCollidedRay(Ray<Vector2> ray) {
        final Ray<Vector2>[] rays = vector2CentralRayWithWhiskersConfiguration.getRays();
        for (int i = 0; i < rays.length; i++) {
            final Ray<Vector2> iRay = rays[i];
            if (iRay == ray) {
                // detect
                final MovingDirectionEnum directionEnum = MovingDirectionEnum.defineDirectionByVel(ray.end);
                // change directoryEnum to neoibors
                isCurrentDirectoryIsChanged(directionEnum.getDirectionNeiborRandom());
            }
        }
    }

    public void reduceLificycle() {
        TARGETS_UNTIL_LEAVE--;
        if (TARGETS_UNTIL_LEAVE < 0) {
            isSuiceded = true;
        }

    }


    /**
     * Picks a target in a ring around the player, from 3 units out to three quarters of
     * Player2D.TARGET_RADIUS.
     */
    public void getTargetFromPlayer() {
        // the inner radius
        double r1 = 3f;
        // the outer radius
        double r2 = (Player2D.TARGET_RADIUS * 3f / 4f);
        getTargetFromPlayerInRing(r1, r2, mPlayer);

    }

    /**
     * Picks a target within 1 unit of this enemy's own position, used for wandering.
     */
    public void getTargetAround() {
        double r1 = 0;
        double r2 = 1d;
        getTargetFromPlayerInRing(r1, r2, this);
    }

    /**
     * The body switches to kinematic, so connectAi will not attach steering, and it heads for its
     * current position plus the given offset in the EXIT state.
     */
    public void exitFromShelter(Vector2 target) {
        mBody.setType(BodyDef.BodyType.KinematicBody);
        mTargetPosition.set(mBody.getPosition());
        mTargetPosition.add(target);
        mStateMachine.changeState(EnemyState.EXIT);
    }

    /**
     * Does nothing without a player. After the lifetime runs out it switches to SUICIDE instead of
     * picking a new target.
     */
    public void getTargetPoint() {
        if (mPlayer != null) {
            // lifecycle of enemy
            if (!isSuiceded) {
                getTargetFromPlayer();
            } else {
                mStateMachine.changeState(EnemyState.SUICIDE);
            }
        }
    }


    public void clearWaypointHandler() {
        if (mWaypointHandler != null) {
            mWaypointHandler.dispose();
            mWaypointHandler = null;
        }
    }

    /**
     * Requires both mBody and mWaypointHandler. The waypoint is an offset added to the current
     * body position, not an absolute point.
     */
    public void getTargetWaypointIfExist() {
        mTargetPosition.set(mBody.getPosition());
        mTargetPosition.add(mWaypointHandler.getWaypoint());

    }

    /**
     * If the world or camera rectangle is missing, the old target is kept. With a camera at x 10,
     * y 50 and width 20, the target x is random in 11 to 29 and y is 47.
     */
    public void getTargetForSuicide() {

        if (mGameObjectsController != null && mGameObjectsController.mWorld != null && mGameObjectsController.mWorld.mCameraRectangle != null) {

            // x is random across the camera's width, 1 unit in from each edge. y is 3 units below
            // the camera's bottom, so the enemy heads out of view.
            final float maxX = mGameObjectsController.mWorld.mCameraRectangle.getX() + mGameObjectsController.mWorld.mCameraRectangle.getWidth() - 1f;
            final float x = MathUtils.random(mGameObjectsController.mWorld.mCameraRectangle.getX() + 1f, maxX);
            final float y = mGameObjectsController.mWorld.mCameraRectangle.getY() - 3;
            mTargetPosition.set(x, y);
        }
    }

    /**
     * The direction is measured from the actor origin, not the body, then normalised and snapped.
     * A target at (3,4) from an actor at (0,0) gives (0.6,0.8) before snapping, and a target at
     * the actor's own position stays a zero vector, since nor leaves zero unchanged.
     */
    public void moveToPoint() {
        if (mTargetPosition != null) {
            final float targetX = mTargetPosition.x;
            final float targetY = mTargetPosition.y;

            directionVector.set(targetX, targetY);
            directionVector.sub(getX(), getY());
            directionVector.nor();
            MovingDirectionEnum.snapAngle(directionVector);

            setVelocity(directionVector.x, directionVector.y);

        }
    }


    public float getAngleToPlayer() {
        float angle = 0f;
        if (mPlayer != null) {
            // The arguments are (dx, dy), so the angle is measured clockwise from the +Y axis: a
            // player straight above gives 0, and one directly to the right gives 90. Without a
            // player the result is 0.
            angle = (float) Math.toDegrees(Math.atan2((mPlayer.getX() - this.getX()), (mPlayer.getY() - this.getY())));
        }
        return angle;
    }


    @Override
    public void shootPrimaryWeapon() {
        super.shootPrimaryWeapon();
    }

    @Override
    public void shootSecondaryWeapon() {
        super.shootSecondaryWeapon();
    }

    /**
     * True when the Euclidean distance between actor origins is at most GameScreen.UNIT_HEIGHT.
     * Without a player it is false.
     */
    public boolean isPlayerInNear() {
        boolean isNear = false;
        if (mPlayer != null) {
            float targetX = mPlayer.getX();
            float targetY = mPlayer.getY();
            float x = this.getX();
            float y = this.getY();

            double distance = Math.sqrt((targetX - x) * (targetX - x) + (targetY - y) * (targetY - y));
            if (distance <= GameScreen.UNIT_HEIGHT) {
                isNear = true;
            }
        }
        return isNear;
    }


    /**
     * The target counts as reached once the remaining distance is no more than speed times the
     * iterator's change interval. A body velocity of (3,4), a speed of 5 and a getChangeSpeed of
     * 0.2 allow 1 unit, so a target 0.8 away is reached.
     */
    public boolean isTargetReached() {
        return getDistaceToTarget() <= getDistanceLimitBySpeed();
    }

    private double getDistanceLimitBySpeed() {
        // Falls back to the configured speed when there is no body, and otherwise uses the body's
        // actual velocity magnitude.
        double linearSpeed = getSpeed();
        if (mBody != null) {
            final float x = mBody.getLinearVelocity().x;
            final float y = mBody.getLinearVelocity().y;
            linearSpeed = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        }
        final float timeRemainning = mFreeLiveIterator.getChangeSpeed();
        return timeRemainning * linearSpeed;
    }


    public double getDistaceToTarget() {
        // Uses position as last set by act, with the steering offset removed, so the distance is
        // measured from the actor origin.
        return mTargetPosition.dst(position.x - 0.5f, position.y - 1f);
    }


    /**
     * Runs the current state's update, which is where the state logic and its target-picking calls
     * happen.
     */
    public void changeStateFreeLive() {
        mStateMachine.update();
    }


    @Override
    public void addBlink() {
        super.addBlink();
    }


    public void changeDirection() {
        if (mDirectionEnum != null) {
            isCurrentDirectoryIsChanged(mDirectionEnum.getDirectionNeiborRandom());
        }
    }

    /**
     * Skipped while the player is invisible. Otherwise the target is seeded at the player's
     * position and then recalculated within the ring.
     */
    public void recountTargetInRingAroundPlayer(double r1, double r2) {

        if (mPlayer != null && !mPlayer.isInvisibleMode) {
            mTargetPosition.set(mPlayer.getPosition());
            recountTargetInRing(r1, r2);
        }
    }


    /**
     * Uses mTargetPosition as scratch for the unit direction toward the player, so any earlier
     * target is lost. It stops, faces the snapped direction, and walks toward the player unless
     * asked to stand. An invisible player makes the enemy wander around its own position instead,
     * and mBody must be set.
     */
    public void faceToPlayer(boolean faceToPlayerWhithStop) {
        if (mPlayer != null) {
            if (!mPlayer.isInvisibleMode) {

                mTargetPosition.set(mPlayer.getPosition());
                // direction from the enemy to the player
                mTargetPosition.sub(mBody.getPosition());
                mTargetPosition.nor();
                MovingDirectionEnum.snapAngle(mTargetPosition);
                // set direction
                final MovingDirectionEnum directionEnum = MovingDirectionEnum.defineDirectionByVel(mTargetPosition);

                stop();

                isCurrentDirectoryIsChanged(directionEnum);
                if (!faceToPlayerWhithStop) {
                    setVelocity(mTargetPosition);
                }
            } else {
                getTargetAround();
                moveToPoint();
            }
        }
    }

    @Override
    public void sleep() {
        super.sleep();
        // Reconnects the free-live iterator after the unit's own sleep handling.
        connectFreeliveIterator();
    }


    @Override
    public void setVelocity(float velX, float velY) {
        super.setVelocity(velX, velY);
    }

    @Override
    public void setVelocity(Vector2 velocity) {
        super.setVelocity(velocity.x, velocity.y);
    }

    @Override
    protected String getHeadAtlasTag() {
        return HEAD_TAG;
    }

    @Override
    protected String getBodyAtlasTag() {
        return BODY_TAG;
    }

    @Override
    protected String getLegsAtlasTag() {
        return LEGS_TAG;
    }

    @Override
    public int getScore() {
        return CoreB2Constants.SCORE.ENEMY;
    }


    @Override
    public void onDirectionChanged(MovingDirectionEnum directionEnumOld, MovingDirectionEnum directionEnum) {
        super.onDirectionChanged(directionEnumOld, directionEnum);

        // change RayWhisker scale
        if (vector2CentralRayWithWhiskersConfiguration != null) {
            // x becomes the central ray length, y the whisker length, and z an angle in degrees
            // that is converted to the radians the configuration expects.
            Vector3 whiskerData = directionEnum.getRaycastAvoidenceWhiskerData();
            vector2CentralRayWithWhiskersConfiguration.setRayLength(whiskerData.x); // collision radius AND collision detection ray
            vector2CentralRayWithWhiskersConfiguration.setWhiskerLength(whiskerData.y); // detect collision for whisker
            vector2CentralRayWithWhiskersConfiguration.setWhiskerAngle(whiskerData.z * MathUtils.degreesToRadians); // ray angle start at plane
        }
    }

    /**
     * called when object init on Pool Manager after get from Pool Manager
     * init here everything normally initialized in constructor
     * run some behavior and etc
     */
    @Override
    public void obtain() {
        // A disposed enemy keeps its null state machine. Otherwise a new machine starting in
        // FIRE_PRIMARY replaces the old one, and any leftover waypoint handler is disposed.
        super.obtain();
        if (mStateMachine != null) {
            mStateMachine = initStateMachine();
            if (mWaypointHandler != null) {
                mWaypointHandler.dispose();
                mWaypointHandler = null;

            }
        }
    }


    @Override
    public void reset() {
        // Returns a pooled enemy to its spawn condition: with no player and no steering, the next
        // act fetches both again. With isStartedAction cleared, controllStartAction reconnects the
        // iterator once the enemy comes back into view.
        super.reset();
        if (mFreeLiveIterator != null) {
            mFreeLiveIterator.reset();
        }
        isStartedAction = false;
        mTargetPosition.setZero();
        mBodyWrapper.reset();
        disconnectShootingAuthomator();
        mBodyWrapper.reset();
        position.setZero();
        linearVelocity.setZero();
        isSuiceded = false;
        isLastHitted = false;
        setHealth(1);
        // clear ai
        setBehavior(null);
        mPlayer = null;
        isPunching = false;
        isKnifed = false;
        if (mSpriteAnimatedKnifed != null) {
            mSpriteAnimatedKnifed.stop();
        }
        if (mSpriteAnimatedKill != null) {
            mSpriteAnimatedKill.stop();
        }
        // Clears the shared static buffer, affecting every enemy, not only this one.
        steeringOutput.setZero();
        if (this.getActions().size > 0) {
            this.getActions().clear();
        }
    }


    @Override
    public void dispose() {
        // Disconnects the iterator and the shooting handler, drops the state machine and ray
        // configuration, and disposes the animation helpers that exist.
        super.dispose();

        if (mFreeLiveIterator != null) {
            mFreeLiveIterator.dissconnect();
            mFreeLiveIterator = null;
        }

        vector2CentralRayWithWhiskersConfiguration = null;
        mStateMachine = null;
        disconnectShootingAuthomator();
        if (mAnimationHelperBody != null) {
            mAnimationHelperBody.dispose();
        }
        if (mAnimationHelperHead != null) {
            mAnimationHelperHead.dispose();
        }
        if (mAnimationHelperLegs != null) {
            mAnimationHelperLegs.dispose();
        }
    }

    public void changeFreeliveIteratorDelay() {
        if (mFreeLiveIterator != null) {
            // Casts the current state to EnemyState, so every state in this machine must be one of
            // its values.
            mFreeLiveIterator.setChangingTime(((EnemyState) mStateMachine.getCurrentState()).getTimeDelayForState());
        }
    }


    @Override
    public void hit() {
        super.hit();
    }

    @Override
    public Vector2 getLinearVelocity() {
        // Reports the unit's own velocity field to gdx-ai, not the Box2D body's velocity.
        return _velocity;
    }

    @Override
    public float getAngularVelocity() {
        return mBody.getAngularVelocity();
    }

    @Override
    public float getBoundingRadius() {
        // Fixed radius used by steering, independent of the body size.
        return 1.5f;
    }

    @Override
    public boolean isTagged() {
        return tagged;
    }

    @Override
    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    @Override
    public float getZeroLinearSpeedThreshold() {
        return 0.001f;
    }

    @Override
    public void setZeroLinearSpeedThreshold(float value) {
        // The threshold is fixed at 0.001, so changing it is refused.
        throw new UnsupportedOperationException();
    }

    @Override
    public float getMaxLinearSpeed() {
        // Backed by the unit's _speed field, so the steering speed limit and the movement speed
        // are the same value.
        return _speed;
    }

    @Override
    public void setMaxLinearSpeed(float maxLinearSpeed) {
        this._speed = maxLinearSpeed;
    }

    @Override
    public float getMaxLinearAcceleration() {
        return maxAngularAcceleration;
    }

    @Override
    public void setMaxLinearAcceleration(float maxLinearAcceleration) {
        this.maxAngularAcceleration = maxLinearAcceleration;
    }

    @Override
    public float getMaxAngularSpeed() {
        return maxAngularSpeed;
    }

    @Override
    public void setMaxAngularSpeed(float maxAngularSpeed) {
        this.maxAngularSpeed = maxAngularSpeed;
    }

    @Override
    public float getMaxAngularAcceleration() {
        return maxAngularAcceleration;
    }

    @Override
    public void setMaxAngularAcceleration(float maxAngularAcceleration) {
        this.maxAngularAcceleration = maxAngularAcceleration;
    }

    @Override
    public Vector2 getPosition() {
        // Returns the live vector that act updates, not a copy.
        return position;
    }

    @Override
    public float getOrientation() {
        // Actor rotation is in degrees, and steering uses radians.
        return getRotation() * MathUtils.degreesToRadians;
    }

    @Override
    public void setOrientation(float orientation) {
        setRotation(orientation * MathUtils.radiansToDegrees);
    }

    @Override
    public float vectorToAngle(Vector2 vector) {
        return CoreUtils.vectorToAngle(vector);
    }

    @Override
    public Vector2 angleToVector(Vector2 outVector, float angle) {
        return CoreUtils.angleToVector(outVector, angle);
    }

    @Override
    public Location<Vector2> newLocation() {
        return new Scene2dLocation();
    }

    /**
     * Returns false once a bullet, grenade blast or live machine contact has been handled, and
     * true otherwise, including when the base class reports no contact.
     */
    @Override
    public boolean isContactByBody(Body valueBody) {

        final boolean isBoxContacted = super.isContactByBody(valueBody);
        if (isBoxContacted) {
            final Object userData = valueBody.getUserData();
            // A machine that is not killed also enters this branch. If it is neither a grenade nor
            // a bullet, neither inner case applies and the method returns false with no damage.
            if (userData instanceof BulletGameObject || (userData instanceof MachineMovableObject && !((MachineMovableObject) userData).isKilled)) {
                if (userData instanceof GrenadeBoom) {
                    if (userData instanceof FlyingGrenadeBoom) {
                        // Flying grenades credit the kill by calling setKillerBy once for each
                        // player in the array. Mines credit nobody, but the enemy is still killed
                        // below.
                        if (!(userData instanceof MineGrenadeBoom)) {
                            for (Player2D player2D : mGameObjectsController.getPlayerArray()) {
                                setKillerBy(player2D, ((FlyingGrenadeBoom) userData).getWeapon());
                            }
                        }
                    } else {
                        // Other grenade blasts credit their own shooter and weapon.
                        final Weapon weapon = ((GrenadeBoom) userData).getWeapon();
                        setKillerBy(((GrenadeBoom) userData).getShooter(), weapon);
                    }
                    kill();
                } else if (userData instanceof BulletGameObject && !isLastHitted) {
                    hit();
                    // check for last hit
                    if (isLastHitted) {
                        final Weapon weapon = ((BulletGameObject) userData).getWeapon();
                        setKillerBy(((BulletGameObject) userData).getShooter(), weapon);
                    }
                }
                return false;
            } else if (userData instanceof Player2D) {
                ((Player2D) userData).killEnemyIfKnifeCollected(this);
            }
        }
        return true;
    }


    @Override
    public void kill() {
        // Guarded by isKilled, so the gateway callback and the iterator disconnect happen only on
        // the first kill.
        if (!isKilled) {
            super.kill();
            gateWayCallbackIfExist();
            if (mFreeLiveIterator != null) {
                mFreeLiveIterator.dissconnect();
            }
        }
    }

    protected void gateWayCallbackIfExist() {
        if (mGatewayCallback != null) {
            mGatewayCallback.killed(this);
        }
    }

    @Override
    protected void controllStartAction(final float cameraSlide) {
        // Starts once the bottom of the screen rectangle is at or below the camera top plus
        // cameraSlide. With camera y 40, height 20 and slide 2, it starts when screenRectangle.y
        // is at most 62.
        if (!isStartedAction && screenRectangle.y <= mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height + cameraSlide) {
            isStartedAction = true;
            // connet freelive iterator for enemy
            connectFreeliveIterator();
        }
    }

    private void connectFreeliveIterator() {
        if (mFreeLiveIterator != null) {
            mFreeLiveIterator.connect();
        }
    }

    @Override
    public void weaponReady(Weapon weapon) {

    }

    @Override
    public void weaponNotReady(Weapon weapon) {

    }


    public void connectShootingAuthomator() {
        if (mAuthomaticShootingHandler != null) {
            mAuthomaticShootingHandler.connect();
        }
    }

    public void disconnectShootingAuthomator() {
        if (mAuthomaticShootingHandler != null) {
            mAuthomaticShootingHandler.disconnect();
        }
    }


    @Override
    protected void controllLifeInScene() {
        // Once the enemy is below the camera zone it is queued for removal and the gateway is
        // told, dead or alive. Only an enemy that is still alive counts as having run away.
        if (checkIfUnderCameraZone()) {
            gateWayCallbackIfExist();
            if (mGameObjectsController != null) {
                mGameObjectsController.addForRemove(this);
            }
            if (!isKilled) {
                // enemy ran away
                GameStatController.getInstance().getRoundStatsDescriptor().decreaseEnemyRunAway();
            }
        }
    }

}

/*
 * Owns one level's running state: a zero-gravity Box2D world, the game object controller, the
 * tiled map manager, an orthographic camera and the HUD stage, built by the constructor in
 * dependency order. On each RUN frame, update advances physics on a fixed 1/60 s step, updates
 * objects, moves the camera upward after the player, and hands the unsimulated fraction of a step
 * to the controller. The top edge of the camera rectangle selects a map zone, and each time that
 * zone changes its map objects are queued on the controller, which clearBodiesToRemove later
 * applies. restart rebuilds bodies, camera and zone state from the respawn zone, and dispose
 * releases everything.
 */
package com.mirera.commandozx.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.game.managers.GameContactListener;
import com.mirera.commandozx.game.managers.GameObjectsController;
import com.mirera.commandozx.game.models.GameObjectBase;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.managers.map.CoreTiledMapManager;
import com.mirera.commandozx.managers.statistic.GameMedalsRewardController;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.stages.MapUiStage;
import com.mirera.commandozx.utils.CameraUtils;
import com.mirera.commandozx.utils.CoreUtils;

public class CoreWorld implements GameMedalsRewardController.IMedalRewardListener {

    private static final String TAG = "CoreWorld";


    /**
     * Shared with CoreWorldRenderer, which calls its render methods directly.
     */
    public GameObjectsController mGameObjectsController;

    private CoreTiledMapManager mapManager;
    private CameraUtils mCameraUtils;
    /**
     * Same camera instance the renderer draws with; its position is in world units, with y set by
     * updateCameraRectangleY.
     */
    public OrthographicCamera mCamera;
    private MyGame mGame;

    private World mBox2dWorld;

    /**
     * Reused by getTmpBodies; World.getBodies clears and refills it on every call.
     */
    private Array<Body> tmpBodies = new Array<Body>();

    /**
     * Visible region in world units, used for tile culling, choosing the visible zone and
     * visibility tests on game objects.
     */
    public Rectangle mCameraRectangle;
    /**
     * Lower bound for camera y: it starts at half the screen height and is raised to the camera's
     * y on every follow frame, so the view does not scroll back down until resetCameraBounds or
     * clampCameraPosition restores it.
     */
    public float _centerCameraLimit = 0;
    /**
     * Upper bound for camera y: the map height less half the screen height, so the view's top edge
     * stops at the map's top.
     */
    private float _topCameraLimit = 0;
    private TiledMapTileLayer mapForegroundTileLayer;

    AsyncResult<Void> task;
    AsyncExecutor asyncExecutor = new AsyncExecutor(10);
    long startTime = 0;
    /**
     * Last state passed to update; null until update is first called.
     */
    private GameStates currentGameState;

    private MapUiStage mHudStage;

    private boolean isStartWithHelicopter = false;

    public boolean isStartWithHelicopter() {
        return isStartWithHelicopter;
    }

    public void setStartWithHelicopter(boolean startWithHelicopter) {
        isStartWithHelicopter = startWithHelicopter;
    }

    public MyGame getGame() {
        return mGame;
    }

    public CoreWorld(MyGame game) {
        CoreUtils.write(TAG, "Constructor");
        this.mGame = game;
        mapManager = new CoreTiledMapManager();
        mapForegroundTileLayer = mapManager.getForegroundLayer();
        initBox2dWorld();
        initGameObjectController();
        // Order matters: mapForegroundTileLayer must be set before initCamera, whose centring
        // reads it, and the controller must exist before mapManager.manage receives it.
        initCamera();
        mCameraRectangle = new Rectangle(0, 0, GameScreen.UNIT_WIDTH, GameScreen.UNIT_HEIGHT);
        // vertical camera limits
        _centerCameraLimit = GameScreen.UNIT_HEIGHT  /2f;
        _topCameraLimit = mapManager.getMapHeight() - (GameScreen.UNIT_HEIGHT / 2f);

        mapManager.getTiledMap().dispose();
        GameStatController.getInstance().initRoundDescriptor();
        mapManager.manage(mGameObjectsController);
        mHudStage = new MapUiStage(this);
        int currentProgress = GameStatController.getInstance().getAllStatsDescriptor().getCurrentMapProgress();
        // Map progress 0 or 4 starts the round with the helicopter; any other value leaves the
        // flag false.
        if(currentProgress == 0 || currentProgress == 4) setStartWithHelicopter(true);
        // Registers this world as the reward listener, so onReward reaches the HUD.
        GameStatController.getInstance().initMedalRewargController(this);
    }

    private void initBox2dWorld() {
        mBox2dWorld = new World(new Vector2(0, 0), true);
        // listen for collisions
        mBox2dWorld.setContactListener(new GameContactListener(this));
    }

    private void initGameObjectController() {
        mGameObjectsController = new GameObjectsController(this);
    }

    private void initCamera() {

        mCamera = new OrthographicCamera();
        // the camera works in world units, not pixels
        mCamera.setToOrtho(false, GameScreen.UNIT_WIDTH, GameScreen.UNIT_HEIGHT);
        // set center camera position
        Vector3 centerVector = getCenterCameraVector();
        // getCenterCameraVector scales x by BOX2D_UNITS_PER_METER, so dividing here brings it back
        // to world units.
        mCamera.position.x = centerVector.x / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        mCamera.update();

        mCameraUtils = new CameraUtils(mCamera);

    }

    public void shakeCamera() {
        if (mCameraUtils != null) {
            mCameraUtils.shakeCamera(2f, 2f);
        }
    }

    /**
     * Does nothing once the world is null.
     */
    public void putRayToWold(RayCastCallback castCallback, Vector2 point1, Vector2 point2) {
        if (mBox2dWorld != null) {
            mBox2dWorld.rayCast(castCallback, point1, point2);
        }
    }

    public void resize(int width, int height) {
        if (mHudStage != null) {
            Viewport viewport = mHudStage.getViewport();
            if (viewport != null) {
                CoreUtils.write(TAG, "Resize was w=" + viewport.getScreenWidth() + " h=" + viewport.getScreenHeight());
                // Only the HUD viewport is resized; the world camera keeps its fixed UNIT_WIDTH by
                // UNIT_HEIGHT view. apply(true) also recentres the HUD camera on the new viewport.
                viewport.update(width, height);
                viewport.apply(true);
                CoreUtils.write(TAG, "Resize now w=" + viewport.getScreenWidth() + " h=" + viewport.getScreenHeight());
            }
        }
    }

    public void update(float delta, GameStates state) {
        // Only RUN advances physics, objects and camera; in any other state the world stays frozen
        // while the HUD still acts and is told the state.
        switch (state) {
            case RUN:
                updateRun(delta);
                break;

        }

        if(mHudStage != null) {
            mHudStage.setCurrentGameState(state);
            mHudStage.act(delta);
        }

        currentGameState = state;
    }

    public boolean isTaskDone() {
        // It throws if no task was ever assigned.
        return task.isDone();
    }

    private void updateRun(float delta) {
        // clamp long frames
        if(delta > 0.25f){
            delta = 0.25f;
            CoreUtils.write(TAG, "Overloading");
        }

        // fixed time step physics
        accumulator += delta;
        // Each step uses 8 velocity and 3 position iterations, and the remainder stays in
        // accumulator for the next frame. Example: accumulator 0 and delta 0.04 give two steps,
        // leaving about 0.0067 s.
        while(accumulator >= step) {
            mBox2dWorld.step(step, 8, 3);
            accumulator -= step;
        }

        if (mGameObjectsController != null) {
            // update game objects
            mGameObjectsController.update(delta);
        }

        // While a shake runs, CameraUtils moves the camera, and both player following and zone
        // detection are skipped.
        boolean isShaking = mCameraUtils.isShaking();
        if (!isShaking) {
            updateCameraPosition();
        } else {
            // update camera utils shake
            mCameraUtils.update(delta);
        }

        // accumulator/step lies in [0, 1) and is the share of a step not yet simulated; with the
        // 0.0067 s remainder above it is about 0.4.
        if(mGameObjectsController != null) mGameObjectsController.interpolate(accumulator/step);
    }

    public GameStates getCurrentGameState() {
        return currentGameState;
    }

    /**
     * Fixed physics step used by updateRun; accumulator carries unsimulated time from one frame to
     * the next.
     */
    private float step = 1/60f;
    private final float TIME_STEP = 1/60f;
    private float accumulator = 0f;
    private void renderRun(float delta) {
        // update physics world
        accumulator += delta;
        while(accumulator >= delta) {
            mBox2dWorld.step(delta, 6, 10);
            accumulator -= TIME_STEP;
        }

        boolean isShaking = mCameraUtils.isShaking();
        if (!isShaking) {
            updateCameraPosition();
        } else {
            // update camera utils shake
            mCameraUtils.update(delta);
        }


        if (mGameObjectsController != null) {
            // update game objects
            mGameObjectsController.update(delta);
        }
    }

    public void updateRunning(float delta) {

    }

    private void updateCameraPosition() {
        if (mGameObjectsController != null) {
            // Following runs before zone detection because the zone is read from the rectangle
            // that following moves.
            updateCameraRectangleY();
        }

        if (mapManager != null) {
            getCurrentZoneVisible();
        }
    }

    public float getPositionYFromMapByZoneNum(int zoneNum) {
        // Returns 0 after dispose, once the map manager is null.
        return mapManager != null ? mapManager.getCameraYByZone(zoneNum) : 0f;
    }

    public Vector2 getPlayerRespawnPosition() {
        // x is the camera centre, so the respawn point is centred horizontally on the view.
        return new Vector2(mCamera.position.x ,
                mapManager.getPlayerRespawnPositionY());
    }

    public Array<Body> getTmpBodies() {
        mBox2dWorld.getBodies(tmpBodies);
        return tmpBodies;
    }

    public World getBox2dWorld() {
        return mBox2dWorld;
    }

    public boolean isBox2DWorldLocked() {
        // True while Box2D is inside a step or a contact callback; bodies cannot be created or
        // destroyed then.
        return mBox2dWorld != null && mBox2dWorld.isLocked();
    }

    public Vector3 getCenterCameraVector() {
        // middle of foreground layer
        Vector3 center = new Vector3();
        if (mapForegroundTileLayer != null) {
            float mapWidth = mapForegroundTileLayer.getWidth();
            // For an even UNIT_WIDTH the two terms sum to half the layer width in tiles (width 20,
            // UNIT_WIDTH 10: 5 + 5 = 10), which is then scaled by BOX2D_UNITS_PER_METER. y is half
            // the layer height in pixels, and without a foreground layer the vector stays at (0,
            // 0, 0).
            float x = (GameScreen.UNIT_WIDTH/2 +
                    (mapWidth - GameScreen.UNIT_WIDTH) / 2) *  CoreDisplayManager.BOX2D_UNITS_PER_METER;

            center.add(x, (
                    (mapForegroundTileLayer.getHeight() * mapForegroundTileLayer.getTileHeight()))/2 , 0f);
        }
        return center;
    }

    public Player2D getPlayer() {
        return mGameObjectsController.getPlayer();
    }


    public void setCameraForTiledRenderer(OrthographicCamera cameraForTiledRenderer) {
        // The tile renderer culls by mCameraRectangle rather than by the camera frustum, so tiles
        // outside that rectangle are not drawn.
        mapManager.getTiledMapRenderer().setView(cameraForTiledRenderer.combined,
                mCameraRectangle.x, mCameraRectangle.y,
                mCameraRectangle.width, mCameraRectangle.height);
    }

    public CoreTiledMapManager getMapManager() {
        return mapManager;
    }

    public MapUiStage getHudStage() {
        return mHudStage;
    }

    public void renderHudStage() {
        if (mHudStage != null)
            mHudStage.draw();
    }

    public void clearBodiesToRemove() {
        if (mGameObjectsController != null) {
            // catch bodies to remove to clear container
            mGameObjectsController.updateObjectManager();
            mGameObjectsController.clearObjectsToRemove();
            // create queued objects
            mGameObjectsController.updateObjectsToAdd();
        }
    }

    public void updateCameraRectangleY() {
        float currentPlayerY = getPlayerUpperBoundY();
        // Example: with limits 5 and 45, a player at 3 keeps the camera at 5, a player at 12 moves
        // the camera and lower limit to 12, and a player at 50 pins both at 45. The rectangle
        // bounds are recomputed only in the follow branch.
        if (currentPlayerY <= _centerCameraLimit) {
            // if player in start position
            mCamera.position.y = _centerCameraLimit;
        } else if (currentPlayerY >= _topCameraLimit) {
            // if player near the end of map
            mCamera.position.y = _topCameraLimit;
        } else {
            // camera field must follow player
            mCamera.position.y = currentPlayerY;
            updateCameraRectangleBounds();
        }
        // Raises the lower limit to the camera, so later calls to this method never place the
        // camera below this y.
        _centerCameraLimit = mCamera.position.y;
        mCamera.update();
    }

    public void moveCameraToPlayer() {
        // Places the camera at the current lower limit, not at the player's y.
        mCamera.position.y = _centerCameraLimit;
        updateCameraRectangleBounds();
        mCamera.update();
    }

    /**
     * Sets x and width of the camera rectangle.
     * @param x
     * @param width
     */
    public void updatePositionAndSizeOfCameraRectangleByMapBounds(float x, float width) {
        if (mCameraRectangle != null) {
            mCameraRectangle.setX(x);
            mCameraRectangle.setWidth(width);
        }
    }

    public void updateCameraRectangleBounds() {
        // x is taken from the rectangle's current width, which
        // updatePositionAndSizeOfCameraRectangleByMapBounds may have set, before the size is reset
        // to UNIT_WIDTH by UNIT_HEIGHT. Example: camera x 10 and width 8 give startX 6.
        float startX = mCamera.position.x - mCameraRectangle.getWidth() / 2f;
        float startY = mCamera.position.y - mCamera.viewportHeight / 2f;
        mCameraRectangle.set(startX, startY, GameScreen.UNIT_WIDTH, GameScreen.UNIT_HEIGHT);
    }

    private float getPlayerUpperBoundY() {
        // A null or killed player yields 0, which is at or below the lower limit, so the camera
        // holds still.
        return getPlayer() != null && !getPlayer().isKilled ? getPlayer().getUpperBoundsY() : 0f;
    }

    /**
     * -1 means no zone has been loaded yet; otherwise it holds the zone whose objects were queued
     * last.
     */
    int currentZoneVisible= -1;
    public void resetCurrentZoneVisible() {
        currentZoneVisible = -1;
    }

    public void getCurrentZoneVisible() {
        if (mapManager != null) {
            // The zone is read at the rectangle's top edge, so objects are queued as soon as the
            // next zone scrolls into view.
            int visibleZone = mapManager.getZoneByCameraY(mCameraRectangle.y + mCameraRectangle.height);
            if (currentZoneVisible == -1) {
                // initial state: start from the respawn zone
                visibleZone = mapManager.getPlayerRespawnLevelNum();
            }
            // A new zone number queues that zone's objects; staying in the same zone queues
            // nothing.
            if (currentZoneVisible != visibleZone) {
                currentZoneVisible = visibleZone;
                generateObjectsInView();
            }
        }
    }

    private void generatePlayerIfInitState() {
        // Turning the -1 marker into 0 first makes the call below take the zone from the camera
        // instead of the respawn zone.
        if (currentZoneVisible == -1) {
            currentZoneVisible = 0;
        }
        getCurrentZoneVisible();
    }

    /**
     * Set by the first zone load and not reset by restart, which queues the environment object
     * itself.
     */
    boolean isEnviromentIsAdded = false;
    private void generateObjectsInView() {
        generateObjectInViewByZoneNum(currentZoneVisible);
    }

    private void generateObjectInViewByZoneNum(int current) {
        if (mapManager != null) {

            Array<MapObject> allMapObjects = mapManager.getMapObjectsForZone(current);

            // environment object is added only once
            if (!isEnviromentIsAdded) {
                // The environment object is appended to the zone's array before that array is
                // handed to the controller.
                allMapObjects.add(mapManager.getEnviromentMapObject());
                isEnviromentIsAdded = true;
            }

            if (mGameObjectsController != null) {
                mGameObjectsController.prepareObjectsToAdd(allMapObjects);
            }
        }
    }

    public Rectangle getCameraRectangle() {
        return mCameraRectangle;

    }

    public boolean isInCameraRectangle(GameObjectBase gameObjectBase) {
        // Tests only the body position, so an object whose body position lies outside counts as
        // outside even if part of it is visible.
        return mCameraRectangle != null && gameObjectBase != null ? mCameraRectangle.contains(gameObjectBase.mBody.getPosition())
                : false;
    }

    public boolean isOutOfCameraBottomEdge(GameObjectBase gameObjectBase) {
        // Compares against the camera's lower limit, which follows the camera centre line, not
        // against the rectangle's bottom edge.
        return mCameraRectangle != null && gameObjectBase != null ? _centerCameraLimit >
                gameObjectBase.getUpperBoundsY() : false;
    }

    public void dispose() {
        // The Box2D world is disposed last; nulling the controller and map manager afterwards
        // turns their null-guarded callers into no-ops.
        mHudStage.dispose();
        mapManager.dispose();
        mGameObjectsController.dispose();
        mBox2dWorld.dispose();

        mGameObjectsController = null;
        mapManager = null;
    }

    public void restart() {

        if (mapManager != null) {
            mapManager.restart();
            resetCameraBounds();
        }

        if (mGameObjectsController != null) {
            mGameObjectsController.restart();

        }

        if(mHudStage != null) {
            mHudStage.restart();
        }

        /** remove all bodies */
        removeAllBodies();

        // Resets to the marker until the respawn zone is loaded below.
        currentZoneVisible = -1;
        // The view's bottom goes back to the map's start before the camera x is recentred.
        mCameraRectangle.setY(0f);

        /** set center camera position */
        Vector3 centerVector = getCenterCameraVector();
        mCamera.position.x = centerVector.x / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        mCamera.update();
        /** regenerate gameobjects from the respawn zone */
        // Clears the manager's object list before the zone keys are rebuilt from the object layer.
        mapManager.getMapObjects().clear();
        mapManager.generateKeysOfZonesInObjectLayer();
        generateObjectInViewByZoneNum(mapManager.getPlayerRespawnLevelNum());
        currentZoneVisible = mapManager.getPlayerRespawnLevelNum();

        // Queued directly because isEnviromentIsAdded stays true after the first load, so
        // generateObjectInViewByZoneNum will not add the environment object again.
        mGameObjectsController.prepareObjectToAdd(mapManager.getEnviromentMapObject());

        // currentZoneVisible already holds the respawn zone, so this queues more objects only if
        // the camera's top edge shows a different zone.
        getCurrentZoneVisible();
    }

    public void removeAllBodies() {
        if (mBox2dWorld != null) {
            // Bodies are collected into a fresh array first, so destroying them does not disturb
            // the iteration.
            Array<Body> bodies = new Array<Body>();
            mBox2dWorld.getBodies(bodies);
            for (Body body : bodies) {
                mBox2dWorld.destroyBody(body);
            }
        }
    }

    public void resetCameraBounds() {
        // Undoes the ratchet in updateCameraRectangleY by restoring both limits to their starting
        // values.
        _centerCameraLimit = GameScreen.UNIT_HEIGHT  /2f;
        _topCameraLimit = mapManager.getMapHeight() - (GameScreen.UNIT_HEIGHT / 2f);
    }


    public void clampCameraPosition() {
        float currentPlayerY = getPlayerUpperBoundY();
        _centerCameraLimit = GameScreen.UNIT_HEIGHT  /2f;
        _topCameraLimit = mapManager.getMapHeight() - (GameScreen.UNIT_HEIGHT / 2f);
        // Unlike updateCameraRectangleY, this can move the camera back down: y = clamp(playerY,
        // UNIT_HEIGHT/2, top limit). A dead or missing player gives 0, which clamps to
        // UNIT_HEIGHT/2.
        mCamera.position.y = MathUtils.clamp(currentPlayerY, GameScreen.UNIT_HEIGHT  /2f, _topCameraLimit);
        updateCameraRectangleBounds();
        mCamera.update();
    }

    @Override
    public void onReward(Medal medal) {
        // Called by the medal controller registered in the constructor; ignored when there is no
        // HUD.
        if (mHudStage != null) {
            mHudStage.showMedalOnTop(medal);
        }
    }
}

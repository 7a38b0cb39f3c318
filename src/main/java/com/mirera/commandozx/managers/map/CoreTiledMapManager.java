/*
 * Loads the tiled map chosen by saved map progress, renders its layers through one orthogonal
 * renderer scaled to Box2D units, and sorts the Collisions layer's objects into vertical zones
 * roughly one camera height tall. After construction, manage() must be called with the objects
 * controller. It builds the zone keys, files each object by zone, hands the first player object to
 * the controller and reshapes the environment polyline to the camera width. Respawn points go into
 * a map sorted by zone: getRespawnLevelNumForPlayerReborn picks one from a death position, and
 * addMapObjectFromCollisionLayerFromPlayerCurrentZone refills the zones from that zone upward.
 */
package com.mirera.commandozx.managers.map;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.managers.GameObjectsController;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CoreTiledMapManager {

    private static final String TAG = "TiledMapManager";
    MapObject mPlayerMapObject;
    /**
     * Maps a zone index to the non-respawn collision objects whose y falls in that zone.
     */
    private HashMap<Integer, Array<MapObject>> mZoneMapObjects = new HashMap<Integer, Array<MapObject>>();
    public int _allEnemiesOnMapCounter = 0;
    /**
     * Map height in tiles per zone; the zone and camera-y conversions divide or multiply by it.
     */
    int tilesVerticalOnGroup = 0;
    /**
     * Sorted by zone so respawns can be walked from the highest zone down; a second respawn point
     * in one zone replaces the first.
     */
    TreeMap<Integer, MapObject> mRespawnMapObjects = new TreeMap<Integer, MapObject>();
    /**
     * Stays -1 until the first player object (userData "0") is found, then holds the zone the
     * player spawns or respawns in.
     */
    private int _playerRespawnLevel = -1;
    private float _visibleMapWidth = 0;
    private float _mapDeltaX = 0;
    private TiledMap mTiledMap;
    private OrthogonalTiledMapRenderer mTiledMapRenderer;
    private int _mapWidth, _mapHeight; // is in tiles
    private TiledMapTileLayer mForegroundLayer;
    private TiledMapTileLayer mTopLowLayer;
    private TiledMapTileLayer mTopHighLayer;
    private TiledMapTileLayer mGroundLayer;
    private MapLayer mObjectLayer;
    private float _tileHeight, _tileWidth;
    private MapObject mEnviromentMapObject;
    private CoreWorld mWorld;
    private GameObjectsController mGameObjectsController;
    public Batch mMapBatch;

    public CoreTiledMapManager() {
        this.mTiledMap = getMapByCurrentProgress();

        // The unit scale 1/BOX2D_UNITS_PER_METER turns map pixels into Box2D units, so
        // convertDisplayMetrics must already have set a nonzero scale; at the initial 0 the float
        // division gives infinity.
        this.mTiledMapRenderer = new OrthogonalTiledMapRenderer(mTiledMap,
                1 / CoreDisplayManager.BOX2D_UNITS_PER_METER);

        this._mapWidth = mTiledMap.getProperties()
                .get("width", Integer.class);
        this._mapHeight = mTiledMap.getProperties()
                .get("height", Integer.class);

        this.mForegroundLayer = (TiledMapTileLayer) mTiledMap.getLayers()
                .get("Foreground");
        this.mTopLowLayer = (TiledMapTileLayer) mTiledMap.getLayers()
                .get("TopLow");
        this.mTopHighLayer = (TiledMapTileLayer) mTiledMap.getLayers()
                .get("TopHigh");
        this.mGroundLayer = (TiledMapTileLayer) mTiledMap.getLayers().get(
                "Ground");
        this.mObjectLayer = mTiledMap.getLayers().get(
                "Collisions");

        // Tile size comes from the Foreground layer, so Foreground and Collisions must exist in
        // every map; the other tile layers may be absent, because renderLayer skips null.
        this._tileHeight = mForegroundLayer.getTileHeight();
        this._tileWidth = mForegroundLayer.getTileWidth();
        this.mEnviromentMapObject = mObjectLayer.getObjects().get("environment");
        this.mMapBatch = getMapBatch();
    }

    /**
     * Progress 1..7 selects maps 2..8, and 0 or any other value falls back to map 1; the map must
     * already be loaded in Assets.manager.
     */
    private TiledMap getMapByCurrentProgress() {
        TiledMap map = null;
        int currentLevel = GameStatController.getInstance().getAllStatsDescriptor().getCurrentMapProgress();
        switch (currentLevel) {
            case 1:
                map = Assets.manager.get(Assets.mapTiledDescriptor_2);
                break;
            case 2:
                map = Assets.manager.get(Assets.mapTiledDescriptor_3);
                break;
            case 3:
                map = Assets.manager.get(Assets.mapTiledDescriptor_4);
                break;
            case 4:
                map = Assets.manager.get(Assets.mapTiledDescriptor_5);
                break;
            case 5:
                map = Assets.manager.get(Assets.mapTiledDescriptor_6);
                break;
            case 6:
                map = Assets.manager.get(Assets.mapTiledDescriptor_7);
                break;
            case 7:
                map = Assets.manager.get(Assets.mapTiledDescriptor_8);
                break;
            default:
                map = Assets.manager.get(Assets.mapTiledDescriptor_1);
        }
        return map;
    }

    public void manage(GameObjectsController gameObjectsController) {
        mGameObjectsController = gameObjectsController;
        mWorld = gameObjectsController.mWorld;
        // Order matters: mGameObjectsController is set first because the zone pass hands the
        // player object to it.
        generateKeysOfZonesInObjectLayer();
        changeWorldEnviromnentVerticesToCamera();
    }

    public void generateKeysOfZonesInObjectLayer() {
        float cameraHeightInMeters = GameScreen.UNIT_HEIGHT;
        // For example, a 100-tile map with a camera height of 12 gives divideResult 8 and 12 tiles
        // per zone, with keys 0..8, the extra key catching objects that round past the last full
        // zone. A map shorter than one camera height gives 0, and the integer division then throws
        // ArithmeticException.
        int divideResult = (int) Math
                .floor(_mapHeight / cameraHeightInMeters);
        tilesVerticalOnGroup = _mapHeight / divideResult;
        for (int i = 0; i <= divideResult; i++) {
            mZoneMapObjects.put(i, new Array<MapObject>());
        }
        addMapObjectFromCollisionLayer();
    }


    // -----------------------------------------------//
    //		Player Reborn Logic	 //
    // -----------------------------------------------//
    public void addMapObjectFromCollisionLayerFromPlayerCurrentZone() {
        // Get all map objects
        MapObjects mapObjects = mObjectLayer.getObjects();
        // Refills the zones after a respawn, unlike the first pass: it counts no enemies, passes
        // no player to the controller, and drops objects in zones below _playerRespawnLevel.
        mZoneMapObjects.clear();
        // Разбиваем ключи зон для группированного хеш мап обджектов
        float cameraHeightInMeters = GameScreen.UNIT_HEIGHT;
        // Не важно на сколько накладываеться камера, просто заного генерую все зоны игры по разрешению экрана
        int divideResult = (int) Math
                .floor(_mapHeight / cameraHeightInMeters);
        tilesVerticalOnGroup = _mapHeight / divideResult;
        for (int i = 0; i <= divideResult; i++) {
            mZoneMapObjects.put(i, new Array<MapObject>());
        }

        // Iterating all map Objects for putting to ARRAY by Zone ID
        for (MapObject mapObject : mapObjects) {
            MapProperties mapObjectProp = mapObject.getProperties();
            float posY = 0f;
            int numberOfGroup;
            boolean containsY = mapObjectProp.containsKey("y");
            if (containsY) {
                posY = (float) mapObjectProp.get("y", Float.class);
                // For example, y 1440 at 48 units per meter with 12 tiles per zone gives 30 / 12 =
                // 2.5, which Math.round makes zone 3.
                numberOfGroup = Math.round((posY / CoreDisplayManager.BOX2D_UNITS_PER_METER) / (float) tilesVerticalOnGroup);
                // Don't allow adding more than 1 player on map
                if (mapObjectProp.containsKey("userData") && mapObjectProp.get("userData").equals("0") && _playerRespawnLevel > -1) {
                    continue;
                }

                // Skip zones below the current respawn zone
                if (numberOfGroup < _playerRespawnLevel)
                    continue;

                // Если есть точка респавна, возможно лучше всего совпасть с нижней границей камеры и запихнуть в отдельный массив
                if (mapObjectProp.containsKey("playerRespawn")) {
                    // Respawn points go only into this map, never into a zone array.
                    mRespawnMapObjects.put(numberOfGroup, mapObject);
                } else {
                    // Objects whose zone lies outside 0..divideResult have no key and are dropped.
                    if (mZoneMapObjects.containsKey(numberOfGroup))
                        mZoneMapObjects.get(numberOfGroup).add(mapObject);
                }
            }
        }
    }

    /**
     * Runs once from manage(): it counts required enemies, records the first player object and its
     * zone, and files the rest by zone. Objects without a y property are ignored.
     */
    private void addMapObjectFromCollisionLayer() {
        if (mObjectLayer != null) {
            _allEnemiesOnMapCounter = 0;
            // Get all map objects
            MapObjects mapObjects = mObjectLayer.getObjects();
            if (mapObjects != null) {
                // Iterating all map Objects for putting to ARRAY by Zone ID
                for (MapObject mapObject : mapObjects) {
                    MapProperties mapObjectProp = mapObject.getProperties();
                    float posY = 0f;
                    int numberOfGroup;
                    boolean containsY = mapObjectProp.containsKey("y");
                    if (containsY) {
                        posY = (float) mapObjectProp.get("y", Float.class);
                        numberOfGroup = Math.round((posY / CoreDisplayManager.BOX2D_UNITS_PER_METER) / (float) tilesVerticalOnGroup);

                        if (mapObjectProp.containsKey("userData")) {
                            // userData must be an integer string, or parseInt throws
                            // NumberFormatException; the player's id 0 is not counted as an enemy.
                            int userdataId = Integer.parseInt((String) mapObject
                                    .getProperties().get("userData"));
                            countAllEnemies(userdataId, numberOfGroup);
                            // Если это игрок , обновляю данное пораждение игрока на уровне и кадре
                            if (userdataId == 0 && _playerRespawnLevel == -1) {
                                this._playerRespawnLevel = numberOfGroup;
                                mPlayerMapObject = mapObject;
                                mGameObjectsController.prepareObjectToAdd(mapObject);
                                continue; // Don't need to write!
                            }
                        }

                        // Если есть точка респавна, возможно лучше всего совпасть с нижней границей камеры и запихнуть в отдельный массив
                        if (mapObjectProp.containsKey("playerRespawn")) {
                            mRespawnMapObjects.put(numberOfGroup, mapObject);
                        } else {
                            if (mZoneMapObjects.containsKey(numberOfGroup))
                                mZoneMapObjects.get(numberOfGroup).add(mapObject);
                        }

                    }
                }
            }
            CoreUtils.write(TAG, "Respawns = " + mRespawnMapObjects);
        }

        // Publishes the count to the round stats; if the layer is missing, the counter is
        // published as it already stood.
        GameStatController.getInstance().getRoundStatsDescriptor().setEnemiesOnLevel(_allEnemiesOnMapCounter);

    }

    public void recountKilledOnReborn(int currentPlayerZone) {

    }

    // Counts only the enemy types that must be killed to finish the level
    private void countAllEnemies(int userDataId, int numberOfGroup) {
        switch (userDataId) {
            case 3:
            case 7:
            case 8:
            case 11:
            case 12:
            case 15:
            case 17:
            case 18:
            case 20:
                _allEnemiesOnMapCounter++;
                break;
            default:
                break;
        }
    }

    public int getEnimiesOnLevelAmount() {
        return _allEnemiesOnMapCounter;
    }

    public MapObject getRespawnLevelNumForPlayerReborn(Vector2 playerCurrentPos) {
        return getRespawnLevelNumForPlayerReborn(playerCurrentPos.x, playerCurrentPos.y);
    }

    /**
     * Ищем последнюю точку спавна от текущей позиции игрока
     *
     * @param x - проигрышная позиция игрока по X
     * @param y - проигрышная позиция игрока по Y
     * @return точку последнего спавна игрока по уровню
     */
    public MapObject getRespawnLevelNumForPlayerReborn(float x, float y) {
        if (mZoneMapObjects != null) {
            int allZones = mZoneMapObjects.size();
            int playerKilledInZoneNum = -1;
            // Walks zones from highest to lowest and takes the first respawn whose y, in world
            // units, is not above the death y. For example, with respawns in zone 1 at y 10 and
            // zone 4 at y 45, a death at y 30 skips zone 4 and picks zone 1. If none qualifies,
            // the key stays -1, the respawn level is unchanged and the map's player object is
            // returned.
            for (Map.Entry<Integer, MapObject> pair : mRespawnMapObjects.descendingMap().entrySet()) {
                int zoneNum = pair.getKey();
                MapObject mapObject = pair.getValue();
                float respawnMapObjectY = (float) mapObject.getProperties().get("y", Float.class) / CoreDisplayManager.BOX2D_UNITS_PER_METER;
                if (!(respawnMapObjectY > y)) {
                    playerKilledInZoneNum = zoneNum;
                    break;
                }
            }

            CoreUtils.write(TAG, "Killed in " + playerKilledInZoneNum + " " + mRespawnMapObjects.keySet().toString());

            if (mRespawnMapObjects.containsKey(playerKilledInZoneNum)) {
                this._playerRespawnLevel = playerKilledInZoneNum;
                return mRespawnMapObjects.get(playerKilledInZoneNum);
            }
        }
        return mPlayerMapObject;
    }

    public boolean isZoneRespawned(int zoneNum) {
        return mRespawnMapObjects != null ? mRespawnMapObjects.containsKey(zoneNum) : false;
    }

    public MapObject getEnviromentMapObject() {
        return mEnviromentMapObject;
    }

    public int getPlayerRespawnLevelNum() {
        return _playerRespawnLevel;
    }

    /**
     * For example, with 12 tiles per zone, camera y 30 gives round(2.5) = 3, and
     * getCameraYByZone(3) maps back to 36.
     */
    public int getZoneByCameraY(float currentCameraY) {
        return Math.round(currentCameraY / (float) tilesVerticalOnGroup);
    }

    public int getCameraYByZone(int zone) {
        return Math.round(tilesVerticalOnGroup * zone);
    }

    /**
     * This and getCameraYByPlayerZone give the same value; while _playerRespawnLevel is -1 it is
     * negative, for example -12.
     */
    public int getPlayerRespawnPositionY() {
        return getCameraYByZone(_playerRespawnLevel);
    }

    public int getCameraYByPlayerZone() {
        return getCameraYByZone(_playerRespawnLevel);
    }

    public HashMap<Integer, Array<MapObject>> getMapObjects() {
        return mZoneMapObjects;
    }

    public Array<MapObject> getMapObjectsForZone(int zoneNum) {
        Array<MapObject> arrMapObjects = null;

        HashMap<Integer, Array<MapObject>> allOHashMap = getMapObjects();

        if (allOHashMap != null && allOHashMap.containsKey(zoneNum))
            arrMapObjects = allOHashMap.get(zoneNum);

        // Never returns null: an unknown zone yields a new empty Array, so adding to it leaves the
        // zone table unchanged.
        return arrMapObjects != null ? arrMapObjects : new Array<MapObject>();
    }

    public void renderAll() {
        if (mTiledMapRenderer != null)
            mTiledMapRenderer.render();
    }

    /**
     * renderTileLayer draws through this batch, so the per-layer render calls belong between
     * renderBegin and renderEnd.
     */
    public void renderBegin() {
        if (mTiledMapRenderer != null)
            mTiledMapRenderer.getBatch().begin();
    }

    public void renderEnd() {
        if (mTiledMapRenderer != null)
            mTiledMapRenderer.getBatch().end();
    }

    public void renderTopLowLayer() {
        renderLayer(mTopLowLayer);
    }

    public void renderForegroundLayer() {
        renderLayer(mForegroundLayer);
    }

    public void renderGroundLayer() {
        renderLayer(mGroundLayer);
    }

    public void renderTopHighLayer() {
        renderLayer(mTopHighLayer);
    }

    public void renderCollisionLayer() {
        renderObjects(mObjectLayer);
    }

    public Batch getMapBatch() {
        return mTiledMapRenderer.getBatch();
    }

    public TiledMapTileLayer getForegroundLayer() {
        return mForegroundLayer;
    }

    public MapLayer getCollisionLayer() {
        return mObjectLayer;
    }

    private void renderLayer(TiledMapTileLayer layer) {
        if (layer != null)
            mTiledMapRenderer.renderTileLayer(layer);
    }

    private void renderObjects(MapLayer layer) {
        if (layer != null)
            mTiledMapRenderer.renderObjects(layer);
    }

    /**
     * Reshapes the environment polyline into a frame as wide as the visible map area and stores
     * that width and offset. For example, a 20-tile map, a 15-unit camera and 48 units per meter
     * give a 720 px camera, a 960 px map and a 120 px border per side. The right edge then lands
     * at 840, the visible width is 720 and the x offset is 0.
     */
    private void changeWorldEnviromnentVerticesToCamera() {
        float cameraWidthInPixels = GameScreen.UNIT_WIDTH * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float mapWidthInPixels = _mapWidth * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float widthBorderDelta = (mapWidthInPixels - cameraWidthInPixels) / 2;
        PolylineMapObject polylineMapObject = (PolylineMapObject) mObjectLayer.getObjects().get("environment");
        if (polylineMapObject != null) {
            // At least five vertices are needed, since index 8 (the fifth x) is written; the
            // layout is x,y pairs, so x1 = left, y1 = 0, x2 = right, y2 = 0, x3 = right and x4 =
            // left.
            float[] polylineTransformedVerticles = polylineMapObject.getPolyline().getTransformedVertices();

            // Round vertices to whole pixels
            for (int i = 0; i < polylineTransformedVerticles.length; i++) {
                polylineTransformedVerticles[i] = round(
                        polylineTransformedVerticles[i], 0);
            }

            // With the value itself as the upper bound, clamp only raises x0 to the border; it
            // never lowers it.
            polylineTransformedVerticles[0] = MathUtils.clamp(polylineTransformedVerticles[0], widthBorderDelta, polylineTransformedVerticles[0]);

            polylineTransformedVerticles[2] = polylineTransformedVerticles[0];
            polylineTransformedVerticles[3] = 0;
            polylineTransformedVerticles[4] = cameraWidthInPixels >= mapWidthInPixels ?
                    mapWidthInPixels :
                    mapWidthInPixels - widthBorderDelta;
            polylineTransformedVerticles[5] = 0;
            polylineTransformedVerticles[6] = polylineTransformedVerticles[4];
            polylineTransformedVerticles[8] = polylineTransformedVerticles[0];

            // Нужно получить длину экрана игры минус расстояние в обеих сторон
            this._visibleMapWidth = cameraWidthInPixels >= mapWidthInPixels ?
                    mapWidthInPixels :
                    mapWidthInPixels - widthBorderDelta * 2;
            // When the camera is at least as wide as the map the border is negative, so the offset
            // becomes positive, for example 20 for a 1000 px camera on a 960 px map.
            this._mapDeltaX = cameraWidthInPixels >= mapWidthInPixels ?
                    -widthBorderDelta :
                    0;
        }

    }

    public float getVisibleMapWidth() {
        return _visibleMapWidth;
    }

    public float getMapDeltaX() {
        return _mapDeltaX;
    }

    /**
     * Rounds half up through the float's decimal string, so 12.5 becomes 13 and -12.5 becomes -13,
     * since HALF_UP rounds ties away from zero.
     */
    public static float round(float d, int p) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(p, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public TiledMap getTiledMap() {
        return mTiledMap;
    }

    public OrthogonalTiledMapRenderer getTiledMapRenderer() {
        return mTiledMapRenderer;
    }

    public float getForegroundTileWidth() {
        return _tileWidth;
    }

    public float getForegroundTileHeight() {
        return _tileHeight;
    }

    public float getMapHeight() {
        return _mapHeight;
    }

    public void restart() {
    }

    /**
     * Disposes the renderer before the map it draws, then drops their references along with the
     * tile layers.
     */
    public void dispose() {
        mTiledMapRenderer.dispose();
        mTiledMap.dispose();
        mGroundLayer = null;
        mForegroundLayer = null;
        mTopLowLayer = null;
        mTopHighLayer = null;
        mTiledMap = null;
        mTiledMapRenderer = null;

    }


}

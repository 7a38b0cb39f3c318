/*
 * Keeps the game's live objects (world objects, sheltered enemies, players, bullets and grenades),
 * advances them in update and draws them through the render methods. Physics changes are deferred.
 * Body activation, deactivation and map-object creation requests wait in the inner GameBodyManager
 * until updateObjectManager or updateObjectsToAdd applies them. Removals wait in objectsToRemove
 * until clearObjectsToRemove destroys the bodies and returns pooled objects. Map objects become
 * Box2D bodies through a map parser, and createObject wraps a parsed body into a game object by
 * its numeric type. As the player callback it registers players and handles death, reborn, and the
 * lost and won screens.
 */
package com.mirera.commandozx.game.managers;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.enums.BulletTypeEnum;
import com.mirera.commandozx.game.models.AirBomber;
import com.mirera.commandozx.game.models.GameObjectBase;
import com.mirera.commandozx.game.models.Perk;
import com.mirera.commandozx.game.models.movable.Bullet2D;
import com.mirera.commandozx.game.models.movable.BulletGameObject;
import com.mirera.commandozx.game.models.movable.Grenade2D;
import com.mirera.commandozx.game.models.movable.GrenadeBoom;
import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.machines.MachineMovableObject;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemySheltered;
import com.mirera.commandozx.game.models.movable.units.enemys.UnitType;
import com.mirera.commandozx.game.models.unmovable.BlockableGameObjectData;
import com.mirera.commandozx.game.models.unmovable.MineMortairUsableObject;
import com.mirera.commandozx.game.models.unmovable.blockable.Tree2D;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.interfaces.IGameObjectListener;
import com.mirera.commandozx.interfaces.IPlayerCallback;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.managers.map.MyBox2dMapObjectParser;
import com.mirera.commandozx.managers.map.MyBox2dParsingAdapter;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.stages.MapUiStage;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

/**
 * Serves as the listener that game objects call when they leave the world (isRemoving) and as the
 * callback for player lifecycle events (created, killed, reborn).
 */
public class GameObjectsController implements IGameObjectListener, IPlayerCallback {
    /**
     * The bullet and grenade lists are static, so every instance shares them; clearArrays empties
     * them for all instances.
     */
    public static Array<Bullet2D> mBullets = new Array<Bullet2D>();
    public static Array<Grenade2D> mGrenades = new Array<Grenade2D>();
    public static Array<GrenadeBoom> mBoomGrenedes = new Array<GrenadeBoom>();
    private static final String TAG = "GameObjectsController";
    private static final float HALF = 0.5f;
    /**
     * Divides map pixel coordinates into Box2D world units in getRectangle.
     */
    private static final float PIXELS_PER_TILE = CoreDisplayManager.BOX2D_UNITS_PER_METER;
    /**
     * Acted and drawn every frame. Entries leave through isRemoving at once, or through clearWorld
     * when the removal queue is processed.
     */
    public Array<GameObjectBase> mWorldGameObject = new Array<GameObjectBase>();
    /**
     * Kept apart from mWorldGameObject so renderShelteredEnemys can draw them in their own layer.
     * update acts them before everything else.
     */
    public Array<GameObjectBase> mShelteredEnemys = new Array<GameObjectBase>();
    /**
     * Holds objects until clearObjectsToRemove runs. The single-object addForRemove skips
     * duplicates, but the varargs form appends without that check.
     */
    private Array<GameObjectBase> objectsToRemove = new Array<GameObjectBase>();
    private Array<Fixture> fixtureToRemove = new Array<Fixture>();

    /**
     * getPlayer always uses the first entry, so the single-player helpers below act only on it.
     */
    private Array<Player2D> mPlayerArray = new Array<Player2D>();
    boolean isPlayerKilled = false;

    /**
     * 100 is the initial capacity of the pool's free list. No bullets are built up front:
     * newObject runs only when obtain finds the list empty, and each new bullet gets this
     * controller through setWorldUtils.
     */
    private final Pool<Bullet2D> bullet2DPool = new Pool<Bullet2D>(100) {
        @Override
        protected Bullet2D newObject() {
            Bullet2D bullet2D = new Bullet2D();
            bullet2D.setWorldUtils(GameObjectsController.this);
            return bullet2D;
        }
    };

    /**
     * Grenades are built lazily in the same way, with the default capacity.
     */
    private final Pool<Grenade2D> grenade2DPool = new Pool<Grenade2D>() {
        @Override
        protected Grenade2D newObject() {
            Grenade2D grenade = new Grenade2D();
            grenade.setWorldUtils(GameObjectsController.this);
            return grenade;
        }
    };
    float _rebornningPlayerElapsed = 0;
    public boolean isEnemyEnought = false;
    Array<Rectangle> mStrikeRectangles = new Array<Rectangle>(10);
    public CoreWorld mWorld;
    private World mBox2dWorld;
    private GameObjectsPoolController mGameObjectsPoolController;
    private GameScoreOnMapManager mGameScoreOnMapManager;
    private GameBodyManager mGameObjectManager;
    private final Box2DMapObjectParser box2DMapObjectParser;
    private AirBomber mBomber;

    /**
     * The parser gets this controller and a fresh adapter. loadToBox2dManager later reads the
     * adapter back through getListener and casts it, so it must stay a MyBox2dParsingAdapter.
     */
    public GameObjectsController(CoreWorld world) {
        CoreUtils.write(TAG, "Constructor");
        mWorld = world;
        mBox2dWorld = world.getBox2dWorld();
        mGameObjectsPoolController = new GameObjectsPoolController(this);
        mGameScoreOnMapManager = new GameScoreOnMapManager();
        mGameObjectManager = new GameBodyManager();
        MyBox2dParsingAdapter adapter = new MyBox2dParsingAdapter();
        box2DMapObjectParser = new MyBox2dMapObjectParser(this, adapter);
        mBomber = new AirBomber();
        // The bomber keeps a back reference so it can reach this controller while it flies.
        mBomber.setGameObjectsController(this);
    }


    /**
     * Acts objects in this order: sheltered enemies, world objects, players, bullets, grenades,
     * then the bomber and the floating scores. Nothing is removed here; queued removals wait for
     * clearObjectsToRemove.
     */
    public void update(float delta) {
        for (GameObjectBase objectBase : mShelteredEnemys) {
            objectBase.act(delta);
        }

        for (GameObjectBase objectBase : mWorldGameObject) {
            objectBase.act(delta);
        }

        for (Player2D player2D : mPlayerArray) {
            player2D.act(delta);
        }

        for (GameObjectBase objectBase : mBullets) {
            objectBase.act(delta);
        }

        for (GameObjectBase objectBase : mGrenades) {
            objectBase.act(delta);
        }

        actBomber(delta);

        updateScoreOnMap(delta);
    }

    /**
     * Blends each bullet's drawn position between its previous and current physics position. With
     * alpha 0.25, body x 10 and previous x 8, the result is 0.25*10 + 0.75*8 = 8.5. Only bullets
     * are interpolated.
     */
    public void interpolate(float alpha) {

        //bullet interpolate
        for (GameObjectBase objectBase : mBullets) {
            //t = body.x * alpha + (1.0f - alpha) * prevState.body.x
            objectBase.currentBodyPosition.x = objectBase.mBody.getPosition().x * alpha + objectBase.previousBodyPosition.x * (1f - alpha);
            objectBase.currentBodyPosition.y = objectBase.mBody.getPosition().y * alpha + objectBase.previousBodyPosition.y * (1f - alpha);
        }

    }

    private void controllRebornDelay(float delta) {
        if (isPlayerKilled) {
            _rebornningPlayerElapsed += delta;
            if (_rebornningPlayerElapsed >= 1) {
                isPlayerKilled = false;
                mWorld.getMapManager().addMapObjectFromCollisionLayerFromPlayerCurrentZone();
                mWorld.resetCurrentZoneVisible();
                _rebornningPlayerElapsed = 0;
            }
        }
    }

    private void updateScoreOnMap(float delta) {
        if (mGameScoreOnMapManager != null) mGameScoreOnMapManager.update(delta);
    }

    /**
     * Draws nothing if the score manager is absent.
     */
    public void renderScoreOnMap(Batch batch, float parentAlpha) {
        if (mGameScoreOnMapManager != null) mGameScoreOnMapManager.draw(batch, parentAlpha);
    }

    private void actBomber(float delta) {
        if (mBomber != null) mBomber.act(delta);


    }

    public void renderBomber(Batch batch, float parentAlpha) {
        if (mBomber != null) mBomber.draw(batch, parentAlpha);
    }

    /**
     * Draws world objects, then players, then bullets, so later groups appear on top. Sheltered
     * enemies and grenades are drawn only through their own methods.
     */
    public void render(Batch batch, float alpha) {
        renderGameObjects(mWorldGameObject, batch, alpha);

        renderGameObjects(mPlayerArray, batch, alpha);

        renderGameObjects(mBullets, batch, alpha);
    }

    public void renderWorldGameObjects(Batch batch, float alpha) {
        renderGameObjects(mWorldGameObject, batch, alpha);
    }

    /**
     * Accepts an array of any GameObjectBase subtype; a null array draws nothing.
     */
    public void renderGameObjects(Array<? extends GameObjectBase> gameObjectBase, Batch batch, float alpha) {
        if (gameObjectBase != null) {
            for (GameObjectBase gameObj : gameObjectBase) {
                gameObj.draw(batch, alpha);
            }
        }
    }

    public void renderShelteredEnemys(Batch batch, float alpha) {
        for (GameObjectBase objectBase : mShelteredEnemys) {
            objectBase.draw(batch, alpha);
        }
    }

    public void renderBullets(Batch batch, float alpha) {
        renderGameObjects(mBullets, batch, alpha);
    }

    public void renderGrenades(Batch batch, float alpha) {
        for (GameObjectBase objectBase : mGrenades) {
            objectBase.draw(batch, alpha);
        }
    }

    public void renderPlayer(Batch batch, float alpha) {
        for (Player2D player2D : mPlayerArray) {
            player2D.draw(batch, alpha);
        }
    }

    /**
     * Hands the score and the object to the score manager, which update and renderScoreOnMap then
     * advance and draw.
     */
    public void addScoreOnMap(int score, MovableGameObject object) {
        if (mGameScoreOnMapManager != null) {
            mGameScoreOnMapManager.addScore(score, object);
        }
    }

    public Box2DMapObjectParser getBox2DMapObjectParser() {
        return box2DMapObjectParser;
    }


    /**
     * Returns null when no player has been registered. Every player helper below checks for that
     * null first.
     */
    public Player2D getPlayer() {
        return mPlayerArray.size > 0 ? mPlayerArray.first() : null;
    }

    public Array<Player2D> getPlayerArray() {
        return mPlayerArray;
    }

    private void generateObjectByUserDataAlies(ObjectMap<String, Body> objectMap) {
        if (objectMap != null) {
            Iterator<Body> it = objectMap.values().iterator();
            while (it.hasNext()) {
                Body body = it.next();
                Object object = body.getUserData();
                if (object instanceof Player2D) {
                    // players are skipped
                } else if (object instanceof String) {
                    String objectString = (String) body.getUserData();
                    try {
                        int userTypeId = Integer.parseInt(objectString);
                        GameObjectBase gameObjectBase = createObject(body, userTypeId);
                        if (gameObjectBase != null) {
                            gameObjectBase.setGameObjectListener(this);
                            gameObjectBase.setWorldUtils(this);
                            gameObjectBase.setCoreWorld(mWorld);
                            if (userTypeId == 11 || userTypeId == 12)
                                mShelteredEnemys.add(gameObjectBase);
                            else mWorldGameObject.add(gameObjectBase);
                        }


                    } catch (NumberFormatException e) {
                    }

                }

            }
        }
    }

    /**
     * Returns false when either the world or the object is null.
     */
    public boolean isGameObjectInCameraRectangle(GameObjectBase gameObjectBase) {
        return mWorld != null && gameObjectBase != null ? mWorld.isInCameraRectangle(gameObjectBase) : false;
    }

    /**
     * Returns true only when both the world and the object exist and the world reports the object
     * below the camera's bottom edge.
     */
    public boolean isGameObjectIsUnderCameraBottomBound(GameObjectBase gameObjectBase) {
        if (mWorld != null && gameObjectBase != null && mWorld.isOutOfCameraBottomEdge(gameObjectBase)) return true;
        return false;
    }

    public void addToShelterArray(GameObjectBase gameObjectBase) {
        mShelteredEnemys.add(gameObjectBase);
    }

    public void addToWorldObjectArray(GameObjectBase gameObjectBase) {
        mWorldGameObject.add(gameObjectBase);
    }

    /**
     * Only queues the objects; no bodies exist until updateObjectsToAdd runs.
     */
    public void prepareObjectsToAdd(Array<MapObject> mapObjecys) {
        for (int i = 0; i < mapObjecys.size; i++) {
            MapObject mapObject = mapObjecys.get(i);
            prepareObjectToAdd(mapObject);
        }
    }


    /**
     * GameBodyManager.create ignores a map object that is already queued, comparing by identity.
     */
    public void prepareObjectToAdd(MapObject mapObject) {
        if (mGameObjectManager != null) mGameObjectManager.create(mapObject);
    }

    private void loadToBox2dManager(MapObject mapObject) {
        if (box2DMapObjectParser != null && mapObject != null) {
            MyBox2dParsingAdapter adapter = (MyBox2dParsingAdapter) box2DMapObjectParser.getListener();
            if (adapter != null) adapter.addMapObjectBuffer(mapObject);
            box2DMapObjectParser.getBodies().clear();
            box2DMapObjectParser.getFixtures().clear();
            box2DMapObjectParser.load(mWorld.getBox2dWorld(), mWorld.getMapManager().getCollisionLayer());
        }
    }

    /**
     * Passes the whole pending batch to the adapter's buffer. It then clears the bodies and
     * fixtures the parser recorded from earlier loads, so getBodies and getFixtures reflect only
     * this load, and parses the collision layer into the Box2D world.
     */
    private void loadToBox2dManager(Array<MapObject> mapObject) {
        if (box2DMapObjectParser != null) {
            MyBox2dParsingAdapter adapter = (MyBox2dParsingAdapter) box2DMapObjectParser.getListener();
            if (adapter != null) adapter.setMapObjectsBuffer(mapObject);
            box2DMapObjectParser.getBodies().clear();
            box2DMapObjectParser.getFixtures().clear();
            box2DMapObjectParser.load(mWorld.getBox2dWorld(), mWorld.getMapManager().getCollisionLayer());
        }
    }

    /**
     * Routes by concrete type. Any other BulletGameObject subtype is not stored but still has its
     * delete flag cleared, so an object reused from a pool starts unflagged.
     */
    public void putBulletToWorld(BulletGameObject bulletGameObject) {
        if (bulletGameObject != null) {
            if (bulletGameObject instanceof Bullet2D) mBullets.add((Bullet2D) bulletGameObject);
            else if (bulletGameObject instanceof Grenade2D) mGrenades.add((Grenade2D) bulletGameObject);
            bulletGameObject.isFlaggedToDelete = false;
        }
    }

    /**
     * Delegates to isRemoving, which takes the object out of the world list at once and queues its
     * body for destruction.
     */
    public void removeUnitObjectFromWorld(GameObjectBase unitGameObject) {
        if (unitGameObject != null) {
           isRemoving(unitGameObject);
        }
    }

    /**
     * Only queues the bullet. It stays in mBullets and keeps acting and drawing until
     * clearObjectsToRemove frees it to its pool.
     */
    public void removeBulletFromWorld(BulletGameObject bulletGameObject) {
        if (bulletGameObject != null) {
            addForRemove(bulletGameObject);
        }
    }

    /**
     * Calls obtain on the pooled enemy before returning it, and returns null when the pool
     * controller has no enemy of that type.
     */
    public Enemy2D obtainEnemy(UnitType type) {
        Enemy2D obtained = mGameObjectsPoolController.obtainEnemyByType(type);
        if(obtained != null) obtained.obtain();
        return obtained;
    }

    public void freeEnemyPool(Enemy2D enemy) {
        if (mGameObjectsPoolController != null) mGameObjectsPoolController.freeEnemy(enemy);

    }

    /**
     * Returns null when there is no pool controller.
     */
    public Tree2D obtainTree(){
        return mGameObjectsPoolController != null ? mGameObjectsPoolController.obtainTree(): null;
    }

    public void freeTree(Tree2D tree2D){
        if (mGameObjectsPoolController != null) mGameObjectsPoolController.freeTree(tree2D);
    }


    /**
     * Fixed rotation is set on every body passed in, even when the type is unknown. Only type 7
     * produces an object and replaces the body's user data; every other type returns null.
     */
    public GameObjectBase createObject(Body body, int userDataType) {
        GameObjectBase objectBase = null;
        body.setFixedRotation(true);
        switch (userDataType) {

            case 7:
                // The block data is 3 by 3 units (HALF * 6).
                body.setUserData(new BlockableGameObjectData(HALF * 6, HALF * 6));
                objectBase = new MineMortairUsableObject();
                objectBase.setBody(body);
                break;


        }
        return objectBase;
    }


    /**
     * Deactivations run before activations, so a body queued for both in the same frame ends up
     * active.
     */
    public void updateObjectManager() {
        if (mGameObjectManager != null) mGameObjectManager.update();
    }

    /**
     * Turns every map object queued by prepareObjectToAdd into bodies in one parser load.
     */
    public void updateObjectsToAdd() {
        if (mGameObjectManager != null) mGameObjectManager.updateToCreateList();
    }


    /**
     * Walks backwards so removeIndex does not shift entries that have not been visited yet. Each
     * object's body is destroyed first; then the object is taken out of whichever of the three
     * lists holds it and returned to its pool.
     */
    public void clearObjectsToRemove() {
        for (int i = objectsToRemove.size - 1; i >= 0; i--) {
            GameObjectBase gameObjectBase = objectsToRemove.get(i);
            if (gameObjectBase != null) {
                gameObjectBase.destroyBody(mBox2dWorld);

                clearWorld(gameObjectBase);
                clearSheltered(gameObjectBase);
                clearBulletsAndGranedes(gameObjectBase);
                objectsToRemove.removeIndex(i);
            }
        }
    }

    /**
     * Returns the object to its pool and removes it from the shared static list by identity.
     * Objects of other types pass through unchanged.
     */
    protected void clearBulletsAndGranedes(GameObjectBase gameObjectBase) {

        if (gameObjectBase instanceof Bullet2D) {
            Bullet2D bullet2D = (Bullet2D) gameObjectBase;
            bullet2DPool.free(bullet2D);
            mBullets.removeValue(bullet2D, true);

        } else if (gameObjectBase instanceof Grenade2D) {
            Grenade2D grenade2D = (Grenade2D) gameObjectBase;
            grenade2DPool.free(grenade2D);
            mGrenades.removeValue(grenade2D, true);
        }
    }

    /**
     * Enemies and trees go back to their pools only if they are still in mWorldGameObject at this
     * point. An object already taken out by isRemoving skips that return.
     */
    protected void clearWorld(GameObjectBase gameObjectBase) {
        if (mWorldGameObject.contains(gameObjectBase, true)) {
            if(gameObjectBase instanceof Enemy2D) freeEnemyPool((Enemy2D)gameObjectBase);
            if(gameObjectBase instanceof Tree2D) freeTree((Tree2D)gameObjectBase);
            mWorldGameObject.removeValue(gameObjectBase, true);
        }
    }

    /**
     * Sheltered enemies are returned to the shared enemy pool through freeEnemyPool.
     */
    protected void clearSheltered(GameObjectBase gameObjectBase) {
        if (mShelteredEnemys.contains(gameObjectBase, true)) {
            if(gameObjectBase instanceof EnemySheltered) freeEnemyPool((EnemySheltered)gameObjectBase);
            mShelteredEnemys.removeValue(gameObjectBase, true);
        }
    }

    /**
     * Only queues the body; the change happens at the next updateObjectManager.
     */
    public void activateBody(Body body) {
        if (mGameObjectManager != null) mGameObjectManager.activate(body);
    }

    /**
     * Only queues the body, like activateBody.
     */
    public void deactivateObject(Body body) {
        if (mGameObjectManager != null) mGameObjectManager.deactivate(body);
    }

    public void hidePlayer() {
        if (getPlayer() != null) getPlayer().disablePlayer();
    }

    public void enablePlayer() {
        if (getPlayer() != null) getPlayer().enablePlayer();
    }

    public void showPlayer() {
        if (getPlayer() != null) getPlayer().showPlayer();
    }

    /**
     * The player's body is queued for deactivation, not switched off at once.
     */
    public void deactivatePlayerBody() {
        if (getPlayer() != null) deactivateObject(getPlayer().mBody);
    }

    public void activatePlayerBody() {
        if (getPlayer() != null) activateBody(getPlayer().mBody);
    }

    /**
     * Appends every argument without the duplicate check the single-object overload performs.
     */
    public void addForRemove(GameObjectBase... objects) {
        for (GameObjectBase obj : objects) {
            objectsToRemove.add(obj);
        }
    }

    /**
     * Stops the engine sound immediately, even though the body is removed only later. The identity
     * check keeps one queue entry per object. A null argument would fail on the getId call.
     */
    public void addForRemove(final GameObjectBase objectBase) {
        if(objectBase instanceof MachineMovableObject) {
            ((MachineMovableObject)objectBase).stopEngineSound();
        }
        if(objectBase.getId() == 54 ) CoreUtils.write(TAG, "I'm 54 adding to remove");
        if (!objectsToRemove.contains(objectBase, true)) objectsToRemove.add(objectBase);

    }

    public void makeAirStrike() {
        if (mBomber != null) mBomber.fly();
    }

    public Array<Rectangle> getStrikeRectangles() {
        return mStrikeRectangles;
    }

    public void addFixtureToRemove(Fixture fixture) {
        fixtureToRemove.add(fixture);
    }

    public Rectangle getCameraRectangle() {
        return mWorld != null ? mWorld.mCameraRectangle : null;
    }

    /**
     * Each object must be a RectangleMapObject, or the cast throws. Each body is dynamic and sits
     * at the origin, with its fixture offset to the rectangle's center and density 1. The shape is
     * disposed after createFixture because Box2D copies it into the fixture.
     */
    public static void buildBuildingBodies(MapObjects objects, World world) {
        for (MapObject object : objects) {
            PolygonShape rectangle = getRectangle((RectangleMapObject) object);
            BodyDef bd = new BodyDef();
            bd.type = BodyDef.BodyType.DynamicBody;
            world.createBody(bd).createFixture(rectangle, 1.0f);
            rectangle.dispose();
        }
    }

    /**
     * Converts a map rectangle from pixels to world units. setAsBox takes half sizes plus a center
     * offset. With 32 units per meter, a 64x32 rectangle at (0,0) becomes half sizes 1 and 0.5
     * centered at (1, 0.5).
     */
    private static PolygonShape getRectangle(RectangleMapObject rectangleObject) {
        Rectangle rectangle = rectangleObject.getRectangle();
        PolygonShape polygon = new PolygonShape();
        Vector2 center = new Vector2((rectangle.x + rectangle.width * 0.5f) / PIXELS_PER_TILE,
                (rectangle.y + rectangle.height * 0.5f) / PIXELS_PER_TILE);

        polygon.setAsBox(rectangle.width * 0.5f / PIXELS_PER_TILE,
                rectangle.height * 0.5f / PIXELS_PER_TILE,
                center,
                0.0f);
        return polygon;
    }

    /**
     * Removes the object from the world list at once, so it stops acting and drawing before the
     * queue is processed. Sheltered enemies, bullets and grenades stay in their lists until
     * clearObjectsToRemove.
     */
    @Override
    public void isRemoving(GameObjectBase gameObjectBase) {
        if (gameObjectBase != null) {
            if (mWorldGameObject.contains(gameObjectBase, true)) mWorldGameObject.removeValue(gameObjectBase, true);

            addForRemove(gameObjectBase);

        }
    }

    /**
     * Sets the velocity of the first player only, and does nothing when there is none.
     */
    public void controllPlayer(float velX, float velY) {
        if (getPlayer() != null) getPlayer().setVelocity(velX, velY);
    }

    public Pool<Bullet2D> getBullet2DPool() {
        return bullet2DPool;
    }

    /**
     * Returns null for a null type or any other enum value. The caller still has to add the object
     * through putBulletToWorld.
     */
    public BulletGameObject obtainBullet(BulletTypeEnum type) {
        if (type != null) {
            switch (type) {
                case RIFLE:
                    return bullet2DPool.obtain();
                case GRENADE:
                    return grenade2DPool.obtain();
            }
        }
        return null;
    }

    public World getBox2dWorld() {
        return mBox2dWorld;
    }

    /**
     * Box2D reports the world as locked during a step, so a body requested from a contact callback
     * comes back null with a log line; callers must handle null.
     */
    public Body createBody(BodyDef bodyDef) {
        Body body = null;
        if (mBox2dWorld != null && !mBox2dWorld.isLocked()) {
            body = mBox2dWorld.createBody(bodyDef);
        } else CoreUtils.write(TAG, "Error while create body");

        return body;
    }

    /**
     * Same lock rule as createBody. The body must not be null when the world is available.
     */
    public Fixture createFixture(Body body, FixtureDef fixtureDef) {
        Fixture fixture = null;
        if (mBox2dWorld != null && !mBox2dWorld.isLocked()) {
            fixture = body.createFixture(fixtureDef);
        } else CoreUtils.write(TAG, "Error while create fixture");

        return fixture;
    }

    /**
     * Queues body activation, deactivation and map-object creation so they happen at a chosen
     * point in the frame. Each queue ignores an entry it already holds, comparing by identity.
     */
    private class GameBodyManager {
        private static final String TAG = "GameObjectManager";
        Array<Body> mObjectsToDeactivate = new Array<Body>();
        Array<Body> mObjectsToActivate = new Array<Body>();
        Array<MapObject> mMapObjectsToCreate = new Array<MapObject>();

        Set<Body> mBulletBodys = new LinkedHashSet<Body>();

        public void update() {
            updateToUnactiveList();
            updateToActiveList();
        }

        /**
         * Walks backwards while removing. A body that is null or already active is dropped without
         * change.
         */
        private void updateToActiveList() {
            int size = mObjectsToActivate.size;
            for (int i = size - 1; i >= 0; i--) {
                Body mBody = mObjectsToActivate.get(i);
                if (mBody != null && !mBody.isActive()) {
                    mBody.setActive(true);
                }
                mObjectsToActivate.removeIndex(i);
            }

        }

        /**
         * Deactivation is skipped while the Box2D world is locked, yet the entry is still removed
         * from the queue.
         */
        private void updateToUnactiveList() {
            int size = mObjectsToDeactivate.size;
            for (int i = size - 1; i >= 0; i--) {
                Body mBody = mObjectsToDeactivate.get(i);
                if (mBody != null && mWorld != null && !mWorld.isBox2DWorldLocked()) {
                    if (mBody.isActive()) mBody.setActive(false);
                }
                mObjectsToDeactivate.removeIndex(i);
            }
        }

        /**
         * Sends every pending map object to the parser in a single load, then empties the list.
         */
        private void updateToCreateList() {
            int size = mMapObjectsToCreate.size;
            if (size > 0) {
                loadToBox2dManager(mMapObjectsToCreate);
                mMapObjectsToCreate.clear();
            }
        }

        public void activate(Body body) {
            if (!mObjectsToActivate.contains(body, true)) mObjectsToActivate.add(body);
        }

        public void deactivate(Body body) {
            if (!mObjectsToDeactivate.contains(body, true)) mObjectsToDeactivate.add(body);
        }

        public void create(MapObject mapObject) {
            if (!mMapObjectsToCreate.contains(mapObject, true)) mMapObjectsToCreate.add(mapObject);
        }


    }

    /**
     * Clears the object lists; the player list is left as is, and restart empties it.
     */
    public void dispose() {
        clearArrays();
    }

    /**
     * Empties the lists and the bullet pool's free objects. Bodies are not destroyed here.
     */
    private void clearArrays() {
        mWorldGameObject.clear();
        mShelteredEnemys.clear();
        bullet2DPool.clear();
        mGrenades.clear();
        mBullets.clear();
    }

    @Override
    public void collectSecondary(Player2D player2D, Weapon weapon) {
    }

    @Override
    public void collectPrimary(Player2D player2D, Weapon collected, Weapon old) {
    }

    @Override
    public void updateSecondary(Player2D player2D, Weapon weapon) {
    }

    @Override
    public void updatePrimary(Player2D player2D, Weapon weapon) {
    }

    @Override
    public void updateScore(Player2D player2D, int score) {
    }

    /**
     * The player is added before the camera rectangle is updated and before the HUD gets its panel
     * and touchpad; the panel is added only when the player has none yet. With a helicopter start,
     * the body is queued for deactivation and the player hidden; otherwise the player is enabled
     * and blinks.
     */
    @Override
    public void created(Player2D player2D) {
        if (mWorld != null) {

            CoreUtils.write(TAG, "Created Player");
            addPlayer(player2D);

            MapUiStage mapUiStage = mWorld.getHudStage();
            mWorld.updateCameraRectangleY();
            mWorld.updateCameraRectangleBounds();
            if (mapUiStage != null) {

                if (player2D.getHudPanelScore() == null) mWorld.getHudStage().addPlayerPanel(player2D);
                mWorld.getHudStage().addPlayerTouchpad(player2D);
            }

            boolean isHelicoptered = mWorld.isStartWithHelicopter();
            if (isHelicoptered) {
                deactivatePlayerBody();
                hidePlayer();
            } else {
                enablePlayer();
                player2D.makeBlink();
            }
        }
    }

    /**
     * Queues every world and sheltered object for removal and sets bullets and grenades to burst.
     * It then moves the player to the respawn object chosen from the player's x and the camera
     * limit. Its x and y properties are in pixels, so with 32 units per meter an x of 640 becomes
     * 20. Finally it reloads the current zone's objects, resets visibility, clamps the camera,
     * recounts round stats and pauses looping sounds. The properties must be stored as Float, or
     * the casts throw.
     */
    @Override
    public void reborn(Player2D player2D) {
        CoreUtils.write(TAG, "Reborn start = WorldObj= " + mWorldGameObject.size + " mSheltered=" + mShelteredEnemys.size);
        addToRemoveWoldObjects();

        addToRemoveShelteredObjects();
        addToRemoveBulletsAndGrenades();
        MapObject respawn = mWorld.getMapManager().getRespawnLevelNumForPlayerReborn(player2D.getPosition().x, mWorld._centerCameraLimit);
        mWorld.getMapManager().getPlayerRespawnLevelNum();
        float posX = (float) respawn.getProperties().get("x") / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float posY = (float) respawn.getProperties().get("y") / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        player2D.mBody.setTransform(posX, posY, 0);
        player2D.updateRectangle();
        mWorld.getMapManager().addMapObjectFromCollisionLayerFromPlayerCurrentZone();
        mWorld.resetCurrentZoneVisible();
        mWorld.clampCameraPosition();
        player2D.makeBlink();
        GameStatController.getInstance().getRoundStatsDescriptor().recountCounters();
        GameSoundManager.pauseLoopingSoundsAll();
        CoreUtils.write(TAG, "Reborn end = WorldObj= " + mWorldGameObject.size + " mSheltered=" + mShelteredEnemys.size);
    }


    /**
     * Lives left after the HUD recount are reported to the stats. With zero or fewer the game is
     * lost; otherwise the player's own reborn is called.
     */
    @Override
    public void killed(Player2D player2D) {
        isPlayerKilled = true;
        mWorld.getHudStage().getArsenalController().recountLive(player2D);

        int lifeLeft = player2D.getLiveCount();
        GameStatController.getInstance().addLivesCount(lifeLeft);
        if (lifeLeft <= 0) {
            gameLosted();
        } else player2D.reborn();

    }


    /**
     * Bullets and grenades are not queued directly here; each one only gets startBoom(false).
     */
    protected void addToRemoveBulletsAndGrenades() {
        for (int i = 0; i < mBullets.size; i++) {
            Bullet2D bullet2D = mBullets.get(i);
            bullet2D.startBoom(false);
        }

        for (int i = 0; i < mGrenades.size; i++) {
            Grenade2D grenade2D = mGrenades.get(i);
            grenade2D.startBoom(false);
        }
    }

    /**
     * addForRemove only touches objectsToRemove, so this list can be iterated safely while its
     * entries are queued.
     */
    protected void addToRemoveShelteredObjects() {
        for (GameObjectBase gameObjectBase : mShelteredEnemys) {
            if (gameObjectBase instanceof EnemySheltered) ((EnemySheltered) gameObjectBase).isKilled = true;
            addForRemove(gameObjectBase);
        }
    }

    /**
     * Each enemy is marked killed before it is queued, in the same way as the sheltered enemies.
     */
    protected void addToRemoveWoldObjects() {
        for (GameObjectBase gameObjectBase : mWorldGameObject) {
            if (gameObjectBase instanceof Enemy2D) ((Enemy2D) gameObjectBase).isKilled = true;
            addForRemove(gameObjectBase);
        }
    }

    /**
     * Acts only when the current screen is a GameScreen: it sets the lost state first and then
     * offers the buy-life dialog.
     */
    public void gameLosted() {
        if (mWorld != null) {
            MyGame game = mWorld.getGame();
            if (game != null) {
                Screen screen = game.getScreen();
                if (screen != null && screen instanceof GameScreen) {
                    ((GameScreen) screen).setGameToLost();
                    ((GameScreen) screen).showBuyLifeDialog();
                }
            }
        }
    }

    /**
     * Acts only on a GameScreen: it sets the win state and then opens the end screen.
     */
    public void gameWinned() {
        if (mWorld != null) {
            MyGame game = mWorld.getGame();
            if (game != null) {
                Screen screen = game.getScreen();
                if (screen != null && screen instanceof GameScreen) {
                    ((GameScreen) screen).setGameToWin();
                    ((GameScreen) screen).openGameEndScreen();
                }
            }
        }
    }


    /**
     * Resets the round's lives stat and each player's life count to LIVE_COUNTER, refreshes the
     * HUD, and then reborns the player. The stat is set again on every pass of the loop.
     */
    public void addExternalLife() {
        for (Player2D p : mPlayerArray) {
            GameStatController.getInstance().getRoundStatsDescriptor().setLivesCount(CoreB2Constants.Unit.LIVE_COUNTER);
            p.setLifeCount(CoreB2Constants.Unit.LIVE_COUNTER);
            mWorld.getHudStage().getArsenalController().recountLive(p);
            p.reborn();
        }

    }

    /**
     * contains with false compares by equals, not identity, so an equal player is not added twice.
     */
    public void addPlayer(Player2D player2D) {
        if (mPlayerArray != null) {
            if (!mPlayerArray.contains(player2D, false)) mPlayerArray.add(player2D);
        }
    }

    /**
     * Clears the players as well as the object lists and starts a fresh round descriptor.
     */
    public void restart() {
        mPlayerArray.clear();
        clearArrays();
        GameStatController.getInstance().initRoundDescriptor();
    }


    /**
     * The perk registers with the first player, which is null when no player exists.
     */
    public void perkWasSelected(Perk perk) {
        if (perk != null) {
            perk.registerCallback(getPlayer());
        }
    }

    /**
     * Unregisters from the same first player that perkWasSelected used.
     */
    public void perkHasFinished(Perk perk) {
        if (perk != null) {
            perk.unregisterCallback(getPlayer());
        }
    }
}

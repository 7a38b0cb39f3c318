/*
 * Turns Tiled map objects into Box2D bodies, each paired with a game object. The dermetfan
 * Box2DMapObjectParser builds each body. Before that, createObject rounds polyline vertices;
 * afterwards it locks the body's rotation and passes it to parseMapObject. parseMapObject reads
 * the number in the object's "userData" property and hands off to a factory for that kind of
 * object. Most factories set the body's user data to a size record, build or obtain the game
 * object from the GameObjectsController, bind the body, set the map id, and add the object to the
 * controller's world-object list or its shelter list. Gateway links depend on parse order, because
 * an object flagged near a gateway can only reach gateways already in the controller's
 * mShelteredEnemys.
 */
package com.mirera.commandozx.managers.map;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Json;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.managers.GameObjectsController;
import com.mirera.commandozx.game.models.FlagBase2D;
import com.mirera.commandozx.game.models.GameObjectBase;
import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.MovableGameObjectData;
import com.mirera.commandozx.game.models.movable.machines.HelicopterMachineObject;
import com.mirera.commandozx.game.models.movable.machines.JeepMovableObject;
import com.mirera.commandozx.game.models.movable.machines.MachineMovableObject;
import com.mirera.commandozx.game.models.movable.machines.MotorcycleMachineObject;
import com.mirera.commandozx.game.models.movable.machines.TruckMovableObject;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyFortificatedDot;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyFortificatedTower;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemySheltered;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyShelteredHidable;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyState;
import com.mirera.commandozx.game.models.movable.units.enemys.UnitType;
import com.mirera.commandozx.game.models.movable.units.enemys.WaypointHandler;
import com.mirera.commandozx.game.models.unmovable.BlockableGameObjectData;
import com.mirera.commandozx.game.models.unmovable.LevelEndSpot2D;
import com.mirera.commandozx.game.models.unmovable.MineMortairUsableObject;
import com.mirera.commandozx.game.models.unmovable.ParashuteLandingPole;
import com.mirera.commandozx.game.models.unmovable.blockable.AngarGenerator;
import com.mirera.commandozx.game.models.unmovable.blockable.BarrackGenerator;
import com.mirera.commandozx.game.models.unmovable.blockable.ClaymoreMine2D;
import com.mirera.commandozx.game.models.unmovable.blockable.GateWay2D;
import com.mirera.commandozx.game.models.unmovable.blockable.Generator2D;
import com.mirera.commandozx.game.models.unmovable.blockable.MineAbstact2D;
import com.mirera.commandozx.game.models.unmovable.blockable.SandHoleGenerator;
import com.mirera.commandozx.game.models.unmovable.blockable.Shelter2D;
import com.mirera.commandozx.game.models.unmovable.blockable.SignalFire2D;
import com.mirera.commandozx.game.models.unmovable.blockable.SimpleMine2D;
import com.mirera.commandozx.game.models.unmovable.blockable.Trench2D;
import com.mirera.commandozx.game.models.unmovable.collectable.BigMachinegunCollectable;
import com.mirera.commandozx.game.models.unmovable.collectable.GrenadeWeaponCollectable;
import com.mirera.commandozx.game.models.unmovable.collectable.HelicopterLevelEndSpot2D;
import com.mirera.commandozx.game.models.unmovable.collectable.HelicopterLevelStartSpot2D;
import com.mirera.commandozx.game.models.unmovable.collectable.KnifeWeaponCollectable;
import com.mirera.commandozx.game.models.unmovable.collectable.MachinegunCollectableWeapon;
import com.mirera.commandozx.game.models.unmovable.collectable.ShotgunCollectableWeapon;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.CoreUtils;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

public class MyBox2dMapObjectParser extends Box2DMapObjectParser {

    /**
     * Log tag that getParametrIfExistFloat passes to CoreUtils.write when a float parameter does
     * not parse.
     */
    private static final String TAG = "MyBox2dMapObjectParser";
    /**
     * Controller that supplies pooled enemies and trees and receives every registered object. It
     * also provides the listener, world utilities and core world each object is bound to. Several
     * factories read mController.mWorld directly, so it must be non-null for them.
     */
    private GameObjectsController mController;


    /**
     * The adapter becomes the superclass listener, and getListener casts it back to
     * MyBox2dParsingAdapter.
     */
    public MyBox2dMapObjectParser(GameObjectsController controller, MyBox2dParsingAdapter listener) {
        super(listener);
        this.mController = controller;
    }

    @Override
    public Fixture[] createFixtures(MapObject mapObject, Body body) {
        return super.createFixtures(mapObject, body);
    }

    /**
     * The superclass builds the body. Only a non-null result is locked against rotation and turned
     * into a game object; a null body skips parsing entirely.
     */
    @Override
    public Body createObject(World world, MapObject object) {
        // Snaps every transformed polyline coordinate to the nearest whole number before the body
        // is built, writing it back into the array the polyline returned. For example, 12.6
        // becomes 13 and 12.4 becomes 12.
        if (object instanceof PolylineMapObject) {
            float[] transVerticies = (((PolylineMapObject) object).getPolyline().getTransformedVertices());
            for (int x = 0; x < transVerticies.length; x++) {

                transVerticies[x] = MathUtils.round(transVerticies[x]);
            }
        }
        Body res = super.createObject(world, object);
        if (res != null) {
            // Fixed rotation keeps collisions from turning the body. Explicit setTransform calls,
            // such as the one in rotateObject, still set its angle.
            res.setFixedRotation(true);
            parseMapObject(res, object);
        }
        return res;
    }

    /**
     * Chooses a factory from the "userData" property, which must hold a numeric string. A missing
     * value makes Integer.parseInt throw NumberFormatException, and a non-String value throws
     * ClassCastException. Numbers with no case, such as 4 or 9, leave the body in the world with
     * no user data and no game object.
     */
    private void parseMapObject(Body mBody, MapObject mapObject) {
        MapProperties properties = mapObject.getProperties();
        Object userObject = mapObject.getProperties().get("userData");
        int num = Integer.parseInt((String) userObject);
        // width and height stay 0 unless the object is a rectangle, and only the trench case reads
        // them. A 64 by 32 rectangle yields 64 and 32 each divided by BOX2D_UNITS_PER_METER.
        float width = 0;
        float height = 0;
        if (mapObject instanceof RectangleMapObject) {
            width = ((RectangleMapObject) mapObject).getRectangle().getWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            height = ((RectangleMapObject) mapObject).getRectangle().getHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        }
        GameObjectBase objectBase;
        switch (num) {
            case 0: // Player
                createPlayerFromMapObject(mapObject, mBody);
                break;
            case 1: // collectable
                createCollectable(mapObject, mBody);
                break;
            case 2: // unmovable
                createBlockable(mapObject, mBody);
                break;
            case 3: // movable
                createEnemy(mapObject, mBody);
                break;
            case 8: // movable military vehicles and carriers
                createMachineMovable(mapObject, mBody);
                break;
            case 13: // trench
                // For a polyline trench the height is the vertical extent of its points, while
                // width stays 0. For example, y values 10, 40 and 74 span 64 map units before
                // scaling.
                if (mapObject instanceof PolylineMapObject) {
                    Polyline polyline = ((PolylineMapObject) mapObject).getPolyline();
                    float[] vertices = polyline.getVertices();
                    float maxY = getMax(vertices, true);
                    float minY = getMin(vertices, true);
                    height = (maxY - minY) / CoreDisplayManager.BOX2D_UNITS_PER_METER;
                }
                mBody.setUserData(new BlockableGameObjectData(width, height));
                // The trench is created directly rather than taken from the controller. It goes to
                // the world-object list, not the shelter list.
                objectBase = new Trench2D();
                setBody(mBody, objectBase);
                objectBase.setGameObjectListener(mController);
                objectBase.setWorldUtils(mController);
                objectBase.setCoreWorld(mController.mWorld);
                setId(objectBase, getMapObjectId(mapObject.getProperties()));
                addToWorldObjects(objectBase);
                break;
            case 10: // Shelter
                createShelter(mapObject, mBody);
                break;
            case 11: // Sheltered enemy
                createSheltered(mapObject, mBody);
                break;
            case 12: // shelter hidible soldier
                // A hiding sheltered soldier uses a 1 by 1 size record. It is frozen with zero
                // velocity, faces BOT, is switched to FACE_TO_PLAYER, and is then kept in the
                // shelter list.
                mBody.setUserData(new MovableGameObjectData(1, 1));
                objectBase = mController.obtainEnemy(UnitType.SHELTERED_HIDIBLE);
                setBody(mBody, objectBase);
                ((EnemyShelteredHidable) objectBase).setVelocity(0, 0);
                ((MovableGameObject) objectBase).isCurrentDirectoryIsChanged(MovingDirectionEnum.BOT);
                ((EnemyShelteredHidable) objectBase).mStateMachine.changeState(EnemyState.FACE_TO_PLAYER);
                objectBase.setGameObjectListener(mController);
                objectBase.setWorldUtils(mController);
                objectBase.setCoreWorld(mController.mWorld);
                setId(objectBase, getMapObjectId(mapObject.getProperties()));
                addToSheltersArray(objectBase);
                break;
            case 7: //  mine mortair
                // The mortar uses a fixed 3 by 3 size record. Its flippedX must be stored as a
                // string here, because the value is cast to String before parsing.
                mBody.setUserData(new BlockableGameObjectData(3f, 3f));
                objectBase = new MineMortairUsableObject();
                objectBase.setBody(mBody);
                boolean isFlippedX = false;
                if (mapObject.getProperties().containsKey("flippedX")) {
                    isFlippedX = Boolean.parseBoolean((String) mapObject.getProperties().get("flippedX"));
                }
                ((MineMortairUsableObject) objectBase).isFlipped(isFlippedX);
                setId(objectBase, getMapObjectId(mapObject.getProperties()));
                addToWorldObjects(objectBase);
                // The mortar links to gateways with the counting register call, while enemies use
                // registerWithoutCounterIncreasing.
                checkAndConnectIfGatewayNear(mapObject.getProperties(), objectBase, true);
                break;
            case 17: //  barrack generator
                createBarracks(mapObject, mBody);
                break;
            case 15: //  machinegun tower
                // The tower and the sand dot of case 16 repeat the frozen, FACE_TO_PLAYER setup of
                // case 12. They differ in using a 1 by 2 size record and in applying flippedX
                // before the body is bound.
                mBody.setUserData(new MovableGameObjectData(1, 2));
                objectBase = mController.obtainEnemy(UnitType.FORTIFICATED_TOWER);
                isFlippedX = false;
                if (mapObject.getProperties().containsKey("flippedX")) {
                    isFlippedX = Boolean.parseBoolean((String) mapObject.getProperties().get("flippedX"));
                }
                ((EnemyFortificatedTower) objectBase).setFlippedX(isFlippedX);
                setBody(mBody, objectBase);
                ((EnemyFortificatedTower) objectBase).setVelocity(0, 0);
                ((MovableGameObject) objectBase).isCurrentDirectoryIsChanged(MovingDirectionEnum.BOT);
                ((EnemyFortificatedTower) objectBase).mStateMachine.changeState(EnemyState.FACE_TO_PLAYER);
                objectBase.setGameObjectListener(mController);
                objectBase.setWorldUtils(mController);
                objectBase.setCoreWorld(mController.mWorld);
                setId(objectBase, getMapObjectId(mapObject.getProperties()));
                addToSheltersArray(objectBase);
                break;
            case 16: //  machinegun dot in sand
                mBody.setUserData(new MovableGameObjectData(1, 2));
                objectBase = mController.obtainEnemy(UnitType.FORTIFICATED_DOT);
                isFlippedX = false;
                if (mapObject.getProperties().containsKey("flippedX")) {
                    isFlippedX = Boolean.parseBoolean((String) mapObject.getProperties().get("flippedX"));
                }
                ((EnemyFortificatedDot) objectBase).setFlippedX(isFlippedX);
                setBody(mBody, objectBase);
                ((EnemyFortificatedDot) objectBase).setVelocity(0, 0);
                ((MovableGameObject) objectBase).isCurrentDirectoryIsChanged(MovingDirectionEnum.BOT);
                ((EnemyFortificatedDot) objectBase).mStateMachine.changeState(EnemyState.FACE_TO_PLAYER);
                objectBase.setGameObjectListener(mController);
                objectBase.setWorldUtils(mController);
                objectBase.setCoreWorld(mController.mWorld);
                setId(objectBase, getMapObjectId(mapObject.getProperties()));
                addToSheltersArray(objectBase);
                break;
            case 18: //  gatewave
                // Gateways are handed to the controller's shelter list.
                // checkAndConnectIfGatewayNear finds a gateway only once it is present in
                // mShelteredEnemys, so objects parsed earlier are not linked to it.
                mBody.setUserData(new BlockableGameObjectData(8f, 7f));
                Generator2D gate = new GateWay2D();
                setBody(mBody, gate);
                setId(gate, getMapObjectId(mapObject.getProperties()));
                addToSheltersArray(gate);
                break;
            case 20: //  COMMANDER
                // The commander takes optional waypoints as createEnemy does. It always faces BOT
                // and reads no flippedX, actionBefore or gateway flag.
                mBody.setUserData(new MovableGameObjectData(1, 2));
                objectBase = mController.obtainEnemy(UnitType.COMMANDER);
                setBody(mBody, objectBase);
                ((MovableGameObject) objectBase).isCurrentDirectoryIsChanged(MovingDirectionEnum.BOT);
                String json;
                if (properties.containsKey("waypoints")) {
                    Object data = properties.get("waypoints");
                    if (data instanceof String) {
                        json = (String) properties.get("waypoints");
                        Json loder = new Json();
                        // The waypoint JSON is stored HTML-escaped in the map property. Turning
                        // &quot; back into a double quote lets libGDX Json parse it into a
                        // WaypointHandler. Non-string values are ignored.
                        WaypointHandler waypointHandler = loder.fromJson(WaypointHandler.class, json.replace("&quot;", "\""));
                        ((Enemy2D) objectBase).setWaypoints(waypointHandler);
                    }
                }
                setId(objectBase, getMapObjectId(mapObject.getProperties()));
                addToWorldObjects(objectBase);
                break;
            case 19: //  LevelEndSpot
                createLevelEndSpot(mapObject, mBody);
                break;
            case 21:
                createMine(mapObject, mBody);
                break;
            case 22:
                mBody.setUserData(new BlockableGameObjectData(1f, .5f));
                // subType defaults to 1, which selects MARINE; any other number, for example 0 or
                // 2, selects AMMO.
                int subType = 1;
                if (mapObject.getProperties().containsKey("subType")) {
                    subType = Integer.parseInt((String) mapObject.getProperties().get("subType"));
                }

                objectBase = new ParashuteLandingPole(subType == 1 ? ParashuteLandingPole.ParachuteType.MARINE : ParashuteLandingPole.ParachuteType.AMMO);
                setBody(mBody, objectBase);
                setId(objectBase, getMapObjectId(mapObject.getProperties()));
                addToSheltersArray(objectBase);
                break;
            // The body stays in the physics world, but no game object is made for it.
            default:
                break;
        }
    }

    /**
     * Create Sheltered Object
     *
     * @param mapObject
     * @param mBody
     */
    private void createSheltered(MapObject mapObject, Body mBody) {
        // subType defaults to 0 when absent. Any value other than 0 or 1 leaves objectBase null,
        // so the body keeps its 1 by 1 size record but nothing is registered.
        int subType = getSubTypeIfExist(mapObject.getProperties(), "0");
        GameObjectBase objectBase = null;
        mBody.setUserData(new MovableGameObjectData(1, 1));
        switch (subType) {
            case 0: // basic sheltered
                objectBase = mController.obtainEnemy(UnitType.SHELTERED);
                setBody(mBody, objectBase);
                ((EnemySheltered) objectBase).setVelocity(0, 0);
                ((MovableGameObject) objectBase).isCurrentDirectoryIsChanged(MovingDirectionEnum.BOT);
                ((EnemySheltered) objectBase).mStateMachine.changeState(EnemyState.FACE_TO_PLAYER);
                break;
            case 1: // pissing sheltered
                // The second variant faces TOP and keeps whatever state the controller gave it,
                // with no change to FACE_TO_PLAYER.
                objectBase = mController.obtainEnemy(UnitType.SHELTERED_PISSING);
                setBody(mBody, objectBase);
                ((EnemySheltered) objectBase).setVelocity(0, 0);
                ((MovableGameObject) objectBase).isCurrentDirectoryIsChanged(MovingDirectionEnum.TOP);
                break;
        }
        if (objectBase != null) {
            if (mapObject.getProperties().containsKey("actionBefore")) {
                // actionBefore is parsed as a float here, so "2.5" is accepted. createEnemy parses
                // the same key with Integer.parseInt, where "2.5" throws NumberFormatException.
                float dist = Float.parseFloat((String) mapObject.getProperties().get("actionBefore"));
                ((EnemySheltered) objectBase).setActionDistanceForTrigger(dist);
            }
            objectBase.setGameObjectListener(mController);
            objectBase.setWorldUtils(mController);
            objectBase.setCoreWorld(mController.mWorld);
            setId(objectBase, getMapObjectId(mapObject.getProperties()));
            addToSheltersArray(objectBase);
        }
    }

    /**
     * Returns the Integer stored under "id", or -1 when the key is absent. A value of another type
     * throws ClassCastException when it is unboxed.
     */
    private int getMapObjectId(MapProperties properties) {
        int id = -1;
        if (properties.containsKey("id")) {
            id = properties.get("id", Integer.class);
        }
        return id;
    }

    /**
     * Ignores a null object, so factories can pass along whatever their subtype switch produced.
     */
    private void setId(GameObjectBase objectBase, int id) {
        if (objectBase != null) objectBase.setId(id);
    }

    /**
     * Create blockable MapObject
     *
     * @param mapObject
     * @param mBody
     */
    private void createBlockable(MapObject mapObject, Body mBody) {
        // When subType is missing, or is neither 0 nor 1, nothing happens, not even a size record.
        if (mapObject.getProperties().containsKey("subType")) {
            switch (Integer.parseInt((String) mapObject.getProperties().get("subType"))) {
                case 0: // tree
                    // Tree rotation defaults to 0, and only a positive angle moves the body. Zero
                    // and negative values keep the superclass placement.
                    float angle = mapObject.getProperties().get("rotation", 0f, Float.class);
                    if (angle > 0) {
                        // x, y, width and height must be Float properties; a missing one unboxes
                        // null and throws NullPointerException.
                        float x = (Float) mapObject.getProperties().get("x");
                        float y = (Float) mapObject.getProperties().get("y");
                        float widthTree = (Float) mapObject.getProperties().get("width");
                        float heightTree = (Float) mapObject.getProperties().get("height");

                        rotateObject(mBody, x, y, widthTree, heightTree, angle, CoreDisplayManager.BOX2D_UNITS_PER_METER);
                    }
                    // The tree's size record is 1 wide. For a polyline its height is the y span in
                    // meters; other shapes default to a height of 1.
                    float yLine = 1;
                    if (mapObject instanceof PolylineMapObject) {
                        Polyline polyline = ((PolylineMapObject) mapObject).getPolyline();
                        float[] vertices = polyline.getVertices();
                        float maxY = getMax(vertices, true);
                        float minY = getMin(vertices, true);
                        yLine = (maxY - minY) / CoreDisplayManager.BOX2D_UNITS_PER_METER;
                    }

                    mBody.setUserData(new BlockableGameObjectData(1, yLine));

                    GameObjectBase objectBase = mController.obtainTree();
                    setBody(mBody, objectBase);
                    // Trees and signal fires start asleep, so Box2D does not simulate them until a
                    // contact or call wakes them.
                    mBody.setAwake(false);
                    setId(objectBase, getMapObjectId(mapObject.getProperties()));
                    addToWorldObjects(objectBase);
                    break;
                case 1: // signal fire
                    mBody.setUserData(new BlockableGameObjectData(.5f, .5f));
                    objectBase = new SignalFire2D();

                    ((SignalFire2D) objectBase).isFlippedX(getIsFlippedXIfExist(mapObject, false));
                    setBody(mBody, objectBase);
                    mBody.setAwake(false);
                    setId(objectBase, getMapObjectId(mapObject.getProperties()));
                    addToWorldObjects(objectBase);
                    break;
            }
        }
    }

    /**
     * Create barrack Generator
     *
     * @param mapObject
     * @param mBody
     */
    private void createBarracks(MapObject mapObject, Body mBody) {
        // The 8 by 5.5 size record is set even when subType is missing and nothing else is built.
        mBody.setUserData(new BlockableGameObjectData(8, 5.5f));
        MapProperties properties = mapObject.getProperties();
        if (properties.containsKey("subType")) {
            int subType = Integer.parseInt((String) mapObject.getProperties().get("subType"));

            boolean isFlippedX = false;
            // startDelay only reaches the sand-hole generator, and isFlippedX only the hangar and
            // sand-hole generators.
            float startDelay = 0;
            if (properties.containsKey("flippedX")) {
                isFlippedX = Boolean.parseBoolean((String) mapObject.getProperties().get("flippedX"));
            }
            if (properties.containsKey("startActionsAfterDelaySec")) {
                startDelay = Float.parseFloat((String) properties.get("startActionsAfterDelaySec"));
            }

            float rotation = 0f;
            if (properties.containsKey("rotation")) {
                // In this method "rotation" may be stored as a string or a number. The tree case
                // reads the same key as a Float.
                rotation = Float.parseFloat(String.valueOf(mapObject.getProperties().get("rotation")));
            }

            Generator2D generator = null;
            switch (subType) {
                case 1: // soldiers marines
                    generator = new BarrackGenerator();
                    // spawn_x defaults to 4 when it is absent or not a number.
                    float spawnX = getParametrIfExistFloat(properties, "spawn_x", 4);
                    ((BarrackGenerator) generator).setSpawnPointX(spawnX);
                    generator.setGameObjectListener(mController);
                    generator.setWorldUtils(mController);
                    generator.setCoreWorld(mController.mWorld);
                    setBody(mBody, generator);
                    setId(generator, getMapObjectId(mapObject.getProperties()));
                    break;
                case 2: // AVIA
                    generator = new AngarGenerator(isFlippedX);
                    setId(generator, getMapObjectId(mapObject.getProperties()));
                    setBody(mBody, generator);
                    break;
                case 3:  // mortair ground
                    generator = new SandHoleGenerator(isFlippedX);
                    setBody(mBody, generator);
                    // The sand-hole generator is told to connect only after startDelay seconds;
                    // that value is 0 when startActionsAfterDelaySec is absent.
                    generator.connectAfter(startDelay);
                    setId(generator, getMapObjectId(mapObject.getProperties()));
                    break;
                default:
                    break;
            }

            if (generator != null) {
                // The exit fixture angle is the map rotation, negated and in radians: 90 degrees
                // becomes about -1.5708, and a rotation of 0 gives 0.
                generator.createExitPoleFixture((float) Math.toRadians(-rotation));
                addToWorldObjects(generator);
            }
        }

    }

    private void createLevelEndSpot(MapObject mapObject, Body mBody) {
        // Types 1 to 3 map to flag base, helicopter end and helicopter start. Any other value sets
        // no user data and registers nothing.
        int type = 1; // flagbase as default
        if (mapObject.getProperties().containsKey("subType")) {
            type = Integer.parseInt((String) mapObject.getProperties().get("subType"));
        }

        LevelEndSpot2D spot = null;

        switch (type) {
            case 1:  // flag base
                mBody.setUserData(new BlockableGameObjectData(1, 2));
                spot = new FlagBase2D();
                break;
            case 2: // helicopter levelEnd
                mBody.setUserData(new BlockableGameObjectData(7.5f, 4));
                spot = new HelicopterLevelEndSpot2D();
                break;
            case 3: // helicopter levelStart
                mBody.setUserData(new BlockableGameObjectData(1.5f, 1.5f));
                spot = new HelicopterLevelStartSpot2D();
                break;
            default:
                break;
        }

        if (spot != null) {
            setBody(mBody, spot);
            setId(spot, getMapObjectId(mapObject.getProperties()));
            // Level spots of every type are kept in the controller's shelter list.
            addToSheltersArray(spot);
        }
    }

    private void createMachineMovable(MapObject mapObject, Body mBody) {
        MachineMovableObject machine = null;
        // Without a subType the one-argument overload returns -100. No machine is then created and
        // the body gets no user data.
        int subType = getSubTypeIfExist(mapObject.getProperties());
        boolean isFlippedX = getIsFlippedXIfExist(mapObject, false);
        switch (subType) {
            case 1: // jeep
                mBody.setUserData(new MovableGameObjectData(4, 3));
                machine = new JeepMovableObject();
                // The stop count differs per vehicle: 2 for the jeep, 3 for the truck, and 1 for
                // the helicopter and the motorcycle.
                machine.setHowManyStops(2);
                break;
            case 2: // truck
                mBody.setUserData(new MovableGameObjectData(7, 4));
                machine = new TruckMovableObject();
                machine.setHowManyStops(3);
                break;
            case 3: // helicopter
                mBody.setUserData(new MovableGameObjectData(15, 5));
                machine = new HelicopterMachineObject();
                // helicopter_start selects the mode through fromString; MODE_TOOK is used when the
                // key is absent.
                HelicopterMachineObject.HELICOPTER_MODE helicopterType = getHelicopterTypeIfExist(mapObject.getProperties(), HelicopterMachineObject.HELICOPTER_MODE.MODE_TOOK);
                ((HelicopterMachineObject) machine).setCurrentType(helicopterType);
                machine.setHowManyStops(1);

                // first_target is an "x:y" string. When it is absent or empty, both landing
                // coordinates are -1111.
                float[] helicopterLandingTarget = getFirstTargetIfExist(mapObject.getProperties(), -1111, -1111);
                ((HelicopterMachineObject) machine).setLandingPosition(helicopterLandingTarget[0], helicopterLandingTarget[1]);
                break;
            case 4: // motorcycle
                mBody.setUserData(new MovableGameObjectData(4, 3));
                machine = new MotorcycleMachineObject();
                machine.setHowManyStops(1);
                break;
            default:
                break;
        }
        if (machine != null) {

            setId(machine, getMapObjectId(mapObject.getProperties()));
            // The id, flip and body are set before registration, so the controller receives a
            // fully configured machine.
            machine.setFlippedX(isFlippedX);
            setBody(mBody, machine);
            // Helicopters go to the shelter list and every other vehicle goes to the world-object
            // list.
            if (subType != 3) { // helicopter no add to generallist
                addToWorldObjects(machine);
            } else {
                addToSheltersArray(machine);
            }
        }
    }

    private void createMine(MapObject mapObject, Body mBody) {
        // Returns without effect when the map object or the body is null.
        if (mapObject == null || mBody == null) return;
        MapProperties prop = mapObject.getProperties();
        // subType defaults to 0, a simple 0.5 by 0.5 mine. Type 1 is a claymore sized from its
        // rectangle, or 0.5 by 0.5 for other shapes; other values create nothing.
        int type = getSubTypeIfExist(prop, "0");
        GameObjectBase mine = null;
        switch (type) {
            case 0: // simple mine
                mBody.setUserData(new BlockableGameObjectData(.5f, .5f));
                mine = new SimpleMine2D();
                break;
            case 1: // claymore
                float width = getWidthIfExist(mapObject, .5f);

                float height = getHeightIfExist(mapObject, .5f);

                mBody.setUserData(new BlockableGameObjectData(width, height));
                // claymore mine
                mine = new ClaymoreMine2D();

                break;
        }
        if (mine != null) {
            setBody(mBody, mine);
            setId(mine, getMapObjectId(mapObject.getProperties()));
            // aimBomb runs only after the mine has its body, its id and its controller bindings.
            addToWorldObjects(mine);
            ((MineAbstact2D) mine).aimBomb();
        }
    }

    @Override
    public MyBox2dParsingAdapter getListener() {
        // The constructor gives the superclass a MyBox2dParsingAdapter, so this cast matches the
        // listener installed there.
        return (MyBox2dParsingAdapter) super.getListener();
    }

    @Override
    public World load(World world, MapLayer layer) {
        return super.load(world, layer);
    }

    /**
     * Needs a numeric "num" property; without it the body gets no user data and no player is made.
     * The player is bound to the controller and registers it as a callback, but this method adds
     * it to neither object list.
     */
    public void createPlayerFromMapObject(MapObject mapObject, Body mBody) {
        if (mapObject.getProperties().containsKey("num")) {
            int num = Integer.parseInt((String) mapObject.getProperties().get("num"));
            mBody.setUserData(new MovableGameObjectData(1f, 1f));

            Player2D player2D = new Player2D();
            setBody(mBody, player2D);
            player2D.setPlayerNum(num);
            player2D.setVelocity(0, 0);

            player2D.setGameObjectListener(mController);
            player2D.setWorldUtils(mController);
            player2D.setCoreWorld(mController.mWorld);

            player2D.registerCallback(mController);
            player2D.isCurrentDirectoryIsChanged(MovingDirectionEnum.TOP);
            // createdOnMap comes last, after the body, player number, controller bindings and
            // initial TOP facing are all set.
            player2D.createdOnMap();
        }
    }

    public void createShelter(MapObject mapObject, Body mBody) {
        // Non-rectangle shelters fall back to 5 by 2. A 160 by 64 rectangle gives 160 and 64 each
        // divided by BOX2D_UNITS_PER_METER.
        float width = 5;
        float height = 2;
        if (mapObject instanceof RectangleMapObject) {
            width = ((RectangleMapObject) mapObject).getRectangle().getWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            height = ((RectangleMapObject) mapObject).getRectangle().getHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        }
        mBody.setUserData(new BlockableGameObjectData(width, height));
        GameObjectBase shelter2D = new Shelter2D();
        setBody(mBody, shelter2D);
        setId(shelter2D, getMapObjectId(mapObject.getProperties()));
        addToSheltersArray(shelter2D);
    }

    /**
     * Binds the body only when an object exists, so callers may pass the null left by an unmatched
     * subtype.
     */
    private void setBody(Body mBody, GameObjectBase gameObject) {
        if (gameObject != null) {
            gameObject.setBody(mBody);
        }
    }

    public void checkIfBodyNonActive(Body mBody, int id) {
        if (mBody != null) {
            if (!mBody.isActive()) {
            }
        }
    }

    /**
     * Every collectable gets a 1 by 1 size record before the subtype check. subType 1 to 5 picks
     * grenade, machinegun, shotgun, knife or heavy machinegun. A missing subType (-100) or any
     * other value creates no object.
     */
    public void createCollectable(MapObject mapObject, Body mBody) {
        if (mBody != null) {
            GameObjectBase go = null;
            mBody.setUserData(new BlockableGameObjectData(1f, 1f));

            int type = getSubTypeIfExist(mapObject.getProperties());

            switch (type) {
                case 1:
                    go = new GrenadeWeaponCollectable();
                    break;
                case 2:
                    go = new MachinegunCollectableWeapon();
                    break;
                case 3:
                    go = new ShotgunCollectableWeapon();
                    break;
                case 4:
                    go = new KnifeWeaponCollectable();
                    break;
                case 5: // collect heavy weapon
                    go = new BigMachinegunCollectable();
                    break;
                default:
                    break;
            }
            if (go != null) {
                setBody(mBody, go);
                addToWorldObjects(go);
            }
        }
    }

    private void createEnemy(MapObject mapObject, Body mBody) {
        MapProperties props = mapObject.getProperties();
        // subType defaults to 0, the simple soldier, and 1 is a marine. Other values create
        // nothing, although the 1 by 2 size record is already set.
        int type = getSubTypeIfExist(props, "0");
        mBody.setUserData(new MovableGameObjectData(1, 2));
        Enemy2D enemy2D = null;
        switch (type) {
            case 0: // STAND SIMPLE MOBA , SOLDIER
                 enemy2D = mController.obtainEnemy(UnitType.SIMPLE);
                setBody(mBody, enemy2D);
                break;
            case 1: // marine basic
                enemy2D = mController.obtainEnemy(UnitType.SIMPLE_MARINE);
                setBody(mBody, enemy2D);
                break;
            default:
                break;
        }

        if (enemy2D != null) {

            // Only a non-collidible enemy with a first_target such as "12.5:30" leaves its
            // shelter, heading toward (12.5, 30). A value without a colon throws
            // ArrayIndexOutOfBoundsException.
            if (props.containsKey("isCollidible")) {
                boolean colidable = Boolean.parseBoolean((String) props.get("isCollidible"));
                if (colidable == false && props.containsKey("first_target")) {
                    String data = (String) props.get("first_target");
                    if (data != null && !data.isEmpty()) {
                        String[] xy = data.split(":");
                        enemy2D.exitFromShelter(new Vector2(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
                    }
                }
            }

            // Enemies link to gateways without increasing the gateway's counter.
            checkAndConnectIfGatewayNear(props, enemy2D, false);

            // first_direction is converted by MovingDirectionEnum.fromString; when it is absent
            // the enemy faces BOT.
            if (props.containsKey("first_direction")) {
                String directionName = (String) props.get("first_direction");
                MovingDirectionEnum direction = MovingDirectionEnum.fromString(directionName);
                enemy2D.isCurrentDirectoryIsChanged(direction);
            } else {
                enemy2D.isCurrentDirectoryIsChanged(MovingDirectionEnum.BOT);
            }

            if (props.containsKey("actionBefore")) {
                // Here actionBefore must be a whole number such as "3"; "2.5" throws
                // NumberFormatException.
                int dist = Integer.parseInt((String) props.get("actionBefore"));
                enemy2D.setActionDistanceForTrigger(dist);
            }
            String json;
            if (props.containsKey("waypoints")) {
                Object data = props.get("waypoints");
                if (data instanceof String) {
                    json = (String) props.get("waypoints");
                    Json loder = new Json();
                    // As in the commander case, &quot; is turned back into a double quote so
                    // libGDX Json can build the WaypointHandler. Non-string values are skipped.
                    WaypointHandler waypointHandler = loder.fromJson(WaypointHandler.class, json.replace("&quot;", "\""));
                    enemy2D.setWaypoints(waypointHandler);
                }
            }

            setId(enemy2D, getMapObjectId(mapObject.getProperties()));

            // The bindings are set here before registration, and addToWorldObjects sets the same
            // three again.
            enemy2D.setGameObjectListener(mController);
            enemy2D.setWorldUtils(mController);
            enemy2D.setCoreWorld(mController.mWorld);

            addToWorldObjects(enemy2D);
        }
    }

    /**
     * isNearGateway may be a Boolean or a string such as "true"; any other type counts as false.
     * When it is true, the object is registered with every GateWay2D currently in
     * mShelteredEnemys, whatever its distance. The register flag chooses the counting register
     * call over registerWithoutCounterIncreasing.
     */
    private void checkAndConnectIfGatewayNear(MapProperties props, GameObjectBase gameObject, boolean register) {
        if (props.containsKey("isNearGateway")) {
            boolean isNearGate = false;
            Object data = props.get("isNearGateway");
            if (data instanceof Boolean) {
                isNearGate = (boolean) data;
            } else if (data instanceof String) {
                isNearGate = Boolean.parseBoolean((String) data);
            }
            if (isNearGate) { // find nearest gate and connect it
                gameObject.updateRectangle(); // set rectangle for gate purposes
                if (mController != null) {
                    for (int i = 0; i < mController.mShelteredEnemys.size; i++) {
                        GameObjectBase check = mController.mShelteredEnemys.get(i);
                        if (check instanceof GateWay2D) {
                            if (!register) {
                                ((GateWay2D) check).registerWithoutCounterIncreasing(gameObject);
                            } else {
                                ((GateWay2D) check).register(gameObject);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With a null controller nothing is bound or stored. The object itself must be non-null,
     * because unlike addToWorldObjects this method does not check it.
     */
    private void addToSheltersArray(GameObjectBase gameObjectBase) {
        if (mController != null) {
            gameObjectBase.setGameObjectListener(mController);
            gameObjectBase.setWorldUtils(mController);
            gameObjectBase.setCoreWorld(mController.mWorld);

            mController.addToShelterArray(gameObjectBase);
        }
    }

    /**
     * Skips null objects and a null controller. Otherwise it binds the object to the controller
     * and adds it to the world-object list.
     */
    private void addToWorldObjects(GameObjectBase gameObjectBase) {
        if (mController != null && gameObjectBase != null) {
            gameObjectBase.setGameObjectListener(mController);
            gameObjectBase.setWorldUtils(mController);
            gameObjectBase.setCoreWorld(mController.mWorld);

            mController.addToWorldObjectArray(gameObjectBase);
        }
    }

    /**
     * Returns -100 when props is null or has no subType, a value no factory case matches.
     * Otherwise the string value is parsed, so "3" gives 3.
     */
    private int getSubTypeIfExist(MapProperties props) {
        return (props != null && props.containsKey("subType")) ? Integer.parseInt(props.get("subType", "1", String.class)) : -100;
    }

    /**
     * The given default is used when subType is absent and is parsed the same way, so "0" gives 0.
     * A non-numeric value throws NumberFormatException.
     */
    private int getSubTypeIfExist(MapProperties props, String defVal) {
        return (props != null && props.containsKey("subType"))
                ? Integer.parseInt(props.get("subType", defVal, String.class))
                : Integer.parseInt(defVal);
    }

    /**
     * For a rectangle, returns its width converted to meters; any other shape gets the default
     * unchanged.
     */
    private float getWidthIfExist(MapObject mapObject, float defVal) {
        float width = defVal;
        if (mapObject instanceof RectangleMapObject) {
            width = ((RectangleMapObject) mapObject).getRectangle().getWidth()
                    / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        }
        return width;
    }

    /**
     * Height counterpart of getWidthIfExist, with the same rectangle-only conversion.
     */
    private float getHeightIfExist(MapObject mapObject, float defVal) {
        float height = defVal;
        if (mapObject instanceof RectangleMapObject) {
            height = ((RectangleMapObject) mapObject).getRectangle().getHeight()
                    / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        }
        return height;
    }

    /**
     * Reading flippedX as a boolean throws ClassCastException when it is stored as a string. The
     * catch then parses the string, so "true" gives true. A missing key returns def.
     */
    private boolean getIsFlippedXIfExist(MapObject mapObject, boolean def) {
        if (mapObject.getProperties().containsKey("flippedX")) {
            try {
                def = (boolean) mapObject.getProperties().get("flippedX", Boolean.class);
            } catch (ClassCastException ex) {
                def = Boolean.parseBoolean((String) mapObject.getProperties().get("flippedX"));
            }
        }
        return def;
    }


    /**
     * Places a body from a map rectangle in map units and a rotation in degrees, dividing by PPM
     * to get meters. It starts at (x, y + height), adds the half diagonal at theta minus the
     * angle, then shifts by half the height at 90 degrees plus the angle. The body angle is set to
     * the negated rotation. For a 64 by 32 rectangle at (0, 0), with PPM 32 and rotation 0, the
     * body ends at (1, 1) with angle 0.
     */
    public static void rotateObject(Body body, float x1, float y1, float width1, float height1,
                                    float rotation, float PPM) {
        // DEGTORAD equals pi/180, so 90 degrees becomes about 1.5708 radians.
        float DEGTORAD = 0.0174532925199432957f;
        Vector2 pos = new Vector2(x1 / PPM, (y1 + height1) / PPM);
        float angle = DEGTORAD * rotation;
        float radius = (float) (Math.sqrt(width1 * width1 + height1 * height1) / 2) / PPM;

        // theta is the angle of the rectangle's diagonal above its width, for example atan(0.5),
        // about 0.4636, for a 64 by 32 rectangle.
        double theta = Math.atan(height1 / width1);
        pos = pos.add((float) (radius * Math.cos(-angle + theta)), (float) (radius * Math.sin(-angle + theta))).add((float) (height1 / PPM / 2 * Math.cos((90) * DEGTORAD + angle)), (float) (-(height1 / PPM / 2) * Math.sin((90) * DEGTORAD + angle)));
        body.setTransform(pos, -angle);
    }

    /**
     * Same position math as rotateObject, but the result is returned instead of moving a body. z
     * holds the angle in radians, without the sign flip that rotateObject applies to the body.
     */
    private Vector3 getPositionAndRadians(float x1, float y1, float width1, float height1,
                                          float rotation, float PPM) {
        float DEGTORAD = 0.0174532925199432957f;
        Vector3 pos = new Vector3(x1 / PPM, (y1 + height1) / PPM, 0);
        float angle = DEGTORAD * rotation;
        float radius = (float) (Math.sqrt(width1 * width1 + height1 * height1) / 2) / PPM;

        double theta = Math.atan(height1 / width1);
        pos = pos.add((float) (radius * Math.cos(-angle + theta)), (float) (radius * Math.sin(-angle + theta)), 0).add((float) (height1 / PPM / 2 * Math.cos((90) * DEGTORAD + angle)), (float) (-(height1 / PPM / 2) * Math.sin((90) * DEGTORAD + angle)), 0);
        pos.z = angle;
        return pos;
    }

    /**
     * With even true, only odd indices 1, 3, 5 and so on are scanned: the y values of an
     * interleaved x,y vertex array. For {0, 10, 5, 74, 8, 40} it returns 74. With even false every
     * entry is scanned. An empty array, or fewer than two entries when even is true, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static float getMax(float[] inputArray, boolean even) {
        float maxValue = 0;
        if (even) {
            maxValue = inputArray[1];
            for (int i = 1; i < inputArray.length; i = i + 2) {
                if (inputArray[i] > maxValue) {
                    maxValue = inputArray[i];
                }
            }
        } else {
            maxValue = inputArray[0];
            for (int i = 1; i < inputArray.length; i++) {
                if (inputArray[i] > maxValue) {
                    maxValue = inputArray[i];
                }
            }
        }
        return maxValue;
    }

    /**
     * Minimum counterpart of getMax with the same index rules. For {0, 10, 5, 74, 8, 40} with even
     * true it returns 10.
     */
    public static float getMin(float[] inputArray, boolean even) {
        float minValue;
        if (even) {
            minValue = inputArray[1];
            for (int i = 1; i < inputArray.length; i = i + 2) {
                if (inputArray[i] < minValue) {
                    minValue = inputArray[i];
                }
            }
        } else {
            minValue = inputArray[0];
            for (int i = 1; i < inputArray.length; i++) {
                if (inputArray[i] < minValue) {
                    minValue = inputArray[i];
                }
            }
        }
        return minValue;
    }

    /**
     * The value must be a String. "6.5" gives 6.5, while a bad number such as "abc" is logged
     * under TAG and the default is returned.
     */
    public float getParametrIfExistFloat(MapProperties properties, String paramTag, float defValue) {
        if (properties.containsKey(paramTag)) {
            try {
                defValue = Float.parseFloat((String) properties.get(paramTag));
            } catch (NumberFormatException ex) {
                CoreUtils.write(TAG, "Wrong param type " + paramTag);
            }
        }
        return defValue;
    }

    /**
     * Parses "x:y" into a new two-element array, so "100:250" gives {100, 250}. An absent or empty
     * value gives {defX, defY}.
     */
    public float[] getFirstTargetIfExist(MapProperties props, float defX, float defY) {
        float[] def = new float[2];
        if (props.containsKey("first_target")) {
            String data = (String) props.get("first_target");
            if (data != null && !data.isEmpty()) {
                String[] xy = data.split(":");
                def[0] = Float.parseFloat(xy[0]);
                def[1] = Float.parseFloat(xy[1]);
                return def;
            }
        }
        def[0] = defX;
        def[1] = defY;
        return def;
    }

    /**
     * helicopter_start is converted by HELICOPTER_MODE.fromString; without the key the given
     * default is returned unchanged.
     */
    public HelicopterMachineObject.HELICOPTER_MODE getHelicopterTypeIfExist(MapProperties properties, HelicopterMachineObject.HELICOPTER_MODE defType) {
        if (properties.containsKey("helicopter_start")) {
            String type = (String) properties.get("helicopter_start");
            defType = HelicopterMachineObject.HELICOPTER_MODE.fromString(type);
        }
        return defType;
    }
}

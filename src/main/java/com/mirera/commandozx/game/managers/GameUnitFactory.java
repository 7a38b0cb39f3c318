/*
 * Builds libGDX MapObject descriptions of enemies, helicopters and ammo boxes at runtime, in the
 * same key-value form a map object carries. Sizes and positions are given in meters and multiplied
 * by BOX2D_UNITS_PER_METER. Each is stored both in the rectangle and as the x, y, width and height
 * properties. Overloads stack extra keys on a shared base: uncollidible enemies add isCollidible
 * and first_target to a 1 by 2 meter enemy, and helicopters add flippedX, first_target and
 * helicopter_start to a 15 by 5 meter base. Targets are encoded as "x:y" text.
 */
package com.mirera.commandozx.game.managers;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.models.movable.machines.HelicopterMachineObject;
import com.mirera.commandozx.game.models.movable.units.enemys.WaypointHandler;
import com.mirera.commandozx.managers.display.CoreDisplayManager;

public class GameUnitFactory {
    private static final String TAG = "GameUnitFactory";

    /**
     * Scales every input by the same factor. With a factor of k, px 2 and width 1 give a rectangle
     * at x 2k with width k, and those scaled values are repeated in the properties.
     */
    public static MapObject createEnemyMapObject(float px, float py, float width, float height) {
        float boxWidth = width * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float boxHeight = height * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float boxPx = px * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float boxPy = py * CoreDisplayManager.BOX2D_UNITS_PER_METER;

        final RectangleMapObject object = new RectangleMapObject();
        object.getRectangle().set(boxPx, boxPy, boxWidth, boxHeight);

        MapProperties properties = new MapProperties();
        properties.put("categoryBits", 2);
        properties.put("maskBits", 1007);
        properties.put("density", 1);
        properties.put("width", boxWidth);
        properties.put("height", boxHeight);
        properties.put("type", "object");
        properties.put("x", boxPx);
        properties.put("y", boxPy);

        // Dynamic body, whereas the helicopter variant below is kinematic. The other physics keys
        // are the same in both.
        properties.put("bodyType", "DynamicBody");
        properties.put("userData", "3");
        // The keys are built in a separate MapProperties and then copied into the object's own
        // properties in one step.
        object.getProperties().putAll(properties);
        return object;
    }

    /**
     * Same layout as createEnemyMapObject except for the body type and the userData and subType
     * strings.
     */
    public static MapObject createHelicopterMapObject(float px, float py, float width, float height) {
        float boxWidth = width * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float boxHeight = height * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float boxPx = px * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float boxPy = py * CoreDisplayManager.BOX2D_UNITS_PER_METER;

        final RectangleMapObject object = new RectangleMapObject();
        object.getRectangle().set(boxPx, boxPy, boxWidth, boxHeight);

        MapProperties properties = new MapProperties();
        properties.put("categoryBits", 2);
        properties.put("maskBits", 1007);
        properties.put("density", 1);
        properties.put("width", boxWidth);
        properties.put("height", boxHeight);
        properties.put("type", "object");
        properties.put("x", boxPx);
        properties.put("y", boxPy);

        properties.put("bodyType", "KinematicBody");
        properties.put("userData", "8");
        properties.put("subType", "3");
        object.getProperties().putAll(properties);
        return object;
    }

    public static MapObject createEnemyMapObject(Vector2 startPosision, float width, float height) {
        return createEnemyMapObject(startPosision.x, startPosision.y, width, height);
    }

    /**
     * finalPosision is the start point; width and height are not used, and the target is fixed at
     * 0:3.
     */
    public static MapObject createEnemyMapObjectEmergent(Vector2 finalPosision, float width, float height) {
        // The size comes from createEnemyObjectUnCollidible, which always builds a 1 by 2 meter
        // enemy.
        return createEnemyObjectUnCollidible(finalPosision, 0, 3);
    }

    public static MapObject createEnemyObjectUnCollidible(Vector2 startPoint, float endX, float endY, MovingDirectionEnum firstDirection) {
        MapObject object = createEnemyObjectUnCollidible(startPoint, endX, endY);
        // Stores the direction's name text, and a null firstDirection throws NullPointerException
        // here.
        object.getProperties().put("first_direction", firstDirection.name);
        return object;
    }

    public static MapObject createEnemyObjectUnCollidible(Vector2 startPoint, float endX, float endY, MovingDirectionEnum firstDirection, WaypointHandler waypointHandler) {
        MapObject object = createEnemyObjectUnCollidible(startPoint, endX, endY, firstDirection);
        Json json = new Json();
        // Standard JSON output quotes all names and strings, instead of the lighter minimal format
        // libGDX's Json uses by default.
        json.setOutputType(JsonWriter.OutputType.json);

        // The whole waypointHandler is serialised into one string property on the object.
        object.getProperties().put("waypoints", json.toJson(waypointHandler));
        return object;
    }

    /**
     * Always builds a 1 by 2 meter enemy. isCollidible is stored as the text "false", not as a
     * boolean. Float concatenation means endX 0 and endY 3 become the target "0.0:3.0".
     */
    public static MapObject createEnemyObjectUnCollidible(Vector2 startPoint, float endX, float endY) {
        MapObject object = createEnemyMapObject(startPoint, 1, 2);
        object.getProperties().put("isCollidible", "false");
        object.getProperties().put("first_target", endX + ":" + endY);
        return object;
    }

    public static MapObject createHelicopter(Vector2 startPoint) {
        // Helicopters are always 15 by 5 meters before scaling.
        return createHelicopterMapObject(startPoint.x, startPoint.y, 15, 5);
    }

    public static MapObject createHelicopter(Vector2 startPoint, boolean isFliped) {
        MapObject object = createHelicopter(startPoint);
        // flippedX is stored as a Boolean object, unlike the string values used for the other
        // flags.
        object.getProperties().put("flippedX", isFliped);
        return object;
    }

    public static MapObject createHelicopter(Vector2 startPoint, Vector2 targetPoint, boolean isFliped) {
        MapObject object = createHelicopter(startPoint);
        object.getProperties().put("flippedX", isFliped);
        object.getProperties().put("first_target", targetPoint.x + ":" + targetPoint.y);
        return object;
    }

    public static MapObject createHelicopterTyped(Vector2 startPoint, Vector2 targetPoint, boolean isFliped, HelicopterMachineObject.HELICOPTER_MODE type) {
        MapObject object = createHelicopter(startPoint);
        object.getProperties().put("flippedX", isFliped);
        object.getProperties().put("first_target", targetPoint.x + ":" + targetPoint.y);
        // Stores the mode's getName value alongside the same flip and target keys as the overload
        // above.
        object.getProperties().put("helicopter_start", type.getName());
        return object;
    }

    /**
     * Fixed at 1 by 1 meter. Unlike enemies and helicopters, no bodyType key is set, and its
     * category and mask values differ from theirs.
     */
    public static MapObject createAmmoBox(float px, float py) {
        float boxWidth = 1 * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float boxHeight = 1 * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float boxPx = px * CoreDisplayManager.BOX2D_UNITS_PER_METER;
        float boxPy = py * CoreDisplayManager.BOX2D_UNITS_PER_METER;

        final RectangleMapObject object = new RectangleMapObject();
        object.getRectangle().set(boxPx, boxPy, boxWidth, boxHeight);

        MapProperties properties = new MapProperties();
        properties.put("categoryBits", 10);
        properties.put("maskBits", 6);
        properties.put("density", 1);
        properties.put("width", boxWidth);
        properties.put("height", boxHeight);
        properties.put("type", "object");
        properties.put("x", boxPx);
        properties.put("y", boxPy);

        properties.put("userData", "1");
        properties.put("subType", "1");
        object.getProperties().putAll(properties);
        return object;
    }

    /**
     * Marines are ordinary 1 by 2 meter enemies that carry an extra subType of "1".
     */
    public static MapObject createMarine(float px, float py) {
        MapObject object =  createEnemyMapObject(px, py, 1, 2);
        object.getProperties().put("subType", "1");
        return object;
    }

}

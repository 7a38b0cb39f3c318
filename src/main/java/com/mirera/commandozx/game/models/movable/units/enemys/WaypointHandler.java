/*
 * Holds an ordered list of waypoints with a cursor that starts before the first point. Callers
 * advance with moveNext and read the current point with getWaypoint. When moveNext is called at
 * the last point, or on an empty list, the list is cleared and dropped, so one pass consumes the
 * handler. write and read store the points as a JSON array of x/y objects under the key waypoints.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class WaypointHandler implements Json.Serializable {

    private static final String TAG = WaypointHandler.class.getSimpleName();
    public ArrayList<Vector2> waypoints = new ArrayList<>();
    /**
     * -1 means no point is selected yet, and dispose puts it back to -1.
     */
    private int indexPointer = -1;

    public void setWaypointsArray(ArrayList<Vector2> waypointsArray) {
        // The given list is stored as is rather than copied, so a later dispose also empties the
        // caller's list.
        waypoints = waypointsArray;
    }

    public ArrayList<Vector2> getWaypointsArray() {
        return waypoints;
    }

    public void removeWaypoint(Vector2 waypoint) {
        if (!isWaypointsEmpty()) {
            int index = -1;
            int current = 0;
            for (Vector2 wp : waypoints) {
                // Only the first point within 0.1 on both axes is removed.
                if (wp.epsilonEquals(waypoint, 0.1f)) {
                    index = current;
                    break;
                }
                current++;
            }
            if (index > -1 && index < waypoints.size()) {
                waypoints.remove(index);
            }
        }
    }

    public boolean moveNext() {
        boolean isMoved = false;

        // Advances while another point remains. With three points, the pointer goes -1, 0, 1, 2,
        // and the fourth call disposes the list and returns false.
        if (!isWaypointsEmpty() && indexPointer < waypoints.size() - 1) {
            indexPointer++;
            isMoved = true;
        } else {
            dispose();
            isMoved = false;
        }
        return isMoved;
    }

    public Vector2 getWaypoint() {
        // Before the first moveNext() the index is -1, so calling this then on a non-empty list
        // throws.
        return (isWaypointsEmpty() || indexPointer >= waypoints.size()) ? null : waypoints.get(indexPointer);
    }

    public int getCurrentIndex() {
        return indexPointer;
    }

    public boolean isWaypointsEmpty() {
        // A disposed handler, whose list is null, also counts as empty.
        return waypoints == null || waypoints.size() <= 0;
    }

    /**
     * After using must be disposed
     */
    public void dispose() {
        if (waypoints != null) {
            // Clearing before the reference is dropped empties the list for anyone else holding
            // it.
            waypoints.clear();
        }
        waypoints = null;
        indexPointer = -1;
    }

    @Override
    public void write(Json json) {
        if (waypoints != null) {
            json.writeArrayStart("waypoints");
            for (Vector2 position : waypoints) {
                json.writeObjectStart();
                json.writeValue("x", position.x);
                json.writeValue("y", position.y);
                json.writeObjectEnd();
            }
            json.writeArrayEnd();
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        JsonValue parse = jsonData.child();
        // Takes the first child of the given value, which write produces as the waypoints array;
        // any other shape leaves the current list unchanged.
        if (parse != null && parse.isArray()) {
            ArrayList<Vector2> waypoints = new ArrayList<Vector2>(jsonData.size);
            Iterator<JsonValue> it = parse.iterator();
            while (it.hasNext()) {
                parse = it.next();
                JsonValue value = parse.child();
                // Relies on each element holding x and then y, in the order write emits them.
                Float x = value.asFloat();
                Float y = value.next.asFloat();
                Vector2 v = new Vector2(x, y);
                waypoints.add(v);
            }
            setWaypointsArray(waypoints);
        }
    }

    /**
     * Will clear previous waypoints
     */
    public void reset() {
        // Unlike dispose, this keeps the list object and the index pointer.
        if (!isWaypointsEmpty()) {
            waypoints.clear();
        }
    }
}

/*
 * Listener for Box2DMapObjectParser that has the parser build bodies only from objects placed in a
 * buffer, not from the objects stored in the map's layers. Callers fill the buffer with
 * addMapObjectBuffer or setMapObjectsBuffer before a parse. When the parser asks for a layer's
 * objects, the buffer's contents are queued and the buffer is emptied. The create hooks pass each
 * object through unchanged, and the created callbacks do nothing.
 */
package com.mirera.commandozx.managers.map;

import com.badlogic.gdx.maps.Map;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.utils.Array;

import net.dermetfan.gdx.physics.box2d.Box2DMapObjectParser;

public class MyBox2dParsingAdapter implements Box2DMapObjectParser.Listener {


    /**
     * setMapObjectsBuffer replaces this with the caller's own array, which is then the one emptied
     * after the next layer load.
     */
    private Array<MapObject> mMapObjectsBuffer = new Array<MapObject>();

    @Override
    public void init(Box2DMapObjectParser parser) {

    }

    public void setMapObjectsBuffer(Array<MapObject> buffer) {
        this.mMapObjectsBuffer = buffer;
    }

    public void addMapObjectBuffer(MapObject mapObject) {
        // Null objects are skipped, so the parser never receives a null from the buffer.
        if (mapObject != null) this.mMapObjectsBuffer.add(mapObject);
    }

    @Override
    public void load(Map map, Array<MapLayer> queue) {
        MapLayers mapLayers = map.getLayers();

        // Every layer of the map is queued; only the first layer load below receives the buffered
        // objects.
        queue.ensureCapacity(mapLayers.getCount());

        for (MapLayer mapLayer : mapLayers)
            queue.add(mapLayer);

    }

    public void clearMapBuffer() {
        mMapObjectsBuffer.clear();
    }

    // Queues only the buffered objects, ignoring the layer's own objects
    @Override
    public void load(MapLayer layer, Array<MapObject> queue) {
        if (mMapObjectsBuffer != null) {
            for (MapObject object : mMapObjectsBuffer) {
                queue.add(object);
            }

            // Emptying right after queuing means each filled object reaches the parser once; an
            // array passed in through setMapObjectsBuffer is emptied as well.
            clearMapBuffer();
        }
    }

    @Override
    public MapObject createObject(MapObject mapObject) {
        return mapObject;
    }

    @Override
    public MapObject createBody(MapObject mapObject) {
        return mapObject;
    }

    @Override
    public MapObject createFixtures(MapObject mapObject) {
        return mapObject;
    }

    @Override
    public MapObject createFixture(MapObject mapObject) {
        return mapObject;
    }

    @Override
    public MapObject createJoint(MapObject mapObject) {
        return mapObject;
    }

    @Override
    public void created(Body body, MapObject mapObject) {

    }

    @Override
    public void created(Fixture fixture, MapObject mapObject) {

    }

    @Override
    public void created(Joint joint, MapObject mapObject) {

    }

}

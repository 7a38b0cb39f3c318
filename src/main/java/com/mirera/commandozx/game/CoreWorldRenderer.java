/*
 * Draws one frame of a CoreWorld with the world's own camera and map batch, interleaving tile
 * layers and game object groups inside one batch so that later calls paint over earlier ones. The
 * HUD and, when enabled, the Box2D and shape debug overlays are drawn afterwards. switchDebug and
 * zoomCamera step a shared zoom counter that turns the debug overlays on and zooms the camera out.
 */
package com.mirera.commandozx.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.managers.map.CoreTiledMapManager;
import com.mirera.commandozx.screen.GameScreen;

public class CoreWorldRenderer {
    public static final String TAG = "CoreWorldRenderer";

    /**
     * Static, so the flag is shared by every renderer and outlives this instance.
     */
    public static boolean isBox2dDebug = false;
    private CoreWorld mWorld;
    private OrthographicCamera mCamera;
    private Box2DDebugRenderer mBox2dRenderer;
    private ShapeRenderer mShapeRenderer;
    private CoreTiledMapManager mapManager;

    public CoreWorldRenderer(CoreWorld world) {
        this.mWorld = world;
        // Same camera object as the world's, so zoom changes made here also change the world view.
        this.mCamera = mWorld.mCamera;
        mapManager = mWorld.getMapManager();
        mBox2dRenderer = new Box2DDebugRenderer();
        mShapeRenderer = new ShapeRenderer();
        mShapeRenderer.setProjectionMatrix(mCamera.combined);
    }

    public void render() {
        if (mWorld != null) {
            // update tiled renderer view by camera
            mWorld.setCameraForTiledRenderer(mCamera);
            // render tiled objects
            mapManager.renderBegin();
            // render ground layer
            mapManager.renderGroundLayer();
            // render foreground layer
            mapManager.renderForegroundLayer();

            // render world objects and player
            mWorld.mGameObjectsController.renderWorldGameObjects(mapManager.mMapBatch, 1f);
            mWorld.mGameObjectsController.renderPlayer(mapManager.mMapBatch, 1f);

            // The top-low layer is drawn after the player so it covers the player. Bullets come
            // after it, and the top-high layer covers bullets but not sheltered enemies, grenades,
            // bomber or scores.
            mapManager.renderTopLowLayer();

            mWorld.mGameObjectsController.renderBullets(mapManager.mMapBatch, 1f);

            mapManager.renderTopHighLayer();

            mWorld.mGameObjectsController.renderShelteredEnemys(mapManager.mMapBatch, 1f);

            mWorld.mGameObjectsController.renderGrenades(mapManager.mMapBatch, 1f);

            mWorld.mGameObjectsController.renderBomber(mapManager.mMapBatch, 1f);

            mWorld.mGameObjectsController.renderScoreOnMap(mapManager.mMapBatch, 1f);

            mapManager.renderEnd();

            // The HUD draws after renderEnd, outside the map batch, so it sits over the whole map.
            mWorld.renderHudStage();

            renderBox2dDebug();
            // render shape renderer
            renderShapeRenderer();
        }
    }

    private void renderBox2dDebug() {
        if (isBox2dDebug) mBox2dRenderer.render(mWorld.getBox2dWorld(), mCamera.combined);

    }

    private void renderShapeRenderer() {
        if (isBox2dDebug) {
            // Set again each frame because the camera moves, which makes the matrix set in the
            // constructor stale.
            mShapeRenderer.setProjectionMatrix(mCamera.combined);
            // render camera rectangle and center camera limit
            mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            mShapeRenderer.setColor(Color.WHITE);
            mShapeRenderer.rect(mWorld.mCameraRectangle.x, mWorld.mCameraRectangle.y,
                    mWorld.mCameraRectangle.getWidth(), mWorld.mCameraRectangle.getHeight());
            // Horizontal line at the camera's lower limit.
            mShapeRenderer.line(0f, mWorld._centerCameraLimit, GameScreen.UNIT_WIDTH,
                    mWorld._centerCameraLimit);

            mShapeRenderer.setColor(Color.BLUE);
            // Strike areas are outlined in blue.
            Array<Rectangle> strireRect = mWorld.mGameObjectsController.getStrikeRectangles();
            for (Rectangle rectangle : strireRect) {
                mShapeRenderer.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
            }
            mShapeRenderer.end();
        }
    }

    public void restart() {

    }

    int currentZoom = 0;

    public void switchDebug() {
        if (mCamera != null) {
            // Each call advances the counter: the first turns debug on at zoom 1, the next three
            // give zoom 2, 3 and 4. The fifth exceeds 4, turns debug off, sets zoom 1 and resets
            // the counter to 0, so the cycle repeats.
            currentZoom++;
            if (currentZoom == 1) {
                isBox2dDebug = true;
            } else if (currentZoom > (4)) {
                isBox2dDebug = false;
                // move to first normal
                currentZoom = 1;
            }

            if (isBox2dDebug) {
                // enable according to zoom position
                mCamera.zoom = currentZoom;
            } else {
                mCamera.zoom = currentZoom;
                currentZoom = 0;
            }
            mCamera.update();
        }
    }

    public void zoomCamera(double zoomFactor) {
        if (mCamera != null) {
            int zoomRound = (int) Math.round(zoomFactor);
            // The rounded factor matters only for this equality check; when it differs, the
            // counter still advances one step as in switchDebug. Example: factor 3.4 rounds to 3,
            // and with currentZoom 1 the zoom becomes 2. The new zoom reaches the combined matrix
            // at the camera's next update().
            if (zoomRound == currentZoom) {
                return;
            }
            currentZoom++;
            if (currentZoom == 1) {
                isBox2dDebug = true;
            } else if (currentZoom > (4)) {
                isBox2dDebug = false;
                // move to first normal
                currentZoom = 1;
            }

            if (isBox2dDebug) {
                // enable according to zoom position
                mCamera.zoom = currentZoom;
            } else {
                mCamera.zoom = currentZoom;
                currentZoom = 0;
            }
        }
    }


    public void dispose() {
        // Frees only the two renderers created here; the map manager and the world belong to
        // CoreWorld.
        mShapeRenderer.dispose();
        mBox2dRenderer.dispose();
    }
}

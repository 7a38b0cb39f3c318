/*
 * A truck enemy with a two-frame looping animation works out its waypoints when it starts moving.
 * At each waypoint stop it drops one enemy soldier beside itself through GameUnitFactory. A
 * grenade contact also queues it for removal.
 */
package com.mirera.commandozx.game.models.movable.machines;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.managers.GameUnitFactory;
import com.mirera.commandozx.game.models.GameObjectBase;
import com.mirera.commandozx.game.models.movable.GrenadeBoom;
import com.mirera.commandozx.utils.Assets;

public class TruckMovableObject extends MachineMovableObject {
    private static final String TAG = "TrackMovableObject";
    private static final String ATLAS_TAG = "Truck";

    /**
     * A fixed size written into screenRectangle in setBody, after the base setup.
     */
    private final float WIDTH = 7f;
    private final float HEIGHT = 4f;
    /**
     * Limits each stop to one soldier; it is set on the stop and cleared when the truck drives on.
     */
    private boolean isEnemyDropping = false;


    public TruckMovableObject() {
        super();

        TextureAtlas textureAtlas = getTextureAtlas(Assets.trackAtlas);

        if (textureAtlas != null) {
            killedRegion = textureAtlas.findRegion(ATLAS_TAG + "3");
            Array<TextureRegion> regions = new Array<>(2);
            TextureRegion region;
            // Frames are the regions named Truck1 and Truck2; a missing region is skipped, and
            // Truck3 is the killed image.
            for (int i = 0; i < 2; i++) {
                region = textureAtlas.findRegion(ATLAS_TAG + (i + 1));
                if (region != null) {
                    regions.add(region);
                }
            }

            // Half a unit of elapsed time per frame, looping; the base controllAnimation drives it
            // with _elapsedTime.
            mAnimation = new Animation(0.5f, regions, Animation.PlayMode.LOOP);
        }
    }


    @Override
    public void setBody(Body body) {
        super.setBody(body);

        screenRectangle.height = HEIGHT;
        screenRectangle.width = WIDTH;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    protected void moveNextWaypoint() {
        super.moveNextWaypoint();
        this.isEnemyDropping = false;
    }

    @Override
    protected void onWaypointStop() {
        super.onWaypointStop();
        if (!isEnemyDropping) {
            dropDownEnemy();
            isEnemyDropping = true;
        }
    }

    private void dropDownEnemy() {
        // Spawns a 1 by 2 soldier at the body's y. When flipped it appears 1.5 left of the body x;
        // otherwise 0.5 past the right edge. With body x 10 and width 7, that is 8.5 or 17.5.
        final MapObject soldierObject = GameUnitFactory.createEnemyMapObject(isFlippedX ? (mBody.getPosition().x - 1.5f) : (mBody.getPosition().x + screenRectangle.width + 0.5f),
                mBody.getPosition().y, 1f, 2f);
        if (soldierObject != null) {
            mGameObjectsController.prepareObjectToAdd(soldierObject);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }


    @Override
    protected void startMoving() {
        super.startMoving();

        // Runs after the start, so the waypoints use the truck's y at that moment, taken from the
        // current camera width.
        countStopPositions();
    }

    @Override
    public boolean isContactByBody(Body body) {
        if (super.isContactByBody(body)) {
            GameObjectBase damageSource = (GameObjectBase) body.getUserData();
            if (damageSource != null && damageSource instanceof GrenadeBoom) {
                if (mGameObjectsController != null) {
                    mGameObjectsController.addForRemove(this);
                }
            }
        }
        // Always returns false, even after the base class has handled the contact.
        return false;
    }

}

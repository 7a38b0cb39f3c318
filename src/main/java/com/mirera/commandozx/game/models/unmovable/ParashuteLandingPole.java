/*
 * A scripted parachute drop that delivers either an ammo box or a marine. The drop begins once the
 * object's y comes within 1 unit below the camera's top edge. A two-second scene2d action then
 * moves the actor from a start point PARACHUTE_DIST to the right and PARACHUTE_ALT above the
 * landing spot down onto it, while fading in. The parachute sprite follows the actor each act, and
 * the shadow stays at landing height centred beneath it. When the action finishes, the matching
 * unit is created next to the landing spot and this object is queued for removal.
 */
package com.mirera.commandozx.game.models.unmovable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mirera.commandozx.game.managers.GameUnitFactory;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;

public class ParashuteLandingPole extends UnmovableGameObject {

    private static final String TAG = ParashuteLandingPole.class.getName();

    public enum ParachuteType {
        AMMO, MARINE
    }

    ;

    private ParachuteType mParachuteType;

    private Sprite mShadowSprite;
    private Sprite mParachuteSprite;
    private TextureRegion mParachuteRegion;

    private float _parachuteWidth = 0;
    private float _parachuteDeltaX;
    private float _parachuteDeltaY;

    public static final float SHADOW_HEIGHT = 0.5f;
    public static final float SHADOW_WIDTH = 1f;
    public static final float PARACHUTE_DIST = 4f;
    public static final float PARACHUTE_ALT = 5f;
    boolean isStartedAction = false;

    public ParashuteLandingPole(final ParachuteType type) {
        super();
        mParachuteType = type;
        TextureAtlas atlas = Assets.getTextureAtlas(Assets.mapExtrasAtlas);
        if (atlas != null) {
            TextureRegion region = atlas.findRegion("ParachuteT");
            if (region != null) {
                mShadowSprite = new Sprite(region);
                mShadowSprite.setSize(region.getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER, region.getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER);
            }
            mParachuteRegion = atlas.findRegion(type == ParachuteType.AMMO ? "ParachuteBox" : "ParachuteVdv");
            if (mParachuteRegion != null) {
                mParachuteSprite = new Sprite(mParachuteRegion);
                mParachuteSprite.setSize(mParachuteRegion.getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER, mParachuteRegion.getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER);
                _parachuteWidth = mParachuteSprite.getWidth();
            }
        }

        if (mShadowSprite != null && mParachuteSprite != null) {
            // Offset that places the parachute relative to the shadow. For example, a parachute 2
            // wide and a shadow 1 wide give -1 + 1 = 0.
            _parachuteDeltaX = -mParachuteSprite.getWidth() / 2 + mShadowSprite.getWidth();
        }
        // The actor starts invisible so that fadeIn can bring it to full opacity. The shadow
        // copies this alpha every act.
        this.getColor().a = 0;
    }

    @Override
    public void setBody(final Body body) {
        super.setBody(body);
        // The rectangle takes the raw body position, with no screen transform, so it shares units
        // with the sprites.
        screenRectangle.x = body.getPosition().x;
        screenRectangle.y = body.getPosition().y;
        if (mShadowSprite != null) {
            mShadowSprite.setPosition(screenRectangle.x, screenRectangle.y);
        }
        if (mParachuteSprite != null) {
            // For example, a body at (10, 20) with _parachuteDeltaX 0.5 and _parachuteDeltaY at
            // its default 0 puts the actor at (14.5, 25).
            this.setPosition(screenRectangle.x + PARACHUTE_DIST + _parachuteDeltaX, screenRectangle.y + PARACHUTE_ALT + _parachuteDeltaY);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Checked before the sprites are positioned so that a freshly started action is already
        // reflected this frame.
        controllStartAction();
        if (mParachuteSprite != null) {
            mParachuteSprite.setPosition(this.getX(), this.getY());
        }
        if (mShadowSprite != null) {
            // The shadow is centred under the parachute, at the actor's x plus half the parachute
            // width minus half the shadow width. Its y stays fixed at the landing height.
            mShadowSprite.setPosition(this.getX() + (_parachuteWidth / 2) - mShadowSprite.getWidth() / 2, screenRectangle.y);
            mShadowSprite.setAlpha(this.getColor().a);
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Nothing is drawn until the drop has started.
        if (isStartedAction) {
            if (mShadowSprite != null) {
                mShadowSprite.draw(batch, parentAlpha);
            }
            if (mParachuteSprite != null) {
                mParachuteSprite.draw(batch, parentAlpha);
            }
        }
    }

    protected void controllStartAction() {
        // Requires a controller, since it is read without a null check. For example, a camera at y
        // 10 with height 20 starts the drop once y ≤ 29. The flag keeps it from starting twice.
        if (!isStartedAction && screenRectangle.y <= mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height - 1) {
            startAction();
            isStartedAction = true;
        }
    }

    protected void startAction() {
        // The move to the landing point and the fade-in run together for 2 seconds. The runnable
        // only runs after both finish, so the unit appears when the parachute lands.
        this.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(screenRectangle.x + _parachuteDeltaX, screenRectangle.y, 2), Actions.fadeIn(2)), Actions.run(new Runnable() {
            @Override
            public void run() {
                dropDownEnemy();
                if (mGameObjectsController != null) {
                    mGameObjectsController.addForRemove(ParashuteLandingPole.this);
                }
            }
        })));
    }

    /**
     * The unit is placed 0.5 to the right of the landing spot. Its map object is handed to the
     * controller, which adds it as a new object.
     */
    protected void dropDownEnemy() {
        MapObject mapObject = null;
        switch (mParachuteType) {
            case AMMO:
                mapObject = GameUnitFactory.createAmmoBox(screenRectangle.x + 0.5f, screenRectangle.y);
                break;
            case MARINE:
                mapObject = GameUnitFactory.createMarine(screenRectangle.x + 0.5f, screenRectangle.y);
                break;
        }
        if (mapObject != null) {
            mGameObjectsController.prepareObjectToAdd(mapObject);
        }
    }

}

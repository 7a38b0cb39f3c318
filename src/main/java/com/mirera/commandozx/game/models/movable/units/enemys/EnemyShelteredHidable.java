/*
 * Models a sheltered enemy that alternates between exposed and hidden on a timer. Once the unit
 * comes into the camera view, controllStartAction connects a random delay handler whose finishing
 * callback, delayFinished, flips isHiding, and act advances that handler every frame. While
 * hidden, the unit skips the base handling of a ready weapon, does not turn and does not update
 * its animated body wrapper. It is drawn as a single static hide texture instead. Any bullet or
 * grenade blast that touches its body kills it, whichever phase it is in.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.models.movable.BulletGameObject;
import com.mirera.commandozx.game.models.movable.GrenadeBoom;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.GameDelayHandler;
import com.mirera.commandozx.managers.GameDelayHandlerRandom;
import com.mirera.commandozx.managers.GameObjectAnimationHelper;
import com.mirera.commandozx.utils.Assets;

@SuppressWarnings({"unused", "FieldCanBeLocal", "ClassCanBeRecord"})
public class EnemyShelteredHidable extends EnemySheltered implements GameDelayHandler.GameDelayHandlerCallback {
    private static final String TAG = EnemyShelteredHidable.class.getSimpleName();

    // Toggled only by delayFinished and cleared by reset; the draw, update, turning and firing
    // overrides below read it to choose their branch.
    public boolean isHiding = false;

    // Counts ready-weapon events while exposed, going 3, 2, 1 and then wrapping back to 3.
    private int _hidingCounter = 3;
    private TextureRegion mHideTextureRegion;
    private GameDelayHandler mGameDelayHandler;

    public EnemyShelteredHidable() {
        super();
        mAnimationHelperBody = new GameObjectAnimationHelper();
        // The hide frame is looked up in the body atlas under the body tag plus the suffix Hide;
        // drawHidingTexture skips drawing while this region is null.
        mHideTextureRegion = mAnimationHelperBody.getTextureRegionByTag(getBodyAtlasTag() + "Hide", getTextureAtlas(Assets.bodyAtlas));
        // The handler calls back into this unit through delayFinished, and it is connected only in
        // controllStartAction, once the unit is on screen.
        mGameDelayHandler = new GameDelayHandlerRandom(this, 0.5f);
        mGameDelayHandler.setDelay(2f);
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.SHELTERED_HIDIBLE;
    }

    @Override
    public void reset() {
        super.reset();
        // A reused unit always starts in the exposed phase.
        isHiding = false;
    }

    @Override
    protected boolean startActive(float deltaMetres) {
        return super.startActive(deltaMetres);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (mGameDelayHandler != null) {
            // Advances the hide/show timer by the frame time.
            mGameDelayHandler.update(delta);
        }

        controllCollidableState();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
    }

    @Override
    public void weaponReady(Weapon weapon) {
        // A ready weapon reaches the base class only while exposed, so the base firing logic is
        // skipped during the hidden phase.
        if (!isHiding) {
            super.weaponReady(weapon);
            _hidingCounter--;
            if (_hidingCounter <= 0) {
                _hidingCounter = 3;
            }
        }
    }

    @Override
    public void weaponNotReady(Weapon weapon) {
        super.weaponNotReady(weapon);
    }

    @Override
    protected void controllStartAction(float metres) {
        if (!this.isStartedAction) {
            // if enemy appear at camera rectangle than start initiation
            if (screenRectangle.y <= mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height + metres) {
                // isStartedAction makes this a one-time step, and it connects the free-live state
                // timer and the hide/show timer together.
                this.isStartedAction = true;
                if (this.mFreeLiveIterator != null) this.mFreeLiveIterator.connect();
                if (this.mGameDelayHandler != null) this.mGameDelayHandler.connect();
            }
        }
    }

    @Override
    protected void doDirectionChangeIfAllowed(MovingDirectionEnum old, MovingDirectionEnum current) {
        if (!isHiding) {
            super.doDirectionChangeIfAllowed(old, current);
        }
    }

    @Override
    protected void updateBodyWrapper(float delta) {
        if (!isHiding) {
            super.updateBodyWrapper(delta);
        }
    }

    @Override
    protected void drawBodyWrapper(Batch batch, float alpha) {
        if (!isHiding) {
            super.drawBodyWrapper(batch, alpha);
        } else {
            drawHidingTexture(batch);
        }
    }

    private void drawHidingTexture(Batch batch) {
        if (mHideTextureRegion != null) {
            // The hide frame is drawn at the unit's screen position with a fixed 3 by 3 size,
            // independent of the body wrapper's frame size.
            batch.draw(mHideTextureRegion, screenRectangle.x, screenRectangle.y, 3f, 3f);
        }
    }

    @Override
    protected void controllWhenGoFromShelter() {
        //nothings done now
    }

    private void controllCollidableState() {
        if (isHiding) {
            if (mBody.isActive()) {
            }
        } else {
            if (!mBody.isActive()) {
            }
        }
    }

    public boolean isHiding() {
        return isHiding;
    }

    @Override
    public void startOver() {
        //nothing done right now
    }

    @Override
    public void pausedDelay() {
        //nothing done right now
    }

    @Override
    public void delayFinished() {
        // Each finished delay flips the phase, so the unit alternates between hidden and exposed.
        isHiding = !isHiding;
        if (!isHiding) {
            // Returning to the exposed phase reconnects automatic shooting so that firing resumes.
            if (this.mAuthomaticShootingHandler != null) this.mAuthomaticShootingHandler.connect();
        }
    }

    @Override
    public boolean isContactByBody(Body body) {
        boolean isContact = false;
        Object data = body.getUserData();
        // Only grenade blasts and bullets count as hits; any other body returns false and leaves
        // the unit alive.
        if (data instanceof GrenadeBoom || data instanceof BulletGameObject) {
            kill();
            isContact = true;
        }
        return isContact;
    }
}

/*
 * A two-leaf gate built from five "Gateway" frames of 0.1s each, 0.5s in all. The left leaf uses
 * the base class region and the right leaf uses a second, mirrored region on the same animation.
 * Each leaf covers half the door's width. open, close, update and draw drive both leaves together
 * so that they stay in step.
 */
package com.mirera.commandozx.game.models.doors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.mirera.commandozx.utils.AnimationRegion;

public class BigBridgeDoors extends DoorAnimated {
    private static final float ANIM_DUR = 0.1f;
    private final static String TAG = "BigBridgeDoors";
    private static final String ATLAS_TAG = "Gateway";
    /**
     * This field initializer runs after the base class's instance initializer, so mCurrentRegion
     * already exists here. The two regions share one Animation, but each keeps its own playback
     * state.
     */
    private AnimationRegion mRightAnimationRegion = new AnimationRegion(mCurrentRegion.getAnimation());

    public BigBridgeDoors() {
        mRightAnimationRegion.flipX(true);
    }


    @Override
    public void setBounds(float x, float y, float width, float height) {
        this._positionX = x;
        this._positionY = y;
        this._width = width;
        this._height = height;
        if (this.mCurrentRegion != null) {
            // For example, x=10 and width=4 put the left leaf at 10–12 and the right leaf at
            // 12–14.
            this.mCurrentRegion.setBounds(_positionX, _positionY, _width / 2, _height);
        }
        if (this.mRightAnimationRegion != null) {
            this.mRightAnimationRegion.setBounds(_positionX + width / 2, _positionY, _width / 2, _height);
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        if (this.mRightAnimationRegion != null) {
            this.mRightAnimationRegion.draw(batch, alpha);
        }
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // The right leaf advances only while the left one plays. Both are started and reset
        // together, so their frames line up.
        if (this.mRightAnimationRegion != null && this.mCurrentRegion.isPlaying()) {
            this.mRightAnimationRegion.update(dt);
        }
    }

    @Override
    public String getAtlasTag() {
        return ATLAS_TAG;
    }

    @Override
    public int getAnimationSize() {
        return 5;
    }

    @Override
    public float getAnimationDuration() {
        return ANIM_DUR;
    }

    @Override
    public void open() {
        if (this.mAnimation != null) {
            if (!this.isOpenNow) {
                // Same logic as the base open, applied to both leaves.
                this.mCurrentRegion.setAnimationMode(Animation.PlayMode.NORMAL);
                this.mCurrentRegion.reset();
                this.mRightAnimationRegion.setAnimationMode(Animation.PlayMode.NORMAL);
                this.mRightAnimationRegion.reset();
            }
            this.isOpenNow = true;
            this.mCurrentRegion.play();
            this.mRightAnimationRegion.play();
        }
    }

    @Override
    public void close() {
        if (this.mAnimation != null) {
            if (this.isOpenNow) {
                // Same logic as the base close, with both leaves rewound to play in reverse.
                this.mCurrentRegion.setAnimationMode(Animation.PlayMode.REVERSED);
                this.mCurrentRegion.reset();
                this.mRightAnimationRegion.setAnimationMode(Animation.PlayMode.REVERSED);
                this.mRightAnimationRegion.reset();
            }
            this.isOpenNow = false;
            this.mCurrentRegion.play();
            this.mRightAnimationRegion.play();
        }
    }
}

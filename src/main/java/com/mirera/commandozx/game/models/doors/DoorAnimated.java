/*
 * Base class for doors animated from frames in the doors atlas. A subclass supplies the atlas tag,
 * the frame count and the frame duration. The instance initializer builds the animation from these
 * during construction. Callers call update(dt) each frame and draw to render. open plays the
 * frames forward and close plays them in reverse, and each rewinds only when the direction
 * changes.
 */
package com.mirera.commandozx.game.models.doors;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.mirera.commandozx.utils.AnimationRegion;
import com.mirera.commandozx.utils.Assets;

public abstract class DoorAnimated {
    private final static String TAG = "DoorAnimated";
    protected AnimationRegion mCurrentRegion;
    protected float _positionX;
    protected float _positionY;
    protected float _width;
    protected float _height;
    protected Animation mAnimation;
    protected boolean isOpenNow = false;

    {
        // This initializer runs before subclass field initializers and constructor bodies.
        // Overrides called from here can therefore rely only on constants, such as static final
        // fields or literals.
        mAnimation = initAnimation();
        mCurrentRegion = new AnimationRegion(mAnimation);
    }

    public DoorAnimated() {
    }

    public DoorAnimated(boolean isFlippedX) {
        setFlippedX(isFlippedX);
    }

    public void setBounds(float x, float y, float width, float height) {
        this._positionX = x;
        this._positionY = y;
        this._width = width;
        this._height = height;
        if (this.mCurrentRegion != null) {
            this.mCurrentRegion.setBounds(_positionX, _positionY, _width, _height);
        }
    }

    public float getPositionX() {
        return _positionX;
    }

    public float getPositionY() {
        return _positionY;
    }

    public float getWidth() {
        return _width;
    }

    private Animation initAnimation() {
        TextureAtlas atlas = getTextureAtlas(Assets.doorsAtlas);
        int size = getAnimationSize();
        String tag = getAtlasTag();
        float duration = getAnimationDuration();
        Animation animation = null;
        if (atlas != null) {
            // Frame names start at 1: tag "AngarDoor" with size 2 looks up "AngarDoor1" and
            // "AngarDoor2". A name that is not found leaves a null entry in the array.
            TextureRegion[] regions = new TextureRegion[size];
            int i = 0;
            for (; i < size; i++) {
                TextureRegion region = atlas.findRegion(tag + Integer.toString(i + 1)); //starts from 1
                if (region != null) {
                    regions[i] = region;
                }
            }
            // The duration is the time of each frame, so two frames of 0.5s run for 1s in all.
            animation = new Animation(duration, regions);
        }
        // The result is null only when the atlas is null. open and close then do nothing.
        return animation;
    }

    /**
     * Despite its name, this advances the animation by the elapsed time and returns nothing.
     */
    public void getRegionByElapsedTime(float elapsed) {
        if (mCurrentRegion != null) {
            mCurrentRegion.update(elapsed);
        }
    }

    public void update(float dt) {
        getRegionByElapsedTime(dt);
    }

    public void draw(Batch batch, float alpha) {
        if (mCurrentRegion != null) {
            mCurrentRegion.draw(batch, alpha);
        }
    }

    public void open() {
        if (mAnimation != null) {
            // The animation rewinds only when the door changes direction. Calling open again on an
            // open door only calls play again.
            if (!isOpenNow) {
                mCurrentRegion.setAnimationMode(Animation.PlayMode.NORMAL);
                mCurrentRegion.reset();
            }
            isOpenNow = true;
            mCurrentRegion.play();
        }
    }

    public void close() {
        if (mAnimation != null) {
            if (isOpenNow) {
                mCurrentRegion.setAnimationMode(Animation.PlayMode.REVERSED);
                mCurrentRegion.reset();
            }
            isOpenNow = false;
            mCurrentRegion.play();
        }
    }

    public abstract String getAtlasTag();

    public abstract int getAnimationSize();

    public abstract float getAnimationDuration();

    /**
     * Uses the shared AssetManager, so the atlas must already be loaded before any door is
     * constructed.
     */
    public TextureAtlas getTextureAtlas(AssetDescriptor<TextureAtlas> textureAtlas) {
        return Assets.manager.get(textureAtlas);
    }

    public void setFlippedX(boolean flippedX) {
        if (mCurrentRegion != null) {
            mCurrentRegion.flipX(flippedX);
        }
    }

    /**
     * Reports the last state requested, not whether the animation has finished playing.
     */
    public boolean isOpened() {
        return isOpenNow;
    }
}

/*
 * Plays a libGDX Animation on its own clock and draws the current frame into a rectangle,
 * optionally mirrored on x. update advances the elapsed time only while playing and reports
 * frames, start and finish through an optional callback. It then picks the frame for that time,
 * and draw renders whatever update last picked, so update should run before draw each frame. stop
 * rewinds the clock to zero and halts it, while play resumes from the held time.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class AnimationRegion {

    private static final String TAG = "AnimationTextureRegion";
    private Animation mAnimation;
    /**
     * Clock read by update and by the frame lookups; only update (while playing) and stop change
     * it.
     */
    private float _elapsedTime;
    private Rectangle rectangle = new Rectangle();
    /**
     * Frame that draw renders and that the region size is read from; setAnimation sets it to frame
     * 0 and every update replaces it.
     */
    private TextureRegion mCurrentTextureRegion;
    private boolean isPlaying = false;
    /**
     * Key frame count cached by setAnimation and used to spot the last frame index.
     */
    private int _animationSize = 0;
    private IAnimationRegionCallback mCallback;
    private boolean isFlippedX;
    private boolean isFlippedY;

    public AnimationRegion(final Animation animation) {
        _elapsedTime = 0;
        init(animation);
    }

    public AnimationRegion(final Animation animation, final IAnimationRegionCallback callback) {
        _elapsedTime = 0;
        init(animation);
        setCallback(callback);
    }

    private void init(Animation animation) {
        setAnimation(animation);
    }

    public void setCallback(final IAnimationRegionCallback callback) {
        mCallback = callback;
    }


    /**
     * Null is accepted: the cached size and frame keep their old values until the next update
     * clears the frame to null. The clock is not touched, so a new animation picks up at the old
     * elapsed time unless stop runs first.
     */
    public void setAnimation(final Animation animation) {
        mAnimation = animation;
        if (mAnimation != null) {
            _animationSize = mAnimation.getKeyFrames().length;
            mCurrentTextureRegion = (TextureRegion) mAnimation.getKeyFrame(0);
        }
    }

    public float getRegionWidth() {
        return mCurrentTextureRegion != null ? mCurrentTextureRegion.getRegionWidth() : 0;
    }


    public float getRegionHeight() {
        return mCurrentTextureRegion != null ? mCurrentTextureRegion.getRegionHeight() : 0;
    }

    public float getElapsedTime() {
        return _elapsedTime;
    }


    public void setBounds(float x, float y, float width, float height) {
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
    }

    public void setBounds(final Rectangle rectangle) {
        if (rectangle != null) {
            setBounds(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        }
    }

    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    public void flipX(boolean flipX) {
        isFlippedX = flipX;
    }

    public void flipY(boolean flipY) {
        isFlippedY = flipY;
    }

    public void flipFrames(boolean flipX, boolean flipY) {
        flipX(flipX);
        flipY(flipY);
    }

    public boolean isFlippedX() {
        return isFlippedX;
    }

    /**
     * Each of these setters writes only when the value differs; the rectangle is the sole store of
     * position and size.
     */
    public void setHeight(float height) {
        if (rectangle.height != height)
            rectangle.setHeight(height);
    }

    public void setWidth(float width) {
        if (rectangle.width != width)
            rectangle.setWidth(width);
    }

    public void setY(float y) {
        if (rectangle.y != y)
            rectangle.setY(y);
    }

    public void setX(float x) {
        if (rectangle.x != x)
            rectangle.setX(x);
    }

    public float getHeight() {
        return rectangle != null ? rectangle.height : 0f;
    }

    public float getWidth() {
        return rectangle != null ? rectangle.width : 0f;
    }

    /**
     * With no animation set nothing is reset, and the clock and playing flag stay as they were.
     */
    public void reset() {
        if (mAnimation != null)
            stop();
    }


    public float getX() {
        return rectangle.x;
    }

    public float getY() {
        return rectangle.y;
    }


    /**
     * Time only advances while playing, but the frame is re-read every call, so a stopped region
     * shows the frame at the held time (frame 0 after stop()). While playing, the callback hears
     * of the current frame, and of the finish once the last frame has run out.
     */
    public void update(final float delta) {
        if (isPlaying) {
            _elapsedTime += delta;
            if (mAnimation != null) {
                // getKeyFrameIndex applies the play mode; under LOOP the index wraps, so frame 0
                // and the start callback come round again on each pass.
                int index = mAnimation.getKeyFrameIndex(_elapsedTime);
                // Frame and start callbacks fire on every playing update, not only when the index
                // changes; with 0.1 s frames at 60 updates a second, frame 0 is reported about six
                // times.
                fireCurrentFrameCallback(index);
                // Finish needs both the last index and isAnimationFinished. With four 0.1 s frames
                // the last index begins at 0.3 s, but finish waits until 0.4 s; in NORMAL mode the
                // index then stays on the last frame, so finish is reported on each later update
                // until playing stops.
                if (isLastFrame(index)) {
                    fireFinishCallback();
                }
            }
        }
        mCurrentTextureRegion = getCurrentTextureRegionByTime();
    }

    public void draw(final Batch batch, final float alpha) {
        if (mCurrentTextureRegion != null) {
            // The packed colour is kept so the batch colour is restored without a copy per draw.
            float packedColor = batch.getPackedColor();
            Color c = batch.getColor();
            // The given alpha replaces the batch alpha instead of scaling it, and the batch's RGB
            // tint is kept.
            batch.setColor(c.r, c.g, c.b, alpha);
            // Mirroring draws from the right edge with a negative width: x 10 and width 4 draw at
            // 14 with width -4, which covers the same 10 to 14 span.
            float drawX = isFlippedX ? rectangle.x + rectangle.width : rectangle.x;
            batch.draw(mCurrentTextureRegion, drawX, rectangle.y,
                    isFlippedX ? -rectangle.width : rectangle.width,
                    rectangle.height);
            batch.setPackedColor(packedColor);
        }

    }


    private TextureRegion getCurrentTextureRegionByTime() {
        // getKeyFrame uses the animation's play mode, so past the end NORMAL holds the last frame
        // and LOOP wraps.
        return mAnimation != null ? (TextureRegion) mAnimation.getKeyFrame(_elapsedTime) : null;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isAnimationFinished() {
        // Requires an animation, because mAnimation is read without a null check.
        return mAnimation.isAnimationFinished(_elapsedTime);
    }

    public void play() {
        isPlaying = true;
    }

    /**
     * Rewinds to 0, so the next update shows frame 0 even though playing is off.
     */
    public void stop() {
        _elapsedTime = 0f;
        isPlaying = false;
    }

    public Animation getAnimation() {
        return mAnimation;
    }

    /**
     * The mode is written into the Animation object, so every region sharing that instance sees
     * the change.
     */
    public void setAnimationMode(final Animation.PlayMode playMode) {
        if (mAnimation != null) {
            mAnimation.setPlayMode(playMode);
        }
    }

    private boolean isLastFrame(int index) {
        // Last index is the count minus one, so 5 frames give 4.
        return isPlaying && index == _animationSize - 1;
    }

    private void fireStartCallback() {
        if (mCallback != null) {
            mCallback.start();
        }
    }

    private void fireFinishCallback() {
        if (mCallback != null) {
            if (isAnimationFinished()) {
                mCallback.finish();
            }
        }
    }

    private void fireCurrentFrameCallback(final int index) {
        if (mCallback != null) {
            mCallback.playsAtFrame(index);
        }
        if (index == 0 && isPlaying) {
            fireStartCallback();
        }

    }


    /**
     * Disposes the whole Texture behind the current frame, which any other region cut from it also
     * uses; it needs a current frame, since mCurrentTextureRegion is not checked.
     */
    public void dispose() {
        mCurrentTextureRegion.getTexture().dispose();
    }

    /**
     * Callbacks run from update on the caller's thread, in the order playsAtFrame, then start,
     * then finish.
     */
    public interface IAnimationRegionCallback {
        public void start();

        public void finish();

        public void playsAtFrame(final int frameNumber);
    }

}

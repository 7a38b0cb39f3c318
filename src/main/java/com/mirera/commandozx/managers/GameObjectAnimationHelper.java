/*
 * Builds frame animations for game objects from a TextureAtlas and attaches them to AnimatedSprite
 * or AnimationRegion instances, mirroring them horizontally by movement direction. Frames are
 * looked up as a tag followed by 1-based frame numbers. One lookup path wraps each found region in
 * a fresh TextureRegion; the other uses the atlas's regions as they are. The
 * AnimationRegion-by-direction path builds one Animation per direction on first use and keeps it
 * in a map shared by later calls, while the other paths build a new Animation on every call. The
 * stop and reset helpers accept null sprites, and dispose drops the cache, so it must come last.
 */
package com.mirera.commandozx.managers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.utils.AnimationRegion;

import java.util.HashMap;
import java.util.Map;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;

public class GameObjectAnimationHelper {

    private static final String TAG = "GameObjectAnimationManager";

    /**
     * Holds one Animation per direction. Only cacheDirection fills it, and an entry is never
     * replaced once stored. The map becomes null after dispose.
     */
    private Map<MovingDirectionEnum, Animation> mCachedAnimates;

    public GameObjectAnimationHelper() {
        mCachedAnimates = new HashMap<>(9);
    }

    /**
     * Frames are named tagPlusFrameNumber, then the direction's flipped name, then the frame
     * number, and are copied on every call. A non-null sprite is stopped and given the new
     * animation; a null one is replaced by a new AnimatedSprite. Frames are then flipped on X when
     * isFlippedX is true, and never on Y. With a null direction the sprite comes back unchanged,
     * which may be null.
     */
    public AnimatedSprite getAnimationSpriteByDirection(AnimatedSprite atlasSprite, TextureAtlas atlas, String tagPlusFrameNumber, MovingDirectionEnum direction, float frameDuration, Animation.PlayMode playMode, int size) {
        if (direction != null) {
            String tag = direction.getNameForFlipped();
            boolean flip = direction.isFlippedX();

            Array<TextureRegion> regions = getTextureRegionsByTag(tagPlusFrameNumber + tag, atlas, size);
            Animation animation = new Animation(frameDuration, regions, playMode);
            if (atlasSprite != null) {
                stopAnimationIfPlaying(atlasSprite);
                setAnimation(animation, atlasSprite);
            } else {
                atlasSprite = new AnimatedSprite(animation);
            }

            atlasSprite.flipFrames(flip, false);
        }
        return atlasSprite;
    }

    /**
     * Follows the same flow as the AnimatedSprite version, but the Animation comes from the
     * per-direction cache. So the tag, frame duration, play mode and size only matter on the first
     * call for each direction; later calls get the animation built then.
     */
    public AnimationRegion getAnimationRegionByDirection(AnimationRegion atlasSprite, TextureAtlas atlas, String tagPlusFrameNumber, MovingDirectionEnum direction, float frameDuration, Animation.PlayMode playMode, int size) {
        if (direction != null) {
            boolean flip = direction.isFlippedX();

            cacheDirection(atlasSprite, atlas, tagPlusFrameNumber, direction, frameDuration, playMode, size);
            Animation animation = mCachedAnimates.get(direction);

            if (atlasSprite != null) {
                stopAnimationIfPlaying(atlasSprite);
                setAnimation(animation, atlasSprite);
            } else {
                atlasSprite = new AnimationRegion(animation);
            }

            atlasSprite.flipFrames(flip, false);
        }
        return atlasSprite;
    }

    // builds the animation for a direction once and keeps it for later calls
    private void cacheDirection(AnimationRegion atlasSprite, TextureAtlas atlas, String tagPlusFrameNumber, MovingDirectionEnum direction, float frameDuration, Animation.PlayMode playMode, int size) {
        if (!mCachedAnimates.containsKey(direction)) {
            String tag = direction.getNameForFlipped();
            // Uncopied atlas regions are used, so the cached animation shares its region objects
            // with the atlas.
            Array<TextureRegion> regions = getTextureRegionsByTagWothoutCopping(tagPlusFrameNumber + tag, atlas, size);
            Animation animation = new Animation(frameDuration, regions, playMode);
            mCachedAnimates.put(direction, animation);
        }
    }

    /**
     * In this direction-free variant the tag is used exactly as given, nothing is cached, and the
     * flip flag comes from the caller. There is no direction guard, so a null sprite is always
     * replaced by a new AnimationRegion.
     */
    public AnimationRegion getAnimationRegionByDirection(AnimationRegion atlasSprite, TextureAtlas atlas, String tagPlusFrameNumber, float frameDuration, Animation.PlayMode playMode, int size, boolean flip) {

            Array<TextureRegion> regions = getTextureRegionsByTagWothoutCopping(tagPlusFrameNumber, atlas, size);
            Animation animation = new Animation(frameDuration, regions, playMode);
            if (atlasSprite != null) {
                stopAnimationIfPlaying(atlasSprite);
                setAnimation(animation, atlasSprite);
            } else {
                atlasSprite = new AnimationRegion(animation);
            }

            atlasSprite.flipFrames(flip, false);

        return atlasSprite;
    }

    public TextureRegion getTextureRegionByTag(String tag, TextureAtlas atlas) {

        if (atlas != null) {
            // findRegion yields null when the atlas has no region by that name, so callers get
            // null both for a missing atlas and for a missing region.
            return atlas.findRegion(tag);
        }
        return null;
    }

    private Array<TextureRegion> getTextureRegionsByTag(String frameNameTag, TextureAtlas atlas, int size) {

        return getTextureRegionsByTagFromIndex(frameNameTag, atlas, 0, size);

    }

    private Array<TextureRegion> getTextureRegionsByTagWithCheckingStartPosition(String frameNameTag, TextureAtlas atlas, int size) {

        boolean isFirstIsZero = atlas.findRegion(frameNameTag + 0) != null;
        int startIndex = (isFirstIsZero) ? 0 : 1;
        return getTextureRegionsByTagFromIndex(frameNameTag, atlas, startIndex, size);
    }

    /**
     * Looks up tag+(i+1) for each i from startFrameIndex up to size-1, so frame names are 1-based:
     * with start 0 and size 4 it looks up tag1 to tag4. A missing name is skipped without stopping
     * the loop, so gaps shrink the result. A null atlas or tag gives an empty array.
     */
    private Array<TextureRegion> getTextureRegionsByTagFromIndex(String frameNameTag, TextureAtlas atlas, int startFrameIndex, int size) {
        Array<TextureRegion> array = new Array<TextureRegion>(size);
        if (atlas != null && frameNameTag != null) {
            for (int i = startFrameIndex; i < size; i++) {
                TextureRegion tr = atlas.findRegion(frameNameTag + (i + 1));
                if (tr != null) {
                    // Creates a new region with the same texture and coordinates, so flipping this
                    // animation's frames leaves the atlas's shared region untouched.
                    TextureRegion anRegion = new TextureRegion(tr);
                    array.add(anRegion);
                }
            }
        }
        return array;
    }

    private Array<TextureRegion> getTextureRegionsByTagWothoutCopping(String frameNameTag, TextureAtlas atlas, int size) {
        return getTextureRegionsByTagFromIndexWithoutCopping(frameNameTag, atlas, 0, size);
    }

    private Array<TextureRegion> getTextureRegionsByTagFromIndexWithoutCopping(String frameNameTag, TextureAtlas atlas, int startFrameIndex, int size) {
        Array<TextureRegion> array = new Array<TextureRegion>(size);
        if (atlas != null && frameNameTag != null) {
            for (int i = startFrameIndex; i < size; i++) {
                TextureRegion tr = atlas.findRegion(frameNameTag + (i + 1));
                if (tr != null) {
                    // Stores the atlas's own region object, so every animation built from the same
                    // names shares it and can alter it.
                    array.add(tr);
                }
            }
        }
        return array;
    }

    public void getAnimationSpriteByDirectionNormal(AnimatedSprite atlasSprite, TextureAtlas atlas, String tagPlusFrameNumber, MovingDirectionEnum direction, int size) {
        // Frame duration is 1/size seconds, so a whole NORMAL run lasts about one second: size 8
        // gives 0.125 s per frame. The sprite built or changed here is not returned.
        getAnimationSpriteByDirection(atlasSprite, atlas, tagPlusFrameNumber, direction, 1f / size, Animation.PlayMode.NORMAL, size);
    }

    public void stopAnimationIfPlaying(AnimatedSprite atlasSprite) {
        if (atlasSprite != null && atlasSprite.isPlaying()) {
            atlasSprite.stop();
        }
    }

    public void stopAnimationIfPlaying(AnimationRegion atlasSprite) {
        if (atlasSprite != null && atlasSprite.isPlaying()) {
            atlasSprite.stop();
        }
    }

    public void stopAndResetAnimationIfPlaying(AnimatedSprite atlasSprite) {
        stopAnimationIfPlaying(atlasSprite);
        resetAnimation(atlasSprite);
    }

    public void stopAndResetAnimationIfPlaying(AnimationRegion atlasSprite) {
        stopAnimationIfPlaying(atlasSprite);
        resetAnimation(atlasSprite);
    }

    /**
     * show the first frame of the animation
     *
     * @param atlasSprite
     */
    public void resetAnimation(AnimatedSprite atlasSprite) {
        if (atlasSprite != null) {
            Animation anim = atlasSprite.getAnimation();
            if (anim != null) {
                // getKeyFrame(0) picks the frame for state time zero, which is the first frame.
                // The cast is needed because the raw Animation returns Object.
                atlasSprite.setRegion((TextureRegion) atlasSprite.getAnimation().getKeyFrame(0));
            }
        }
    }

    public void resetAnimation(AnimationRegion atlasSprite) {
        if (atlasSprite != null) {
            // For AnimationRegion, resetting only stops the region; unlike the AnimatedSprite
            // overload, no first frame is set.
            atlasSprite.stop();
        }
    }

    private void setAnimation(Animation animation, AnimatedSprite atlasSprite) {
        // A null animation leaves the sprite's current animation in place.
        if (animation != null && atlasSprite != null)
            atlasSprite.setAnimation(animation);
    }

    private void setAnimation(Animation animation, AnimationRegion atlasSprite) {
        if (animation != null && atlasSprite != null)
            atlasSprite.setAnimation(animation);
    }

    public void dispose() {
        if (mCachedAnimates != null) {
            // After clearing, the map is nulled, so later cached lookups have no map; dispose is
            // therefore the last call on this helper.
            mCachedAnimates.clear();

            mCachedAnimates = null;
        }
    }
}

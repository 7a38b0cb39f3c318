/*
 * Provides the body wrapper for standing sheltered enemies, whose figure is a single looping head
 * animation taken from the map extras atlas rather than from the unit's own body atlas.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.models.movable.units.ShelteredBodyWrapper;
import com.mirera.commandozx.utils.Assets;

@SuppressWarnings({"unused", "FieldCanBeLocal", "ClassCanBeRecord"})
public class EnemyStandingBodyWrapper extends ShelteredBodyWrapper {
    private static final String TAG = EnemyStandingBodyWrapper.class.getName();
    private TextureAtlas textureAtlas;

    public EnemyStandingBodyWrapper(EnemySheltered unitGameObject) {
        super(unitGameObject);
    }

    @Override
    protected void initBodyPartHead() {
        // withBody must be true, or getAnimationRegionHead below skips the animation entirely.
        withBody = true;
        mHeadTextureAtlas = getBodyPartAtlas(Assets.mapExtrasAtlas);
    }

    //head
    @Override
    protected void getAnimationRegionHead(MovingDirectionEnum updated) {
        if (mHeadAnimationHelper != null && withBody) {
            // The constructor only accepts an EnemySheltered, which this cast relies on; the
            // unit's isFlippedX mirrors the frames.
            mHeadSpriteAnimated = mHeadAnimationHelper.getAnimationRegionByDirection(mHeadSpriteAnimated, mHeadTextureAtlas, headAtlasTag, ANIM_HEAD, Animation.PlayMode.LOOP, headAnimationSize, ((EnemySheltered) mUnitGameObject).isFlippedX);
            // Resizing after each lookup keeps the head at the wrapper's frame size, whatever
            // region was returned.
            mHeadSpriteAnimated.setSize(_frameWidth, _frameHeight);
            playAnimation(mHeadSpriteAnimated);
        }
    }

}

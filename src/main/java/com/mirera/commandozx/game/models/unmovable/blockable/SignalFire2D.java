/*
 * Stationary looping fire animation built from the atlas regions "SignalFire1" to "SignalFire5" at
 * 0.1 s per frame. It is sized in Box2D units and starts playing when a body is attached. On each
 * act after the first render it is centred on screenRectangle and advanced, and it is drawn after
 * the superclass draw.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.models.unmovable.UnmovableGameObject;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.AnimationRegion;
import com.mirera.commandozx.utils.Assets;

public class SignalFire2D extends UnmovableGameObject {
    private static final String ATLAS_TAG = "SignalFire";

    private static final String TAG = "SignalFire2D";


    private AnimationRegion mAnimatedSprite;
    private boolean isFlippedX = false;
    private float _width, _height;

    public SignalFire2D() {
        TextureAtlas mTextureAtlas = getTextureAtlas(Assets.flagAtlas);
        Array<TextureAtlas.AtlasRegion> sprites = new Array<>();
        if (mTextureAtlas != null) {
            // Frame numbers missing from the atlas are skipped instead of leaving gaps.
            for (int y = 1; y <= 5; y++) {
                TextureAtlas.AtlasRegion mAtlasRegion = mTextureAtlas.findRegion(ATLAS_TAG + "" + y);
                if (mAtlasRegion != null) {
                    sprites.add(mAtlasRegion);
                }
            }
            Animation mAnimation = new Animation(0.1f, sprites, Animation.PlayMode.LOOP);
            mAnimatedSprite = new AnimationRegion(mAnimation);
            // Size converts the first frame's pixel size to metres through BOX2D_UNITS_PER_METER.
            _width = sprites.first().getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            _height = sprites.first().getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            mAnimatedSprite.setSize(_width, _height);
        }

    }

    /**
     * The flag is stored even when no animation exists; otherwise the flip is applied right away.
     */
    public void isFlippedX(boolean isFlipped) {
        isFlippedX = isFlipped;
        if (mAnimatedSprite != null)
            mAnimatedSprite.flipX(isFlippedX);
    }

    @Override
    public void setBody(Body body) {
        super.setBody(body);
        if (mAnimatedSprite != null) {
            mAnimatedSprite.play();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Positioned only once rendered, centring the sprite on screenRectangle's midpoint.
        if (mAnimatedSprite != null && isFirstTimeRendered)
            mAnimatedSprite.setPosition(screenRectangle.x + screenRectangle.width / 2, screenRectangle.y + screenRectangle.height / 2);
        if (mAnimatedSprite != null)
            mAnimatedSprite.update(delta);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mAnimatedSprite != null)
            mAnimatedSprite.draw(batch, parentAlpha);
    }
}

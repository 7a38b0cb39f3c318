/*
 * Concrete mine using a single "Mine" sprite from the extras atlas. The sprite is sized in metres
 * and placed relative to the body once it is attached. aimBomb queues one boom near the body for
 * the inherited explode step.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.mirera.commandozx.game.models.movable.MineGrenadeBoom;
import com.mirera.commandozx.managers.display.CoreDisplayManager;

/**
 * Mine drawn from the "Mine" region; hides its sprite while isExploding is set.
 */
public class SimpleMine2D extends MineAbstact2D {
    private static final String TAG = "Mine2D";
    private float _width;
    private float _height;
    private Sprite mSprite;

    public SimpleMine2D() {
        super();
        TextureRegion mTextureRegion = mTextureAtlas.findRegion("Mine");
        if (mTextureRegion != null) {
            // Region pixels divided by BOX2D_UNITS_PER_METER give the sprite size in metres.
            _width = mTextureRegion.getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            _height = mTextureRegion.getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            mSprite = new Sprite(mTextureRegion);
            mSprite.setSize(_width, _height);
        }

    }

    @Override
    public void setBody(Body body) {
        super.setBody(body);
        if (body != null) {
            // The sprite is nudged by a quarter of its size difference from screenRectangle.
            // Example: width 1 against 0.5 gives a difference of 0.5 and moves x left by 0.125.
            float diffW = _width - screenRectangle.width;
            float diffH = _height - screenRectangle.height;
            mSprite.setPosition(body.getPosition().x - diffW / 4, body.getPosition().y - diffH / 4);
        }
    }

    @Override
    public void aimBomb() {
        // The boom sits 0.25 right and above the body origin. This needs the body set, and the
        // boom fires when explode runs.
        float xCenter = mBody.getPosition().x + .25f;
        float yCenter = mBody.getPosition().y + .25f;

        MineGrenadeBoom mMineGrenadeBoom = getMineGrenadeBoom(xCenter, yCenter);
        if (mMineGrenadeBoom != null)
            mineGrenadeBooms.add(mMineGrenadeBoom);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mSprite != null && !isExploding)
            mSprite.draw(batch, parentAlpha);
    }

}

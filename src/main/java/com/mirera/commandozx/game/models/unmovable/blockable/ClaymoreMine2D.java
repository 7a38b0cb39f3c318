/*
 * Wire-triggered mine drawn as two claymore sprites at the ends of a stretched wire, whose length
 * comes from the body's GameObjectData width. setBody sizes the wire and screen rectangle, and
 * aimBomb places one MineGrenadeBoom at each end. triggerExplode deactivates the body, plays the
 * wire sound and, after a short delay, explodes and removes the mine. draw paints the wire until
 * the explosion starts, then each boom's sprite, mirroring every second one.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.models.GameObjectData;
import com.mirera.commandozx.game.models.movable.MineGrenadeBoom;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;

public class ClaymoreMine2D extends MineAbstact2D {

    private static final String TAG = ClaymoreMine2D.class.getName();
    /**
     * draw looks up mTextureRegions by boom index, so the constructor adds one region entry per
     * claymore.
     */
    private static final int _claymorsCount = 2;

    private Array<TextureRegion> mTextureRegions = new Array<>();
    private Texture mWireTexture;
    private float _wireWidth = 0;
    private float _wireHeght = 0;
    /**
     * Time between triggering and the explosion, passed to Actions.delay, which counts in seconds.
     */
    private float _explodeDelay = 0.3f;


    public ClaymoreMine2D() {
        if (mTextureAtlas != null) {
            TextureRegion textureRegion = mTextureAtlas.findRegion("MineClaymore");
            if (textureRegion != null) {
                _width = textureRegion.getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
                _height = textureRegion.getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;

                for (int i = 0; i < _claymorsCount; i++) {
                    mTextureRegions.add(textureRegion);
                }

            }
            mWireTexture = Assets.getTexture(Assets.resizibleClaymoreWireTexture);
        }
    }

    @Override
    public void setBody(Body body) {
        GameObjectData gameObjectData = (GameObjectData) body.getUserData();
        if (gameObjectData != null) {
            // The wire is 1 unit shorter than the object and as tall as one claymore sprite. For
            // example, a width of 6 gives a 5-unit wire that draw starts at x + 0.5.
            _wireWidth = gameObjectData._width - 1.0f;
            _wireHeght = _height;
            screenRectangle.width = gameObjectData._width;
        }
        super.setBody(body);
    }

    @Override
    public void updateRectangle() {
        super.updateRectangle();
    }

    @Override
    public void aimBomb() {
        float aliningBombX = mBody.getPosition().x + 0.25f;
        float aliningBombY = mBody.getPosition().y + 0.25f;
        // Both booms sit 0.25 above and right of the body, and the second is pushed to the far
        // end. For example, a body at x 10 with width 6 puts them at 10.25 and 15.75.
        for (int i = 0; i < _claymorsCount; i++) {
            if (i == 0) {
                mineGrenadeBooms.add(getMineGrenadeBoom(aliningBombX, aliningBombY));
            } else
                mineGrenadeBooms.add(getMineGrenadeBoom(aliningBombX + screenRectangle.width - 0.5f, aliningBombY));
        }
    }

    @Override
    protected void triggerExplode() {
        // The isExploding guard turns repeated triggers into no-ops, and the body is deactivated
        // at once, before the delayed explosion.
        if (!isExploding) {
            isExploding = true;
            setBodyToDesactive();
            GameSoundManager.playWeaponClaymoreWireSound();
            addAction(Actions.sequence(Actions.delay(_explodeDelay), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // explode runs before removeFromWorld, inside the same delayed action.
                    explode();
                    removeFromWorld();
                }
            })));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mWireTexture != null && !isExploding)
            batch.draw(mWireTexture, 0.5f + screenRectangle.x, screenRectangle.y - 0.25f, _wireWidth, _wireHeght);
        boolean flippedX = false;
        for (int i = 0; i < mineGrenadeBooms.size; i++) {
            MineGrenadeBoom grenadeBoom = mineGrenadeBooms.get(i);
            // Odd indexes are mirrored: they are drawn from bX + _width with a negative width, so
            // the far claymore faces the other way.
            if (i % 2 == 1) {
                flippedX = true;
            } else flippedX = false;
            // A boom's position is the sprite's centre, so half the size is subtracted to get the
            // lower-left corner.
            float bX = grenadeBoom.getX() - _width / 2.0f;
            float bY = grenadeBoom.getY() - _height / 2.0f;
            batch.draw(mTextureRegions.get(i), flippedX ? bX + _width : bX, bY, flippedX ? -_width : _width, _height);
        }
    }

    private float getPositionX(int bombPosition) {
        float difference = _claymorsCount - bombPosition;
        float aliningBombX = 0;
        if (difference > 0) {
            aliningBombX = _width / 2.0f;
        }

        return 0;
    }
}

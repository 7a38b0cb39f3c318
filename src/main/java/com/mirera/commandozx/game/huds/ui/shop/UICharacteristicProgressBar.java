/*
 * Draws a row of eight equal pieces from the shop-info atlas. The first N pieces use the active
 * region and the rest use the default region. A GREEN bar has both regions, but an ORANGE bar has
 * no default region, so only its filled pieces appear. The constructor fixes the size once from
 * the active region; setProgress only stores the count, which draw reads every frame.
 */
package com.mirera.commandozx.game.huds.ui.shop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mirera.commandozx.utils.Assets;

public class UICharacteristicProgressBar extends Actor {

    private static final int   MAX     = 8;
    private              float _widht  = 0;
    private              float _height = 0;
    private              float _pieceWidth;
    private              float _pieceHeight;
    private              float _pieceSpace;
    private              int   _amount = 0;
    /**
     * Passing this to setProgress hides every piece, including empty slots.
     */
    public static final  int   DISABLE = -100;

    private static final String TAG = "UICharacteristicProgressBar";
    private TextureRegion mProgressPieceDefault;
    private TextureRegion mProgressPieceActive;


    public UICharacteristicProgressBar(ProgressBarStyleEnum progressBarStyleEnum){
        TextureAtlas atlas = Assets.getTextureAtlas(Assets.hudShopInfo);
        if (atlas != null) {
            switch (progressBarStyleEnum) {
                case GREEN:
                    mProgressPieceDefault = atlas.findRegion("scale1");
                    mProgressPieceActive = atlas.findRegion("scale2");
                    break;
                case ORANGE:
                    mProgressPieceDefault = null;
                    mProgressPieceActive = atlas.findRegion("scale3");
                    break;
            }

            if (mProgressPieceActive != null){
                _pieceWidth  = mProgressPieceActive.getRegionWidth();
                _pieceHeight = mProgressPieceActive.getRegionHeight();
                // The gap is a sixth of a piece: a 30-pixel piece gives a 5-pixel gap and a total
                // width of (30 + 5) * 8 = 280, which includes a gap after the last piece.
                _pieceSpace = _pieceWidth / 6f;
                _widht = (_pieceWidth + _pieceSpace) * MAX;
                _height = _pieceHeight;
            }
        }
        // With no atlas or no active region the actor stays 0 by 0, yet draw still runs its loop;
        // the null checks in the two helpers keep it from drawing.
        setSize(_widht, _height);
    }

    public void setProgress(int value){
        _amount = value;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(_amount != DISABLE) {
            for (int i = 0; i < MAX; i++) {
                float x = getX() + (_pieceWidth + _pieceSpace) * i;
                float y = getY();
                // Values above MAX fill all eight pieces, and zero or negative values other than
                // DISABLE leave every piece unfilled.
                if (i < _amount && _amount > 0) {
                    drawColoredProgress(x, y, batch, parentAlpha);
                } else {
                    drawDefaultProgress(x, y, batch, parentAlpha);
                }
            }
        }
    }

    private void drawColoredProgress(float x, float y, Batch batch, float parentAlpha){
        if (mProgressPieceActive != null) {
            batch.draw(mProgressPieceActive, x, y);
        }
    }

    private void drawDefaultProgress(float x, float y, Batch batch, float parentAlpha){
        if (mProgressPieceDefault != null) {
            batch.draw(mProgressPieceDefault, x, y);
        }
    }


    public enum ProgressBarStyleEnum{
        ORANGE,
        GREEN
    }
}

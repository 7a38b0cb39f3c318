/*
 * Shows the player's lives as a row of identical heart images from the score panel atlas, starting
 * from the count in the game statistics. In this class the width is the count times one heart's
 * width. setLive rebuilds the row and moves x so the right edge stays put. The constructor fills
 * the first row through calcLive, and subclasses override that hook together with drawHearts.
 */
package com.mirera.commandozx.game.huds.scorepanel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;

public class HudIndicatorLive extends Widget {

    private static final String TAG = HudIndicatorLive.class.getSimpleName();
    private static final String ATLAS_TAG = "Heart";
    protected TextureRegion mTextureRegion;
    private Array<TextureRegion> mRegionList = new Array<TextureRegion>();

    /**
     * The constant is only the starting value; the constructor replaces it with the statistics
     * count.
     */
    protected int _counter = CoreB2Constants.Unit.LIVE_COUNTER;

    protected float _oneWidth = 0;
    protected float _oneHeight = 0;

    public HudIndicatorLive() {
        _counter = GameStatController.getInstance().getLivesCount();
        mTextureRegion = Assets.manager.get(Assets.hudScorePanelAtlas).findRegion(ATLAS_TAG);
        _oneWidth = mTextureRegion.getRegionWidth();
        _oneHeight = mTextureRegion.getRegionHeight();
        // The first fill goes through calcLive because setLive does nothing when the count equals
        // _counter, which was just set.
        calcLive(_counter);
        setWidth(_counter * _oneWidth);
        setHeight(mTextureRegion.getRegionHeight());
    }

    public float getOneHearthWidth(){
        return _oneWidth;
    }

    protected void calcLive(int counter) {
        for (int i = 0; i < counter; i++) {
            mRegionList.add(mTextureRegion);
        }
    }

    @Override
    public void layout() {
        super.layout();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        drawHearts(batch);
    }

    protected void drawHearts(Batch batch) {
        for (int i = 0; i < mRegionList.size; i++) {
            TextureRegion textureRegion = mRegionList.get(i);
            // Heart i is drawn i widths right of the widget's x at the region's natural size.
            float x = getX() + _oneWidth * i;

            batch.draw(textureRegion, x, getY());
        }
    }

    public void setLive(int counter) {
        if (_counter != counter) {
            mRegionList.clear();
            for (int i = 0; i < counter; i++) {
                mRegionList.add(mTextureRegion);
            }
            setWidth(counter * _oneWidth);
            // For a heart 20 wide, going from 3 to 5 lives moves x left by 40 and the width from
            // 60 to 100, so the right edge keeps its place. Losing lives moves x to the right.
            setX(getX() - (counter - _counter) * _oneWidth);
            _counter = counter;
        }
    }

    public void centerWidget() {
        setX(0);
        // x ends at minus half the width, so the row is centered on the parent's x origin.
        setX(-getWidth() / 2f);
    }

    public int getCounter() {
        return _counter;
    }
}

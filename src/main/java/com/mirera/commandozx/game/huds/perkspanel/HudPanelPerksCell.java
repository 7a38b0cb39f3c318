/*
 * Draws one perk button made of a shadow, the perk icon in active or inactive form, and an amount
 * badge, and blocks touches while the perk's effect runs. The cell advances its perk's timer in
 * act and checks isWorking to pick the icon and to refuse hits. The badge is a Label drawn
 * directly rather than added as a child. So layout has to place it, and changePerkAmount has to
 * refresh its text.
 */
package com.mirera.commandozx.game.huds.perkspanel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.game.enums.PerksType;
import com.mirera.commandozx.game.models.Perk;
import com.mirera.commandozx.managers.GameLabelStylesHandler;

public class HudPanelPerksCell extends Widget {
    private static final String TAG = HudPanelPerksCell.class.getSimpleName();
    public float _labelWidth;
    public float _lableHeight;
    private Perk mPerk;

    private TextureRegion mActiveBackgroundRegion;
    private TextureRegion mDisactiveBackgroudRegion;
    private TextureRegion mShadowRegion;
    private Sprite mActiveSprite;
    private Label mLabelAmount;
    private Skin skin;

    private int _perkAmount = 0;
    public boolean isPressed = false;

    private float _width;
    private float _height;
    private boolean isHided = false;


    public HudPanelPerksCell(Perk perk, TextureAtlas atlas) {
        this.mPerk = perk;

        PerksType type = perk.getType();

        mActiveBackgroundRegion = atlas.findRegion(type.getAtlasTextureName(true));
        mActiveSprite = new Sprite(mActiveBackgroundRegion);

        mDisactiveBackgroudRegion = atlas.findRegion(type.getAtlasTextureName(false));

        // The badge region sets the label size, and the same region becomes the label background
        // through a Skin built on the atlas.
        TextureRegion badgeRegion = atlas.findRegion("IcoBonusNumber2");
        _labelWidth = badgeRegion.getRegionWidth();
        _lableHeight = badgeRegion.getRegionHeight();

        mShadowRegion = atlas.findRegion("IcoBonusT");

        // The cell owns this Skin and releases it in dispose.
        skin = new Skin();
        skin.addRegions(atlas);
        Label.LabelStyle labelStyle = GameLabelStylesHandler.getPerkPanelLabelStyle();
        labelStyle.background = skin.getDrawable("IcoBonusNumber2");

        _perkAmount = perk.getAmount();
        mLabelAmount = new Label(Integer.toString(_perkAmount), labelStyle);

        // The widget takes its size from the active icon; the inactive icon and the shadow are
        // drawn stretched to the same size.
        _width = mActiveBackgroundRegion.getRegionWidth();
        _height = mActiveBackgroundRegion.getRegionHeight();
        setSize(_width, _height);
    }

    @Override
    public void layout() {
        super.layout();
        // Places the badge on the right third at the cell's bottom; a cell 90 wide puts it 60 to
        // the right of x. It uses the cell's own coordinates because it is drawn alongside the
        // cell.
        mLabelAmount.setPosition(getX() + _width * 2f / 3f, getY());
        mLabelAmount.setSize(_labelWidth, _lableHeight);
        mLabelAmount.setAlignment(Align.center);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Advancing the perk's timer here is what switches isWorking, and with it the icon and the
        // hit test.
        mPerk.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isHided) {
            super.draw(batch, parentAlpha);
            float x = getX();
            float y = getY();
            if (isPressed) {
                // A pressed icon drops by a twelfth of its height, so 96 gives 8. The shadow stays
                // at the unshifted y, so the icon looks pushed into it, while the badge does not
                // move.
                y -= _height / 12;
            }
            batch.draw(mShadowRegion, x, getY(), _width, _height);
            // The inactive region is shown while the perk's effect is running.
            batch.draw(mPerk.isWorking() ? mDisactiveBackgroudRegion : mActiveBackgroundRegion, x, y, _width, _height);

            mLabelAmount.draw(batch, parentAlpha);
        }
    }

    private float getPercent() {
        return mPerk.getDelayPercent();
    }

    public void changePerkAmount() {
        if (mLabelAmount != null) {
            int amount = mPerk.getAmount();
            // A negative amount leaves the label showing its previous text.
            if (amount >= 0)
                mLabelAmount.setText(Integer.toString(amount));
        }
    }

    public void hide() {
        // This only stops drawing; the panel shrinks the table slot separately.
        isHided = true;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returning null while the perk works keeps all input away from the cell, so the listener
        // gets no touch or click during the effect.
        return !mPerk.isWorking() ? super.hit(x, y, touchable) : null;
    }

    public Perk getAttachedPerk() {
        return mPerk;
    }

    public void dispose(){
        skin.dispose();
    }
}

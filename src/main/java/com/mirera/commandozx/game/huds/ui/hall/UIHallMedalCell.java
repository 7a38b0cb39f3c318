/*
 * Builds one medal tile as a scene2d Group: a framed background, the medal picture, the medal's
 * wrapped name across the top and a badge showing how many the player holds. The whole layout is
 * done once in the constructor through initCellView. The badge's size is kept and exposed so the
 * enclosing medal table can derive its cell paddings from it, and the badge is shown only when the
 * amount is positive.
 */
package com.mirera.commandozx.game.huds.ui.hall;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.utils.Assets;

public class UIHallMedalCell extends Group {
    private static final String TAG = UIHallMedalCell.class.getSimpleName();
    private Medal mMedal;
    private Label mAmountLabel;
    private float _amountLabelWidth, _amountLabelHeight;
    private boolean isBigBoarder = true;
    private Label mMedalName;
    private MyGame mGame;

    public UIHallMedalCell(MyGame game, Medal medal, boolean isBigBoarder) {
        mGame = game;
        if (medal != null) {
            mMedal = medal;
        }
        this.isBigBoarder = isBigBoarder;
        initCellView();
    }

    private void initCellView() {
        TextureAtlas atlas = getCellAtlas();
        Skin mSkin = new Skin(atlas);
        int amount = mMedal.getAmount();
        // Held medals show the big texture; an amount of zero or less shows the disabled texture
        // instead.
        Image image = new Image(amount > 0 ? mMedal.getBigTexureRegion() : mMedal.getDisabledTexureRegion());
        float width = image.getWidth();
        float height = image.getHeight();
        // Picks the frame drawable by name: HallWindow1 for the big border, HallWindow2 otherwise.
        Drawable backGroundDrawable = mSkin.getDrawable("HallWindow" + (isBigBoarder ? 1 : 2));
        Image backGroundImage = new Image(backGroundDrawable);
        Drawable lableAmountDrawable = mSkin.getDrawable("ItemQuant");

        mAmountLabel = new Label("" + amount, GameLabelStylesHandler.getUIEquimpmentAmountLabelStyle());
        mMedalName = new Label("" + mMedal.getName(mGame), GameLabelStylesHandler.getUiHallMedalNameStyle());
        addActor(backGroundImage);
        addActor(image);
        // The cell takes the background frame's size, not the medal image's, so the frame sets the
        // tile's bounds.
        setSize(backGroundImage.getWidth(), backGroundImage.getHeight());
        // The badge drawable becomes the label's background, so the number is drawn on top of it.
        mAmountLabel.getStyle().background = lableAmountDrawable;
        _amountLabelWidth = lableAmountDrawable.getMinWidth();
        _amountLabelHeight = lableAmountDrawable.getMinHeight();
        mAmountLabel.setSize(_amountLabelWidth, _amountLabelHeight);
        // Half the badge hangs past the cell's right edge, and the badge is centred vertically;
        // for a 200x150 cell and a 40x30 badge it lands at (180, 60).
        mAmountLabel.setPosition(getWidth() - _amountLabelWidth / 2, getHeight() / 2 - _amountLabelHeight / 2);
        mAmountLabel.setAlignment(Align.center);
        setAmountToLabel();

        // add name
        Table table = new Table();
        table.setFillParent(true);
        mMedalName.setWrap(true);
        mMedalName.setAlignment(Align.top);
        mMedalName.pack();
        // The name column spans the cell width minus half the badge, padded by a fifth of the
        // badge width; with a 200-wide cell and a 40-wide badge that is 180 wide with padding 8.
        table.add(mMedalName).expand().width(getWidth() - _amountLabelWidth / 2).align(Align.top).pad(_amountLabelWidth / 5);
        table.pack();
        addActor(table);
    }

    public float getAmountLabelWidth() {
        return _amountLabelWidth;
    }

    public float getAmountLabelHeight() {
        return _amountLabelHeight;
    }

    /**
     * Only ever adds the badge; it never removes it, so a later drop to zero leaves an earlier
     * badge in place.
     */
    public void setAmountToLabel() {
        if (mMedal != null && mAmountLabel != null) {
            int amount = mMedal.getAmount();
            if (amount > 0) {
                addActor(mAmountLabel);
            }
        }

    }

    private TextureAtlas getCellAtlas() {
        return Assets.getTextureAtlas(Assets.hudDialogsElements);
    }

}

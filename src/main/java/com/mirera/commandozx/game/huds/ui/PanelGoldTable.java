/*
 * Shows a coin icon next to a numeric counter and can briefly cover them with a green or red "+ N"
 * / "- N" banner. The Stack holds two layers: a table with the icon and counter label, and a
 * received label placed over it that starts fully transparent. An animated change first copies the
 * gold total from GameStatController into the counter. It then hides the table, tints the banner,
 * fades the banner in, holds it, fades it out and shows the table again. The stored amount can be
 * changed without touching the label and pushed to it later through updateAmout.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreUtils;

public class PanelGoldTable extends Stack {

    /**
     * Only INCREASING selects the green banner background; DECREASING and IDLE both fall through
     * to red.
     */
    public enum MODE {
        IDLE, INCREASING, DECREASING
    }

    private static final String TAG = "PanelGold";

    /**
     * Amount kept apart from the label text; setValue(int) and changeAmountWithOutUpdate write it,
     * so it can differ from what the label shows until updateAmout runs.
     */
    private int _currentAmount = 0;

    private Image icon;
    private Label counterLabel;

    private Drawable mGreenDrawable, mRedDrawable;
    protected Label mReceivedLabel;

    private Table dataTable;

    public PanelGoldTable() {
        // Falls back to the money icon region from the main action bar atlas.
        this(new TextureRegionDrawable(Assets.getTextureAtlas(Assets.screenMainActionBarAtlas).findRegion("MenuIcoMoney")));
    }

    public PanelGoldTable(Skin skin) {
        this(skin.getDrawable("WindowCoin"));
    }

    public PanelGoldTable(Drawable iconDrawable) {

        // The green and red banner backgrounds always come from a skin built over the main action
        // bar atlas, whatever icon drawable is passed in.
        final TextureAtlas mAtlas = Assets.getTextureAtlas(Assets.screenMainActionBarAtlas);
        Skin skin = new Skin(mAtlas);

        mGreenDrawable = skin.getDrawable("MenuBGGreen");
        mRedDrawable = skin.getDrawable("MenuBGRed");

        icon = new Image(iconDrawable);
        // The gap between icon and counter is a fifth of the icon width, e.g. a 40 px icon gives
        // an 8 px gap.
        float _padding = getPadding(icon);
        // The six-digit placeholder fixes the label width that the cell added below copies, so
        // later values keep that width.
        counterLabel = new Label("000000", GameLabelStylesHandler.getPanelGoldLabelStype());
        // With wrapping on, text that outgrows the fixed cell width breaks onto further lines
        // instead of widening the table.
        counterLabel.setWrap(true);

        dataTable = new Table();
        // The icon cell is locked to the image's size at construction time.
        dataTable.add(icon).width(icon.getWidth()).height(icon.getHeight());
        dataTable.add(counterLabel).width(counterLabel.getWidth()).padLeft(_padding);

        // Packing sizes the table to its cells, so the received label below can copy that width
        // and height.
        dataTable.pack();

        _currentAmount = 0;

        mReceivedLabel = new Label("", GameLabelStylesHandler.getPanelGoldLabelStype());
        // The banner starts invisible; only the fade-in in changeValueAnimated makes it show.
        mReceivedLabel.getColor().a = 0;
        mReceivedLabel.setSize(dataTable.getWidth(), dataTable.getHeight());
        mReceivedLabel.setAlignment(Align.center);

        // Add order sets stacking: the received label is added last and draws over the table.
        add(dataTable);
        add(mReceivedLabel);

    }

    public float getPadding(Image icon) {
        return icon != null ? icon.getWidth() / 5f : 0;
    }

    /**
     * Replaces all four paddings of the counter cell, including the icon gap set in the
     * constructor, then repacks the table.
     */
    public void setPaddingToLabel(float top, float left, float bottom, float right) {
        if (counterLabel != null) {
            dataTable.getCell(counterLabel).pad(top, left, bottom, right);
            dataTable.pack();
        }
    }

    public void setReceivedLabelHeight(float height) {
        if (mReceivedLabel != null) {
            mReceivedLabel.setHeight(height);
        }
    }

    public float getPadding() {
        return icon != null ? icon.getWidth() / 5f : 0;
    }

    /**
     * Writes the text and the stored amount together, so both agree afterwards.
     */
    public void setValue(int val) {
        if (counterLabel != null) {
            counterLabel.setText(Integer.toString(val));
        }

        _currentAmount = val;
    }

    public void setValue(String val) {
        if (counterLabel != null) {
            counterLabel.setText(val);
        }

        // The amount is re-read from the new text, so text that does not parse leaves the stored
        // amount at 0.
        _currentAmount = getValue();

    }

    /**
     * Parses the label text with Integer.decode; text that fails to parse is logged and yields 0,
     * e.g. "1500" gives 1500 and "abc" gives 0.
     */
    public int getValue() {
        int value = 0;
        if (counterLabel != null) {

            try {
                value = Integer.decode(counterLabel.getText().toString());
            } catch (NumberFormatException e) {
                CoreUtils.write(TAG, "Error getting value");
            }
        }

        return value;
    }

    public int getAmount() {
        return _currentAmount;
    }

    /**
     * Counterpart to updateAmout: only the stored amount changes, and the label keeps its old text
     * until updateAmout copies the value over.
     */
    public void changeAmountWithOutUpdate(int value) {
        _currentAmount = value;
    }

    public float getLableX() {
        return counterLabel != null ? counterLabel.getX() : 0;
    }

    public float getLabelHeight() {
        return counterLabel != null ? counterLabel.getPrefHeight() : 0;
    }

    public float getLabelY() {
        return counterLabel != null ? counterLabel.getY() : 0;
    }

    /**
     * Sum of icon and label widths, without the padding between them.
     */
    public float getAllWidth() {
        float w = 0;
        if (icon != null) {
            w += icon.getWidth();
        }

        if (counterLabel != null) {
            w += counterLabel.getWidth();
        }

        return w;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public Image getImage() {
        return icon;
    }

    public void changeValueAnimated(final int receivedAmount, final boolean isIncreasing) {
        GameSoundManager.playWorldCoins();
        // The counter is set from the gold total in GameStatController, not from receivedAmount,
        // which only feeds the banner text; e.g. 25 with isIncreasing false shows "- 25".
        int gold = GameStatController.getInstance().getGoldAmount();
        setValue(gold);

        final float fadeOutTime = 0.2f;
        final float fadeInTime = 0.2f;
        final float midDelayTime = 0.5f;

        mReceivedLabel.setText( new StringBuilder().append(isIncreasing ? "+ " : "- ").append( receivedAmount ).toString() );

        // The table stays hidden for the whole animation so only the banner is visible; the final
        // run step shows it again.
        changeDataTableVisibility(false);

        setReceivedLabelBackground(isIncreasing ? MODE.INCREASING : MODE.DECREASING);

        final AlphaAction fadeOut = Actions.fadeOut(fadeOutTime);
        final AlphaAction fadeIn = Actions.fadeIn(fadeInTime);

        final DelayAction midDelayAction = Actions.delay(midDelayTime);

        // Timeline: 0.2 s fade in, 0.5 s hold, 0.2 s fade out, then the table returns, about 0.9 s
        // in total.
        final SequenceAction sequenceAction = Actions.sequence(fadeIn,
                Actions.parallel(midDelayAction),
                fadeOut,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        changeDataTableVisibility(true);
                    }
                }));

        if (mReceivedLabel.getActions().size > 0) {
            for (int i = 0; i < mReceivedLabel.getActions().size; i++) {
                mReceivedLabel.getActions().get(i).reset(); // все действия сбрасываем
            }
        }

        mReceivedLabel.addAction(sequenceAction);
    }

    public void changeValueAnimated(final int receivedAmount, final boolean isIncreasing, float delay) {
        // The wait runs as an action on this Stack rather than on the banner, so after delay
        // seconds the two-argument version runs in full, sound included.
        addAction(Actions.sequence(Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        changeValueAnimated(receivedAmount, isIncreasing);
                    }
                })));
    }

    private void changeDataTableVisibility(boolean isVisible) {
        if (dataTable != null) {
            dataTable.setVisible(isVisible);
        }

        // When the table reappears, the banner alpha is forced back to 0 so the banner stays
        // hidden even if the fade did not end at exactly 0.
        if (isVisible) mReceivedLabel.getColor().a = 0;
    }

    private void setReceivedLabelBackground(MODE mode) {
        if (mReceivedLabel != null) {

            // Writes into the style object the banner holds, so the chosen background stays until
            // the next call.
            mReceivedLabel.getStyle().background = mode == MODE.INCREASING
                    ? mGreenDrawable
                    : mRedDrawable;
        }
    }

    public void updateAmout() {
        // Pushes the stored amount into the label, e.g. after changeAmountWithOutUpdate(300) the
        // label then reads "300".
        setValue(_currentAmount);
    }

    public void dispose() {

    }

}

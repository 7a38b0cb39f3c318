/*
 * Yes/no confirmation dialog whose message and yes action depend on the parent screen's id. The
 * layout has three columns: the image spans all three, then a wrapped, centered text label, then
 * yes, a separator and no. No just closes the dialog. Yes leaves the level with a lost state on
 * the game screen, exits the game on the main screen, or moves to the main screen from the game
 * end screen. The lifecycle overrides call the base class first and then log the event.
 */
package com.mirera.commandozx.game.huds.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.screen.GameEndScreen;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreClickListener;
import com.mirera.commandozx.utils.CoreUtils;

public class GameWarningDialog extends GameDialog {
    private static final String TAG = GameWarningDialog.class.getName();

    public GameWarningDialog(AbstractScreen parentScreen) {
        super(parentScreen);
    }

    @Override
    public Table initTable(TextureAtlas atlas) {
        return new Table(new Skin(atlas));
    }

    @Override
    public Drawable getBackgroundDrawable(Skin skin) {
        return skin.getDrawable("WindowSmall");
    }

    @Override
    public Drawable getImageDrawable(Skin skin) {
        return skin.getDrawable("Warning");
    }

    @Override
    public void initButtonRow(Table table) {
        Label mTextLabel = new Label(getLabelText(), GameLabelStylesHandler.getUiWindowLabelStyle());
        TextButton mYesButton = initTextButton(mSkin, "WarningButton1", "WarningButton2", getStringI18N("window_warning_button_yes"));
        TextButton mNoButton = initTextButton(mSkin, "WarningButton1", "WarningButton2", getStringI18N("window_warning_button_no"));
        Image separator = new Image(mSkin.getDrawable("WindowSeparator"));
        // The label cell is the image width less one eighth of the yes button width. Example:
        // image 400 and button 160 give halfButtonWidth 80, so the cell is 400 - 20 = 380.
        float halfButtonWidth = mYesButton.getWidth() / 2;

        // A width must be set before wrapping, so the text breaks within the image width.
        mTextLabel.setWidth(_widhtImage);
        mTextLabel.setWrap(true);
        mTextLabel.setAlignment(Align.center);
        // colspan(3) spans the yes, separator and no columns. row() starts the button row.
        table.add(mTextLabel).width(_widhtImage - halfButtonWidth / 4).expandY().fillY().align(Align.top).colspan(3).row();

        // A sixth of the width left after both buttons; it is used only as the separator's width.
        // Example: dialog 600 with two 150 buttons gives 300 / 6 = 50.
        float padding = (getDialogWidth() - mYesButton.getWidth() - mNoButton.getWidth()) / 6;
        // Yes aligns right and no aligns left, so both sit against the separator in the middle.
        table.add(mYesButton).width(mYesButton.getWidth()).height(mYesButton.getHeight()).align(Align.right);
        table.add(separator).width(padding);
        table.add(mNoButton).width(mNoButton.getWidth()).height(mNoButton.getHeight()).align(Align.left);

        mYesButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onYesClicked();
            }
        });

        mNoButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
    }


    @Override
    protected void initImageRow(Table table) {
        Drawable imageDrawable = getImageDrawable(mSkin);
        if (imageDrawable != null) {
            Image image = new Image(imageDrawable);
            _widhtImage = image.getWidth();
            _heightImage = image.getHeight();
            // colspan(3) matches the three columns of the rows below, and row() ends the image
            // row.
            table.add(image).expandY().align(Align.top).colspan(3).row();
        }
    }

    private void onYesClicked() {
        // Any screen other than the game, main and end screens does nothing on "yes". The
        // dialog stays open.
        int screenId = parentScreen.getScreenId();
        switch (screenId) {
            case CoreB2Constants.SCREEN.GAME.ID:
                ((GameScreen) parentScreen).exitFromLevelWithLostState();
                break;
            case CoreB2Constants.SCREEN.MAIN.ID:
                parentScreen.mGame.exit();
                break;
            case CoreB2Constants.SCREEN.GAME_END.ID:
                ((GameEndScreen) parentScreen).moveToMainScreen();
                break;

        }
    }

    private String getLabelText() {
        String text;
        int screenId = parentScreen.getScreenId();
        switch (screenId) {
            case CoreB2Constants.SCREEN.GAME.ID:
                text = getStringI18N("window_warning_label_defeat");
                break;
            case CoreB2Constants.SCREEN.GAME_END.ID:
                // The end screen shares the defeat text with the game screen. The main screen and
                // every other screen get the quit text.
                text = getStringI18N("window_warning_label_defeat");
                break;
            default:
                text = getStringI18N("window_warning_label_quit");
        }
        return text;
    }

    @Override
    public void onFocus() {
        // Each lifecycle hook runs the base behavior first and only then logs it with TAG.
        super.onFocus();
        CoreUtils.write(TAG, "onFocus");
    }

    @Override
    public void onClose() {
        super.onClose();
        CoreUtils.write(TAG, "onClose");
    }

    @Override
    public void onShow() {
        super.onShow();
        CoreUtils.write(TAG, "onShow");
    }

    @Override
    public void dispose() {
        super.dispose();
        CoreUtils.write(TAG, "dispose");
    }
}

/*
 * Assembles the hall statistics view. The left column holds the nickname field, the player figure
 * and the rank widget, and the right column holds the stats table above the medal table. The
 * layout sits in a Stack over an invisible button, so a tap on empty space closes the keyboard. A
 * focus listener and a keyboard size listener track whether the nickname field is being edited.
 * When editing ends, the stage is unfocused and the hero name is saved.
 */
package com.mirera.commandozx.game.huds.ui.hall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.game.huds.ui.NickNameTextField;
import com.mirera.commandozx.game.huds.ui.UserRankWidget;
import com.mirera.commandozx.game.huds.ui.shop.UIShopStatsPlayer;
import com.mirera.commandozx.game.userdatas.WeaponData;
import com.mirera.commandozx.interfaces.SizeChangeListener;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.CoreClickListener;
import com.mirera.commandozx.utils.CoreFonts;

public class UIHallUserStatisticTable extends Table {
    private static final String TAG = UIHallUserStatisticTable.class.getSimpleName();

    public UIHallUserStatisticTable(AbstractScreen screen) {
        if (screen != null) {
            UIHallMedalTable mMedalTable = new UIHallMedalTable(screen);
            UIShopStatsPlayer playerView = new UIShopStatsPlayer(true);
            UIHallStatsTable mStatisticTable = new UIHallStatsTable(screen);
            WeaponData weaponData = GameStatController.getInstance().getAllStatsDescriptor().getShopData().getWeaponData();
            // The player figure shows the currently equipped weapon from the shop data.
            playerView.changePlayerWeaponImage(weaponData.getCurrentWeapon());

            UserRankWidget userRankWidget = new UserRankWidget(screen.mGame, playerView.getWidth(), Align.left, CoreFonts.smallFont, false);
            userRankWidget.buildWidget(Align.left);
            userRankWidget.setProgressBarPadding(0, -userRankWidget.getRankProgressBar().getKnobWidth());
            // Stored in a field so the listeners and closeKeyboard can reach it; the field's later
            // declaration has no initializer, so it does not reset this value.
            nickNameTextField = new NickNameTextField(playerView.getWidth());

            screen.mGame.addKeyboardStateListener(new SizeChangeListener() {
                @Override
                public void onSizeChange(float width, float height) {
                    // A reported size equal to the full screen is taken to mean the keyboard has
                    // gone. The check only acts while the flag is set, so ordinary resizes with
                    // the field unfocused do nothing, and with no stage the flag stays true.
                    if (isKyboardOpened && width == Gdx.graphics.getWidth() && height == Gdx.graphics.getHeight()) {
                        //keyboard hidden
                        if (getStage() != null) {
                            getStage().unfocusAll();
                            isKyboardOpened = false;
                            nickNameTextField.saveHeroName();
                        }
                    }
                }
            });

            Table playerTable = new Table();
            float nickNameHeight = nickNameTextField.getHeight();
            playerTable.add(nickNameTextField).expandX().padTop(nickNameHeight / 4).align(Align.topLeft);
            playerTable.row();
            playerTable.add(playerView).expandX().padTop(nickNameHeight).align(Align.center);
            playerTable.row();
            playerTable.add(userRankWidget).expandY().align(Align.top);

            Table statsTable = new Table();
            // Right padding matches the medal table's cell padding so the stats line up with the
            // medal cells, and the bottom gap reuses the stats table's base padding.
            statsTable.add(mStatisticTable).align(Align.topRight).padBottom(mStatisticTable.getDataPadding()).padRight(mMedalTable.getCellPaddingRight());
            statsTable.row();
            statsTable.add(mMedalTable);
            // Makes the stats column ignore touches, so taps there reach the invisible button
            // underneath instead of being consumed.
            statsTable.setTouchable(Touchable.disabled);

            Table allDataTable = new Table();
            allDataTable.add(playerTable).expand().fill();
            allDataTable.add(statsTable).expandX().fillX().align(Align.right);
            allDataTable.pack();

            ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
            // With no images the button draws nothing but still receives clicks across the stack's
            // full area.
            imageButtonStyle.imageUp = null;
            imageButtonStyle.imageDown = null;
            ImageButton invisibleButton = new ImageButton(imageButtonStyle);
            invisibleButton.addListener(new CoreClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    closeKeyboard();
                }
            });

            Stack stack = new Stack();
            // Added first so it lies beneath the layout and only catches taps that the layout
            // passes through.
            stack.addActor(invisibleButton);
            stack.addActor(allDataTable);


            add(stack).expand().fill();
            // Keeps the keyboard flag in step with the nickname field's focus, reacting only to
            // events for that text field.
            nickNameTextField.getTextfield().addListener(new FocusListener() {
                @Override
                public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                    super.keyboardFocusChanged(event, actor, focused);
                    if (actor == nickNameTextField.getTextfield()) {
                        isKyboardOpened = focused;
                    }
                }
            });
        }
    }

    /**
     * Unfocuses the stage when attached, clears the flag and hides the on-screen keyboard. It also
     * saves the hero name on every call, even when the keyboard was not open.
     */
    public void closeKeyboard() {
        if (getStage() != null) {
            getStage().unfocusAll();
        }
        isKyboardOpened = false;
        if (nickNameTextField != null) nickNameTextField.saveHeroName();
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    private boolean isKyboardOpened = false;
    private NickNameTextField nickNameTextField;


    @Override
    public void act(float delta) {
        super.act(delta);
    }


    public boolean isKeyboardOpened() {
        return isKyboardOpened;
    }
}

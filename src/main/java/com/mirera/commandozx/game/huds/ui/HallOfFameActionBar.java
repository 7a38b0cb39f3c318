/*
 * Builds the hall-of-fame bar: a gold panel, a plus button, then a back button and a high-scores
 * button. It subscribes to GameStatController's gold events once the superclass constructor has
 * built the bar, and unsubscribes in dispose. Any gold change the controller reports then animates
 * the panel at once. When the controller reports there isn't enough gold, the same buy-coins
 * dialog as the plus button opens.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.mirera.commandozx.interfaces.IGoldActionsListener;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreClickListener;

public class HallOfFameActionBar extends GameActionBar implements IGoldActionsListener
{

    private static final String TAG = "HallOfFameActionBar";

    public HallOfFameActionBar(AbstractScreen parentScreen)
    {
        // buildBar runs inside this call, so the listener is registered only after the panel
        // exists and can receive changes.
        super(parentScreen);
        GameStatController.getInstance().addGoldActionsListener(this);
    }

    @Override
    void buildBar(Table parentTable)
    {
        // Must come first, because getPaddingForGoldLabel reads mGoldPanel's width.
        addGoldTable(parentTable);

        IconButton mBuyGoldButton = addIconButton(parentTable, mAtlas, CHECKED_GREEN, SELECTED, "MenuIcoPlus", getHeight(),
                getHeight(), false);

        float padding = getPaddingForGoldLabel(mBuyGoldButton);
        mBuyGoldButton.addListener(new CoreClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                onBuyCoinsClicked();
            }
        });

        // This right padding pushes the back button so it starts near the horizontal centre of the
        // screen.
        parentTable.getCell(mBuyGoldButton).padRight(padding);

        TextButton mBackButton = addTextButton(parentTable, mAtlas, BG, SELECTED,

                getI18NString("actionbar_button_back"));
        // Puts a separator between the back button and the high-scores button.
        parentTable.add(new Image(getDelimeterDrawable()));
        mBackButton.addListener(new CoreClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                HallOfFameActionBar.this.parentScreen.movePrevScreen();
            }
        });

        TextButton mLeaderboardButton = addTextButton(parentTable, mAtlas, CHECKED_GREEN, SELECTED,
                getI18NString("actionbar_button_hiscores"));

        mLeaderboardButton.addListener(new CoreClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                onLeaderboardButtonClick();
            }
        });

    }

    private float getPaddingForGoldLabel(IconButton mBuyGoldButton)
    {
        // Half the screen width minus the gold panel's full width and the plus image's width. For
        // example, 1280 / 2 - (200 + 60) = 380 px.
        return Gdx.graphics.getWidth() / 2f - (mGoldPanel.getAllWidth() + mBuyGoldButton.getImage().getWidth());
    }

    private void onLeaderboardButtonClick()
    {
      if (parentScreen != null) {
         parentScreen.mGame.showLeaderBoard();
      }
    }

    private void onBuyCoinsClicked()
    {
        showCoinsDialog();
    }

    private void showCoinsDialog()
    {
        // The dialog is placed with the same inset rule as the end-level bar. It is one eighth of
        // the bar height in from the left and that far above the bar's top, and uses the shop's
        // dialog id.
        if (mParentTable != null) {
            float dialogY = mParentTable.getHeight();
            float dialogX = dialogY / 8;
            if (parentScreen != null)
            {
                parentScreen.showDialogAtPosition(parentScreen,
                        GameDialogManager.GameDialogEnum.BUY_COINS,
                        CoreB2Constants.SCREEN.SHOP.DIALOG_BUY_COINS,
                        dialogX, mParentTable.getY() + dialogY + dialogX, true);
            }
        }
    }

    @Override
    public void onGoldAmountChanged(int amount, boolean isAdd)
    {
        super.changeGoldPanelData(amount, isAdd);
    }

    @Override
    public void onGoldNotEnought(int amount)
    {
        showCoinsDialog();
    }

    /**
     * Without this removal the controller would keep calling a bar that is no longer shown.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        GameStatController.getInstance().removeGoldActionsListener(this);
    }
}

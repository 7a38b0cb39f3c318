/*
 * Builds the shop screen's bottom bar: a gold counter with a buy-coins button, three checkable tab
 * buttons with indices 0, 1 and 2, and back and play buttons that step through those tabs.
 * _currentTabSelected is the shared state, and every tab change ends in changeCurrentTabSelected,
 * which notifies the tab listener, relabels the play button and syncs the tab buttons through
 * changeTabState. Back on tab 0 leaves for the previous screen, and play on tab 2 opens the game
 * screen. The bar registers with GameStatController for gold events in its constructor and
 * unregisters in dispose, opening the buy-coins dialog when gold runs short.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.enums.display.ScreenEnum;
import com.mirera.commandozx.interfaces.IGoldActionsListener;
import com.mirera.commandozx.interfaces.ITabChangeListener;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.GameScreenManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreClickListener;

public class ShopActionBar extends GameActionBar implements IGoldActionsListener {
    private static final String TAG = "ShopActionBar";


    private IconButton mGunsButton;
    private IconButton mShieldButton;
    private IconButton mPerksButton;
    private TextButton mBackButton;
    private TextButton mPlayButton;
    /**
     * Index of the active tab: 0 for the gun-icon button, 1 for the vest-icon button, 2 for the
     * bonus-icon button.
     */
    private int _currentTabSelected = 0;


    /**
     * Holds a single listener; addTabChangeListener replaces any earlier one.
     */
    private ITabChangeListener tabChangeListener;

    public ShopActionBar(AbstractScreen screen) {
        super(screen);
        // Paired with the removal in dispose; from here on the bar can receive onGoldAmountChanged
        // and onGoldNotEnought.
        GameStatController.getInstance().addGoldActionsListener(this);
    }

    @Override
    void buildBar(Table table) {
        //Gold Panel
        addGoldTable(table);
        IconButton mBuyGoldButton = addIconButton(table, mAtlas, "MenuBGGreen", "MenuBGSelect",
                "MenuIcoPlus", getHeight(), getHeight(), false);
        // Computed after the button exists because it depends on the button's image width.
        float goldPadding = getPaddingForGoldLabel(mBuyGoldButton);
        mBuyGoldButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onBuyCoinsClicked();
            }
        });
        table.getCell(mBuyGoldButton).padRight(goldPadding);

        //Tabs Buttons
        mGunsButton = addIconButton(table, mAtlas, "MenuBG", "MenuBGOrange",
                "MenuIcoGun", getHeight(), getHeight(), true);
        mShieldButton = addIconButton(table, mAtlas, "MenuBG", "MenuBGOrange",
                "MenuIcoVest", getHeight(), getHeight(), true);
        mPerksButton = addIconButton(table, mAtlas, "MenuBG", "MenuBGOrange",
                "MenuIcoBonus", getHeight(), getHeight(), true);

        // A click toggles a checkable button, so isChecked is true only when it went from
        // unchecked to checked; the active tab is untouchable, so in practice only an inactive tab
        // reaches changeCurrentTabSelected.
        mGunsButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (mGunsButton.isChecked()) {
                    changeCurrentTabSelected(0);
                }
            }

        });
        mShieldButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (mShieldButton.isChecked()) {
                    changeCurrentTabSelected(1);
                }

            }
        });
        mPerksButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (mPerksButton.isChecked()) {
                    changeCurrentTabSelected(2);
                }
            }
        });
        //Play Next/Prev Buttons
        mBackButton = addTextButton(table, mAtlas, "MenuBG", "MenuBGSelect", getI18NString("actionbar_button_back"));
        // Separator image placed between the back and play buttons.
        Image delimeter = new Image(getDelimeterDrawable());
        table.add(delimeter);

        mBackButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onBackButtonClick();
            }
        });
        mPlayButton = addTextButtonChecked(table, mAtlas, "MenuBG", "MenuBGSelect", "MenuBGRed", getI18NString("actionbar_button_next"));
        mPlayButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onPlayButtonClick();
            }
        });
        // mPlayButton must already exist here, because changeCurrentTabSelected relabels it; tab 0
        // is the starting state.
        mGunsButton.setChecked(true);
        changeCurrentTabSelected(0);
    }

    private float getPaddingForGoldLabel(IconButton mBuyGoldButton) {
        // Works out to a tenth of the screen width minus three icon widths, e.g. width 1000 and
        // icon 20 gives 500 - (400 + 60) = 40; with width 600 and icon 30 it is 60 - 90 = -30.
        return Gdx.graphics.getWidth() / 2f - ((Gdx.graphics.getWidth() * 2 / 5f) + 3 * mBuyGoldButton.getImage().getWidth());
    }

    private void onPlayButtonClick() {
        // On the last tab play starts the game screen; on tabs 0 and 1 it moves one tab to the
        // right.
        if (_currentTabSelected == 2) {
            GameScreenManager.getInstance().showScreen(ScreenEnum.GAME, parentScreen.mGame);
        } else {
            _currentTabSelected++;
            changeCurrentTabSelected(_currentTabSelected);
        }
    }

    private void onBackButtonClick() {
        // On the first tab back leaves the shop through the parent screen; otherwise it moves one
        // tab to the left.
        if (_currentTabSelected == 0) {
            parentScreen.movePrevScreen();
        } else {
            _currentTabSelected--;
            changeCurrentTabSelected(_currentTabSelected);
        }
    }

    private void onBuyCoinsClicked() {
        showCoinsDialog();
    }

    private void showCoinsDialog() {
        // Does nothing unless both the parent table and the parent screen are set.
        if (mParentTable != null) {
            // The dialog sits one eighth of the bar height above the bar's top edge, e.g. a bar 80
            // high at y 0 gives padding 10 and a dialog y of 90.
            float padding = mParentTable.getHeight() / 8;
            if (parentScreen != null) {
                parentScreen.showDialogAtPosition(parentScreen, GameDialogManager.GameDialogEnum.BUY_COINS,
                        CoreB2Constants.SCREEN.SHOP.DIALOG_BUY_COINS,
                        padding, mParentTable.getY() + mParentTable.getHeight() + padding, true);
            }
        }
    }

    private void changeCurrentTabSelected(int current) {
        // Tests the stored index, not the argument, so it forces tab 0 only when the field has
        // already passed 2.
        if (_currentTabSelected > 2) {
            current = 0;
        }
        // Fired before the field is overwritten so the listener receives the old index first and
        // the new one second.
        fireTabchangeListenerIfExist(_currentTabSelected, current);
        _currentTabSelected = current;
        // The last tab turns the play button into the checked "battle now" style; every other tab
        // shows an unchecked "next" button.
        if (_currentTabSelected != 2) {
            mPlayButton.setText(getI18NString("actionbar_button_next"));
            mPlayButton.setChecked(false);
        } else {
            mPlayButton.setText(getI18NString("actionbar_button_battlenow"));
            mPlayButton.setChecked(true);
        }
        changeTabState();
    }

    private void changeTabState() {
        // Any index outside 0 to 2 leaves all tab buttons unchanged.
        switch (_currentTabSelected) {
            case 0:
                changeTabButtonState(mGunsButton, true);
                changeTabButtonState(mShieldButton, false);
                changeTabButtonState(mPerksButton, false);
                break;
            case 1:
                changeTabButtonState(mShieldButton, true);
                changeTabButtonState(mGunsButton, false);
                changeTabButtonState(mPerksButton, false);
                break;
            case 2:
                changeTabButtonState(mPerksButton, true);
                changeTabButtonState(mShieldButton, false);
                changeTabButtonState(mGunsButton, false);
                break;
            default:
                // do nothing
                break;
        }
    }

    private void changeTabButtonState(IconButton button, boolean check) {
        if (button != null) {
            button.setChecked(check);
            // The active tab is made untouchable so a second click cannot uncheck it and leave no
            // tab selected.
            button.setTouchable(check ? Touchable.disabled : Touchable.enabled);
        }
    }

    /**
     * Adds the button followed by a separator image padded on its right by padding; returns null
     * and adds nothing if the table or atlas is null.
     */
    protected IconButton addIconButton(Table table, TextureAtlas atlas, String buttonUpTag, String buttonDownTag,
                                       String iconTag, float width, float height, boolean isCheckable, float padding) {
        IconButton iconButton = null;
        if (table != null && atlas != null) {

            iconButton = new IconButton(atlas, buttonUpTag, buttonDownTag, iconTag, width, height, isCheckable);
            table.add(iconButton).width(iconButton.getWidth()).height(height).align(Align.left);
            Image delimeter = new Image(getDelimeterDrawable());
            table.add(delimeter).padRight(padding);
        }
        return iconButton;
    }

    public void addTabChangeListener(ITabChangeListener listener) {
        tabChangeListener = listener;
        // Fires straight away with (0, current tab) so a new listener syncs to the bar's state; on
        // tab 0 that call is (0, 0).
        fireTabchangeListenerIfExist(0, _currentTabSelected);
    }

    private void fireTabchangeListenerIfExist(int prevTabNum, int tabNum) {
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(prevTabNum, tabNum);
        }
    }

    @Override
    public void onGoldAmountChanged(int totalAmount, boolean isIncreasing) {
        super.changeGoldPanelData(totalAmount, isIncreasing);
    }

    @Override
    public void onGoldNotEnought(int delta) {
        // A gold shortfall opens the same buy-coins dialog as the plus button; delta is not used.
        showCoinsDialog();
    }

    @Override
    public void dispose() {
        GameStatController.getInstance().removeGoldActionsListener(this);
    }
}

package com.mirera.commandozx.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.enums.display.ScreenEnum;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.game.huds.dialogs.GameDialog;
import com.mirera.commandozx.game.huds.dialogs.GameDialogLifeBuy;
import com.mirera.commandozx.game.huds.ui.GameEndLevelActionBar;
import com.mirera.commandozx.game.huds.ui.LevelStatisticTable;
import com.mirera.commandozx.game.userdatas.ranks.UserRank;
import com.mirera.commandozx.interfaces.IAdsGameListener;
import com.mirera.commandozx.interfaces.IDialogBuyingCallback;
import com.mirera.commandozx.interfaces.IDialogCallback;
import com.mirera.commandozx.interfaces.IGoldActionsListener;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.shop.GameShopManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.RankData;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;

/** GameEndScreen: after battle end result show*/
public class GameEndScreen extends AbstractScreen implements IGoldActionsListener, IAdsGameListener {
    /**
     * Shown after a round ends; the constructor's isWin chooses the win or loss flow.
     */
    private static final String TAG = "GameEndScreen";
    /**
     * Map progress values that getHeaderText() handles specially. Reaching PROGRESS_PASSED_GAME on
     * a win marks the game completed.
     */
    public static final int PROGRESS_ZONE_FIRST = 3;
    public static final int PROGRESS_PASSED_GAME = 7;
    private boolean isLevelWin = false;
    private boolean isGameCompleted = false;
    private LevelStatisticTable mStatisticTable;
    private GameEndLevelActionBar mActionBar;
    private GameStates currentRoundResult = GameStates.LOST;
    private ScreenEnum nextScreen = ScreenEnum.MAIN_MENU;
    boolean isAdsShowed = false;
    private int currentProgress;

    /**
     * Constructor
     *
     * @param game  MyGame
     * @param isWin boolean
     */
    public GameEndScreen(MyGame game, boolean isWin) {
        super(game, CoreB2Constants.SCREEN.GAME_END.ID);
        isLevelWin = isWin;
        //register as gold listener
        GameStatController.getInstance().addGoldActionsListener(this);
        // Progress is read before buildStage() changes it, so a life bought later can restore this
        // value.
        currentProgress = GameStatController.getInstance().getAllStatsDescriptor().getCurrentMapProgress();

        if (isLevelWin) {
            CoreUtils.write(TAG, "Current level = " + currentProgress);
            if (currentProgress == PROGRESS_PASSED_GAME) {//game completed !
                isGameCompleted = true;
            }
        }
        // Registering as an ads listener is what lets onAdsHide and onAdsError move to the next
        // screen.
        game.registerAdsListener(this, false);
    }

    @Override
    public void buildStage() {

        boolean isNeedToIncreaseGold = isLevelWin;
        //show as previous screen for second chance
        if (!isLevelWin) {
            // When the game's pause or warning dialog is focused, this is a return for a second
            // chance, so round coins are not added again.
            int currentCatchedDialog = GameDialogManager.getInstance().getCurrentFocusableDialogId();
            if (currentCatchedDialog == CoreB2Constants.SCREEN.GAME.DIALOG_PAUSE
                    || currentCatchedDialog == CoreB2Constants.SCREEN.GAME.DIALOG_WARNING)
                isNeedToIncreaseGold = false;
            else
                isNeedToIncreaseGold = true;
        }
        //!!!DON'T CHANGE CALL STACK!!!
        //calculates level and rank
        updateUserStats();
        //build compose
        //init actionbar
        mActionBar = new GameEndLevelActionBar(this);
        //init main table
        mStatisticTable = new LevelStatisticTable(this);
        // The table is centered, then lifted by half the action bar's height so both fit on screen
        // together.
        mStatisticTable.setPosition(getScreenWidth() / 2f - mStatisticTable.getWidth() / 2f, getScreenHeight() / 2f - mStatisticTable.getHeight() / 2f + mActionBar.getHeight() / 2f);
        //build composition

        mStatisticTable.buildTable();
        //background image
        Texture texture = Assets.getTexture(Assets.screenInventoryBg);
        TiledDrawable mBackgroundDrawable = new TiledDrawable(new TextureRegion(texture));
        Image backGroundImage = new Image(mBackgroundDrawable);
        backGroundImage.setWidth(getScreenWidth());
        backGroundImage.setHeight(getScreenHeight());
        //add to stage
        addActor(backGroundImage);
        //add stats table
        addActor(mStatisticTable);
        //back add actionbar
        addActor(mActionBar);
        //add round coins, but not when returning to the screen for a second chance
        if (isNeedToIncreaseGold) {
            GameStatController.getInstance().addCoinsInGameRoundEnd(isLevelWin);
        }
        // A win adds one life and advances the map. A loss resets progress to the first zone,
        // which a bought life can restore.
        if (isLevelWin) {
            //give 1 life & increase map // for winning
            GameStatController.getInstance().increaseLivesCount();
            GameStatController.getInstance().increaseMapProgress();
        } else {
            //if loses all progress from first zone
            GameStatController.getInstance().getAllStatsDescriptor().setCurrentMapProgressToDefault();
        }
    }

    public boolean isGameCompleted() {
        return isGameCompleted;
    }

    /**
     * get round stas from sesion and increase rating control 1. Rebuild achivement
     */
    protected void updateUserStats() {
        //update current stats and check for new rank
        GameStatController.getInstance().updateGameStatsFromRoundStats(isLevelWin);
        RankData rankData = GameStatController.getInstance().getAllStatsDescriptor().getRankData();
        //post achievement if rank changed
        UserRank.RankType currRankType = rankData.getCurrentRank().getType();
        UserRank.RankType prevRank = rankData.getPrevRank().getType();
        // The achievement is posted only when the rank type actually changed in this update.
        if (currRankType != prevRank) {
            mGame.postAchivementLevel(currRankType.toValue());
        }
    }

    /**
     * is mission completed ?
     * @return boolean
     */
    public boolean isLevelWin() {
        return isLevelWin;
    }
    //set new result
    public void setLevelWin(boolean isLevelWin) {
        this.isLevelWin = isLevelWin;
        if (mStatisticTable != null) {
            mStatisticTable.setLevelWin(isLevelWin);
        }
    }

    /**
     * udate live counter for statistic table
     */
    public void changeLiveCounter() {
        if (mStatisticTable != null) {
            mStatisticTable.changeLiveCount();
            mStatisticTable.changeLiveIndicatorVisibility();
        }
    }

    /**
     * raise lifebuy dialog (without enough money check)
     */
    public void showBuyLifeDialog() {
        //show dialog without checking
        GameDialogLifeBuy dialog = (GameDialogLifeBuy) showDialog(this, GameDialogManager.GameDialogEnum.BUY_LIFE, CoreB2Constants.SCREEN.GAME_END.DIALOG_BUY_LIFE, true);
        //init countdown & set buttons actions
        dialog.setWithTimer(false);
        dialog.setLifeCallback(new IDialogBuyingCallback() {
            @Override
            public void onLifeBuySuccsess(GameDialog d) {
                int goldPrice = GameShopManager.getInstance().getAdditionalLivesPrice();
                //only deceise gold amount

                GameStatController.getInstance().decreaseGoldAmount(goldPrice);

                //add life
                GameStatController.getInstance().addLivesCount(CoreB2Constants.Unit.LIVE_COUNTER);

                // Buying a life undoes the reset made in buildStage() and restores the progress
                // captured in the constructor.
                GameStatController.getInstance().setCurrentMapProgress(currentProgress);
                //add live to hud
                mActionBar.addLifeAdditional();
                //update gold
                if (mActionBar != null) {
                    mActionBar.changeGoldPanelData(goldPrice, false);
                }
                //save data
                GameStatController.getInstance().saveDataToStorage(mGame, false);
            }

            @Override
            public void onLifeBuyFailed(GameDialog d) {
                GameDialogLifeBuy.ButtonWithTimer button = dialog.getButtonWithTimer();
                if (button != null) {
                    //show dialog
                    float cetenreX = dialog.getDialogX() + dialog.getDialogWidth() / 2f;
                    float posY = dialog.getDialogY() + button.getHeight();
                    showCoinsDialog(cetenreX, posY, new IDialogCallback() {
                        @Override
                        public void dialogHasOpened(GameDialog dialog) {

                        }

                        @Override
                        public void dialogHasClosed(GameDialog d) {
                            //show not enought label
                            dialog.showNotEnoughtMoneyLabel(false);
                        }

                        @Override
                        public void dialogButtonClick(GameDialog dialog, int which) {

                        }
                    });
                }

            }
        });
    }

    public void showCoinsDialog(float px, float py, IDialogCallback callback) {
        GameDialog dialog = showDialogAtPositionCeneteredByType(this, GameDialogManager.GameDialogEnum.BUY_COINS, CoreB2Constants.SCREEN.GAME_END.DIALOG_BUY_COINS, px, py, GameDialogManager.CenteringType.CENTERED_X);
        dialog.setListener(callback);
    }

    @Override
    public void onGoldAmountChanged(final int _amount, boolean isIncreasing) {
        //check open dialog
        int currentChatchedDialogId = this.getCurrentFocusedDialogId();
        // If gold arrives while the buy-life dialog is focused, the life is bought automatically.
        // This only happens when decreaseGoldAmount succeeds.
        if (currentChatchedDialogId == CoreB2Constants.SCREEN.GAME_END.DIALOG_BUY_LIFE) {
            // add free live and close dialog
            int goldPrice = GameShopManager.getInstance().getAdditionalLivesPrice();
            if (GameStatController.getInstance().decreaseGoldAmount(goldPrice)) {
                //add life
                GameStatController.getInstance().addLivesCount(CoreB2Constants.Unit.LIVE_COUNTER);
                GameStatController.getInstance().setCurrentMapProgress(currentProgress);
                //add live to hud
                mActionBar.addLifeAdditional();
                GameStatController.getInstance().saveDataToStorage(mGame, false);
                //close dialog
                GameDialog dialogLifeBuy = getCurrentFocusedDialog();
                if (dialogLifeBuy != null) {
                    dialogLifeBuy.close();
                }
            }
        }
        //update data in any case if actionbar isn't null
        if (mActionBar != null) {
            mActionBar.updateGoldPanelData();
        }
    }

    public String getHeaderText() {
        int currentMapProgress = GameStatController.getInstance().getAllStatsDescriptor().getCurrentMapProgress();
        String bundlekey = "stats_header_win";
        String bundlekeyLost = "stats_header_lost";

        if (isLevelWin) {
            // Progress was already advanced in buildStage(). For example, a progress of 3 shows
            // zone 1 with the "stats_header_win2" key. Any other value shows progress + 1.
            switch (currentMapProgress) {
                case PROGRESS_ZONE_FIRST:
                    currentMapProgress = 1;
                    bundlekey += "2";
                    break;
                case PROGRESS_PASSED_GAME:
                    currentMapProgress = 2;
                    bundlekey = "stats_header_missioncomplete";
                    break;
                default:
                    //from 0 to 1st zone
                    currentMapProgress++;
                    break;
            }
        }

        // A completed game uses the mission-complete key with no argument. Other wins format the
        // zone number into the text.
        return isLevelWin ? (isGameCompleted ? getStringFromBundleByKey(bundlekey) : getStringFromBundleByKey(bundlekey, currentMapProgress)) : getStringFromBundleByKey(bundlekeyLost);
    }

    /**
     * get user select to go main screen or next rgwin
     */
    public void moveNextScreen() {
        //check current state win/lose
        if (isLevelWin()) {
            if (isGameCompleted()) {
                showAds(ScreenEnum.MAIN_MENU);
            } else {
                showAds(ScreenEnum.GAME);
            }
        } else {
            // On a loss, moving forward offers a life purchase instead of leaving the screen.
            showBuyLifeDialog();
        }
    }

    @Override
    public void movePrevScreen() {
        if (isLevelWin) {
            //check
            boolean isNoDialogs = GameDialogManager.getInstance().isNoDialogVisible();
            if (isNoDialogs) {
                //special dialog raised
                int currentDialogId = GameDialogManager.getInstance().getCurrentFocusableDialogId();

                // On a win the back key only raises the exit warning, and does not open a second
                // one if it is already focused.
                if (currentDialogId != CoreB2Constants.SCREEN.GAME_END.DIALOG_WARNING) {
                    showExitDialog(CoreB2Constants.SCREEN.GAME_END.DIALOG_WARNING);
                }
            }
        } else {
            //return to main if lost
            moveToMainScreen();
        }
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * reset level
     */
    public void moveToMainScreen() {
        // The flag is cleared so hide() treats leaving as a loss and resets the bought weapons.
        isLevelWin = false;
        showAds(ScreenEnum.MAIN_MENU);
        GameStatController.getInstance().resetLastRoundAndScoreData();
    }

    @Override
    public void onGoldNotEnought(int needed_gold) {
        //not used in implementation
    }

    /**
     * unregister from syste, dislonse any actors
     */
    @Override
    public void dispose() {
        super.dispose();
        //remove listener
        GameStatController.getInstance().removeGoldActionsListener(this);
        //remove ads listener
        mGame.unregisterAdsListener(this, false);
        if (mActionBar != null) {
            mActionBar.dispose();
        }
    }

    @Override
    public void onAdsShow(boolean isVideo) {
        isAdsShowed = true;
    }

    @Override
    public void onAdsHide(boolean isVideo) {
        // The screen changes only when a show event came first, so a hide event without a show
        // does nothing.
        if (isAdsShowed) {
            showMainScreenAfterADS();
        }
        isAdsShowed = false;
    }

    private void showMainScreenAfterADS() {
        //set progress to default if returning to main menu
        if (nextScreen == ScreenEnum.MAIN_MENU) {
            GameStatController.getInstance().getAllStatsDescriptor().setCurrentMapProgressToDefault();
        }

        if (isGameCompleted()) {
            // The game-complete flag is passed only after the game is completed.
            showScreenSafely(nextScreen, MainScreen.FLAG_GAME_COMPLETE);
        } else {
            showScreenSafely(nextScreen);
        }
    }

    @Override
    public void onAdsError(boolean isVideo) {
        showMainScreenAfterADS();
    }

    public void showAds(ScreenEnum nextScreen) {
        // The target screen is stored and the switch waits for the ads callbacks; with no game
        // reference nothing happens.
        if (mGame != null) {
            this.nextScreen = nextScreen;
            mGame.showADSBanner();
        }
    }

    @Override
    public void show() {
        super.show();
        //set catch back
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void hide() {
        super.hide();
        // Bought weapons are reset whenever the screen hides after a loss.
        if (!isLevelWin) {
            GameStatController.getInstance().resetBuyedWeapons();
        }
    }
}

/*
 * Runs one level by driving a CoreWorld and its renderer, which buildStage creates once. Each
 * render frame updates the world with the current GameStates value, draws it, then clears the
 * bodies queued for removal. The currentGameState field steers the flow. Pausing and resuming
 * switch the looping sounds and the arsenal HUD's paused flag. The back key and app pause open the
 * pause dialog. WIN and LOST lead to the end screen after the round stats are copied from the HUD
 * into GameStatController. show reads the world's HUD stage, so buildStage must have run before
 * it. The screen listens for gold changes from construction until dispose, and buys a life with
 * incoming gold while the buy-life dialog is focused.
 */
package com.mirera.commandozx.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.enums.display.ScreenEnum;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.CoreWorldRenderer;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.game.huds.GameHudArsenalController;
import com.mirera.commandozx.game.huds.HudTimeAndLivePanel;
import com.mirera.commandozx.game.huds.dialogs.GameDialog;
import com.mirera.commandozx.game.huds.dialogs.GameDialogLifeBuy;
import com.mirera.commandozx.game.huds.scorepanel.HudPanelScore;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.interfaces.IDialogBuyingCallback;
import com.mirera.commandozx.interfaces.IDialogCallback;
import com.mirera.commandozx.interfaces.IGoldActionsListener;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.managers.shop.GameShopManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.stages.MapUiStage;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;

public class GameScreen extends AbstractScreen implements IGoldActionsListener {
    private static final String TAG = "GameScreen";
    /**
     * These are the viewport size in Box2D units: pixels divided by BOX2D_UNITS_PER_METER. They
     * start from the graphics size when the class loads and are overwritten by the constructor;
     * resizeWorld copies them into the camera. If the width were 960 and the divisor 32, the
     * viewport would be 30 units wide.
     */
    public static float UNIT_WIDTH = Gdx.graphics.getWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
    public static float UNIT_HEIGHT = Gdx.graphics.getHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
    private CoreWorldRenderer renderer;
    private CoreWorld world;
    boolean isAdsShowed = false;
    /**
     * This value is passed to world.update every frame. The constructor starts it at RUN.
     */
    private GameStates currentGameState;
    public MyGame mGame;


    public GameScreen(MyGame game) {
        super(game, CoreB2Constants.SCREEN.GAME.ID);
        // These are recomputed from this screen's size, replacing the values set at class load.
        // Every GameScreen instance writes the same shared statics.
        UNIT_WIDTH = getScreenWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        UNIT_HEIGHT = getScreenHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        currentGameState = GameStates.RUN;
        mGame = game;


        // Registering here makes onGoldAmountChanged fire for every gold change. dispose removes
        // the listener again.
        GameStatController.getInstance().addGoldActionsListener(this);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // world and renderer are null before buildStage and after dispose, so each step of the
        // frame is guarded on its own.
        if (world != null) {
            world.update(delta, currentGameState);
        }

        if (renderer != null) {
            renderer.render();
        }

        /**
         * remove all dead bodies
         */
        if (world != null) {
            // Removal runs last, after both update and render have finished with this frame's
            // bodies.
            world.clearBodiesToRemove();
        }
    }

    public CoreWorld getWorld() {
        return world;
    }

    @Override
    public void resize(int width, int height) {
        CoreUtils.write(TAG, "Resize = w" + width + " h=" + height);

        // Only the world gets the new size. The camera viewport below comes from UNIT_WIDTH and
        // UNIT_HEIGHT, not from these arguments.
        resizeWorld(width, height);
    }

    protected void resizeWorld(int width, int height) {
        if (world != null) {
            world.resize(width, height);

            world.mCamera.viewportWidth = GameScreen.UNIT_WIDTH;
            world.mCamera.viewportHeight = GameScreen.UNIT_HEIGHT;
            // The camera must be updated for the new viewport size to reach its matrices.
            world.mCamera.update();


        }
    }

    @Override
    public void buildStage() {
        CoreUtils.write(TAG, "BuildStage");
        // The null checks make a repeated buildStage keep the existing world and renderer instead
        // of building new ones.
        if (world == null) {
            world = new CoreWorld(mGame);
        }
        if (renderer == null) {
            renderer = new CoreWorldRenderer(world);
        }
        // Copies the shop's current perks into this round's stats. This runs on every buildStage
        // call.
        GameStatController.getInstance().getRoundStatsDescriptor().getShopData().addPerksForRoundDesc(GameShopManager.getInstance().getPerksData());
        // Catching the back key sends it to the screen instead of letting the system handle it.
        // hide turns this off again.
        Gdx.input.setCatchBackKey(true);
    }



    @Override
    public void show() {
        InputMultiplexer inputMultiplexer = getInputMultiplexer();
        // The HUD stage joins the screen's multiplexer so it receives touches alongside the
        // screen's own processors.
        if (world.getHudStage() != null)
            inputMultiplexer.addProcessor(world.getHudStage());
        Gdx.input.setInputProcessor(inputMultiplexer);
        playMusicLoop();
        CoreUtils.write(TAG, "show called");
    }




    /**
     * Returns 0 when the world or its HUD stage does not exist yet.
     */
    public float getMapUiStagePaddindTop() {
        if (world != null) {
            MapUiStage mapUiStage = world.getHudStage();
            if (mapUiStage != null) {
                return mapUiStage.getPlayerArsenalPaddingTop();
            }
        }
        return 0;
    }



    /**
     * Returns true only for the states handled here: RUN opens pause, while WIN and LOST go to the
     * end screen. Every other state returns false; the caller ignores the result and still consumes
     * the key.
     */
    @Override
    public boolean onBackKeyClicked() {
        boolean handled = true;
        switch (currentGameState) {
            case RUN:
                showPauseDialog();
                break;
            case WIN:
            case LOST:
                openGameEndScreen();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void hide() {
        super.hide();
        Gdx.app.log(TAG, "hide called");

        // Releases the back key so it behaves normally while another screen is showing.
        Gdx.input.setCatchBackKey(false);
    }

    @Override
    public void pause() {
        super.pause();
        Gdx.app.log(TAG, "pause called");
        // When the app goes to the background, the pause dialog is shown unless the life-buy
        // dialog or the warning is in front. A warning in front is closed instead.
        checkIfInapDialogCausedPause();
    }

    public void showPauseDialog() {
        int currentVisibleDialogId = getCurrentFocusedDialogId();
        // Checking for the pause dialog keeps pause from being opened on top of itself.
        if (currentVisibleDialogId != CoreB2Constants.SCREEN.GAME.DIALOG_PAUSE) {
            showDialog(world.getHudStage(), GameDialogManager.GameDialogEnum.PAUSE, CoreB2Constants.SCREEN.GAME.DIALOG_PAUSE);
        }
    }

    public void showWarningDialog(float x, float y) {
        showDialogAtPositionCeneteredByType(world.getHudStage(), GameDialogManager.GameDialogEnum.WARNING, CoreB2Constants.SCREEN.GAME.DIALOG_WARNING, x, y, GameDialogManager.CenteringType.CENTERED_X);
    }

    public void checkIfInapDialogCausedPause() {
        int currentVisibleDialogId = getCurrentFocusedDialogId();
        // The buy-life dialog is the one opened by showBuyLifeDialog.
        boolean isInAppFlowing = currentVisibleDialogId == CoreB2Constants.SCREEN.GAME.DIALOG_BUY_LIFE;
        boolean warningShown = currentVisibleDialogId == CoreB2Constants.SCREEN.GAME.DIALOG_WARNING;
        if (!isInAppFlowing && !warningShown) {
            showPauseDialog();
        }
        //if warning was showed then close it
        if (warningShown)
            closeDialog(CoreB2Constants.SCREEN.GAME.DIALOG_WARNING);

    }

    /**
     * LOST must be set before openGameEndScreen, which passes currentGameState == WIN (false here)
     * to the end screen. The pause dialog is closed afterwards if it is still in front.
     */
    public void exitFromLevelWithLostState() {
        setGameToLost();
        openGameEndScreen();
        int currentVisibleDialogId = getCurrentFocusedDialogId();
        if (currentVisibleDialogId == CoreB2Constants.SCREEN.GAME.DIALOG_PAUSE) {
            closeDialog(CoreB2Constants.SCREEN.GAME.DIALOG_PAUSE);
        }
    }




    /**
     * This only closes the dialog. The game state is left as it is.
     */
    public void closePauseDialogIfOpenedAndResume() {
        int currentOpened = getCurrentFocusedDialogId();
        if (currentOpened == CoreB2Constants.SCREEN.GAME.DIALOG_PAUSE) {
            closeDialog(currentOpened);
        }
    }

    public void setGameStateToPause() {
        // Looping sounds are paused, then the state changes and the arsenal HUD is told the game
        // is paused. setGameToRun reverses all three steps.
        GameSoundManager.pauseLoopingSoundsAll();
        currentGameState = GameStates.PAUSE;
        if (world != null && world.getHudStage() != null) {
            world.getHudStage().getArsenalController().setGamePaused(true);
        }
    }

    public void setGameToRun() {
        GameSoundManager.resumeLoopingAll();
        currentGameState = GameStates.RUN;
        if (world != null && world.getHudStage() != null) {
            world.getHudStage().getArsenalController().setGamePaused(false);
        }
    }

    public void setGameToWin() {
        // Only the field changes. openGameEndScreen reads it later to choose the win or lost
        // outcome.
        currentGameState = GameStates.WIN;
    }

    public void setGameToLost() {
        currentGameState = GameStates.LOST;
    }

    public void openMenuScreen() {
        if (mGame != null)
            showScreen(ScreenEnum.MAIN_MENU);
    }

    public void openGameEndScreen() {
        if (mGame != null) {
            // Stats are saved before the switch, while the world and HUD still exist. The boolean
            // is true only for WIN.
            saveRoundStats();
            showScreen(ScreenEnum.GAME_END, currentGameState == GameStates.WIN);
        }
    }

    /**
     * Every link from world to HUD panels may be missing, and each stat is recorded only if its
     * source exists. The score is recorded twice: once as the round score and once as the last
     * score.
     */
    private void saveRoundStats() {
        if (world != null) {
            MapUiStage hudStage = world.getHudStage();
            if (hudStage != null) {
                GameHudArsenalController arsenalController = hudStage.getArsenalController();
                if (arsenalController != null) {
                    HudTimeAndLivePanel timeAndLivePanel = arsenalController.getTimeAndLivePanel();
                    if (timeAndLivePanel != null) {
                        int time = timeAndLivePanel.getTimePassed();
                        GameStatController.getInstance().addRoundTime(time);
                    }
                    HudPanelScore panelScore = arsenalController.getScorePanel();
                    if (panelScore != null) {
                        int roundScore = panelScore.getScoreActor().getCurrentNum();
                        GameStatController.getInstance().addRoundScore(roundScore);
                        GameStatController.getInstance().addRoundScoreLast(roundScore);
                    }

                    Player2D player2D = world.getPlayer();
                    if (player2D != null) {
                        GameStatController.getInstance().addRoundGrenadeCount(player2D.getSecondaryBullets());
                    }

                }
            }
        }
    }

    public void showBuyLifeDialog() {
        // The cast assumes that showDialog returns a GameDialogLifeBuy for BUY_LIFE.
        final GameDialogLifeBuy dialog = (GameDialogLifeBuy) showDialog(world.getHudStage(), GameDialogManager.GameDialogEnum.BUY_LIFE, CoreB2Constants.SCREEN.GAME.DIALOG_BUY_LIFE);
        dialog.setLifeCallback(new IDialogBuyingCallback() {
            @Override
            public void onLifeBuySuccsess(GameDialog d) {
                // On success, the life price is deducted, the lives count grows by LIVE_COUNTER,
                // and the player in the world gets an extra life.
                int lifePrice = GameShopManager.getInstance().getAdditionalLivesPrice();
                GameStatController.getInstance().decreaseGoldAmount(lifePrice);
                GameStatController.getInstance().addLivesCount(CoreB2Constants.Unit.LIVE_COUNTER);
                addPlayersExtraLife();
            }

            @Override
            public void onLifeBuyFailed(GameDialog d) {
                GameDialogLifeBuy.ButtonWithTimer buttonWithTimer = dialog.getButtonWithTimer();
                if (buttonWithTimer != null) {
                    // The coins dialog is centred horizontally on the buy-life dialog and sits one
                    // timer-button height above its bottom. For example, x=100 and width=400 give
                    // posX=300; y=50 and button height 80 give posY=130.
                    float posX = dialog.getDialogX() + dialog.getDialogWidth() / 2;
                    float posY = dialog.getDialogY() + buttonWithTimer.getHeight();
                    showCoinsDialog(posX, posY, new IDialogCallback() {
                        @Override
                        public void dialogHasOpened(GameDialog dialog) {

                        }

                        @Override
                        public void dialogHasClosed(GameDialog d) {
                            // Here dialog is the outer GameDialogLifeBuy, since this method's
                            // parameter is d. Closing the coins dialog hides its not-enough-money
                            // label.
                            dialog.showNotEnoughtMoneyLabel(false);
                        }

                        @Override
                        public void dialogButtonClick(GameDialog dialog, int buttonId) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing when the world or its objects controller is missing.
     */
    public void addPlayersExtraLife() {
        if (world != null) {
            if (world.mGameObjectsController != null) {
                world.mGameObjectsController.addExternalLife();
            }
        }
    }

    @Override
    public void resume() {
        Gdx.app.log(TAG, "resume called");
    }

    @Override
    public void dispose() {
        CoreUtils.write(TAG, "Dispose called");
        super.dispose();
        GameStatController.getInstance().removeGoldActionsListener(this);
        // Clears the commander-killed flag so it does not carry over into the next level's round
        // stats.
        GameStatController.getInstance().getRoundStatsDescriptor().setCommanderWasKilledOnLevel(false);
        GameSoundManager.removeAllGameWorldLoopedSounds();
        if (world != null) {
            world.dispose();
        }
        // Nulling these makes render and the other guarded methods skip the world after disposal.
        world = null;

        if (renderer != null) {
            renderer.dispose();
        }
        renderer = null;
    }

    public void setStateResume() {
        // This sets RESUME, a state that onBackKeyClicked does not handle.
        currentGameState = GameStates.RESUME;
    }

    public void setStateRun() {
        currentGameState = GameStates.RUN;
    }


    public GameStates getCurrentGameState() {
        return currentGameState;
    }

    private void changeDebugModeOnLongTap() {
        if (renderer != null) {
            renderer.switchDebug();
            setDebugAll(CoreWorldRenderer.isBox2dDebug);
        }
    }

    /**
     * Moves the player's body to the world origin with angle 0, then kills the player.
     */
    public void makeRestart() {
        if (world != null) {
            Player2D player2D = world.getPlayer();
            if (player2D != null) {
                player2D.mBody.setTransform(0, 0, 0);
            }
            world.getPlayer().kill();
        }
    }

    /**
     * Switches between PAUSE and RUN; any state other than PAUSE becomes PAUSE. Unlike
     * setGameStateToPause, this leaves looping sounds untouched.
     */
    public void makePause() {
        if (currentGameState == GameStates.PAUSE) {
            currentGameState = GameStates.RUN;
        } else
            currentGameState = GameStates.PAUSE;
        if (world != null && world.getHudStage() != null) {
            world.getHudStage().getArsenalController().setGamePaused(currentGameState == GameStates.PAUSE);
        }
    }

    public GameStates getGameStates() {
        return currentGameState;
    }

    @Override
    public void onGoldAmountChanged(int goldAmount, boolean isIncreased) {
        // If gold arrives while the buy-life dialog is open, the life is bought at once. The
        // dialog closes only when decreaseGoldAmount reports that the gold was taken.
        if (getCurrentFocusedDialogId() == CoreB2Constants.SCREEN.GAME.DIALOG_BUY_LIFE) {
            int lifePrice = GameShopManager.getInstance().getAdditionalLivesPrice();
            if (GameStatController.getInstance().decreaseGoldAmount(lifePrice)) {
                GameStatController.getInstance().addLivesCount(CoreB2Constants.Unit.LIVE_COUNTER);
                addPlayersExtraLife();
                GameDialog dialogLifeBuy = getCurrentFocusedDialog();
                if(dialogLifeBuy != null){
                    dialogLifeBuy.close();
                }
            }
        }
    }

    @Override
    public void onGoldNotEnought(int notEgought) {

    }

    public void showCoinsDialog(float x, float y, IDialogCallback callback) {
        // The BUY_COINS dialog is centred on x.
        GameDialog dialog = showDialogAtPositionCeneteredByType(getWorld().getHudStage(), GameDialogManager.GameDialogEnum.BUY_COINS, CoreB2Constants.SCREEN.GAME.DIALOG_BUY_COINS, x, y, GameDialogManager.CenteringType.CENTERED_X);
        // The callback receives this coins dialog's opened, closed and button events.
        dialog.setListener(callback);
    }

    protected void closePauseDialogIfOpened() {
        // Asks GameDialogManager directly and closes whichever dialog is focused when its id is
        // the pause dialog.
        if (GameDialogManager.getInstance().getCurrentFocusableDialogId() == CoreB2Constants.SCREEN.GAME.DIALOG_PAUSE) {
            GameDialogManager.getInstance().getCurrentFocusedDialog().close();
        }
    }

    public void showAds() {
        // Nothing happens when there is no game reference.
        if (mGame != null)
            mGame.showADSBanner();
    }

}

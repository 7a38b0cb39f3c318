/*
 * Builds the dialog that offers extra lives for gold: a bottom row holds a gold price panel on the
 * left and, on the right, a buy button with a countdown label beside it. Unless
 * setWithTimer(false) was called, showing the dialog starts the countdown. When the countdown
 * completes, or the close button is clicked, the dialog closes and a GameScreen parent opens its
 * game end screen. A buy click checks the price against the player's gold; success plays a sound,
 * notifies the callback and closes, while failure stops and hides the timer. On failure isShowInfo
 * is set, which hides the gold panel and buy row and draws the not-enough-money label in their
 * place.
 */
package com.mirera.commandozx.game.huds.dialogs;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.game.huds.SimpleCountDownLabel;
import com.mirera.commandozx.game.huds.ui.PanelGoldTable;
import com.mirera.commandozx.interfaces.IDialogBuyingCallback;
import com.mirera.commandozx.interfaces.ITimerCallback;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.shop.GameShopManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.utils.CoreClickListener;

public class GameDialogLifeBuy extends GameDialog implements ITimerCallback {

    private static final String TAG = "GameLifeBuyDialog";

    /**
     * Holds the countdown label and buy button in one row and draws an icon drawable over the
     * button. It reads mSkin and panelGoldTable from the outer dialog, so it can only be built
     * after both exist; initButtonRow creates panelGoldTable first for that reason.
     */
    public class ButtonWithTimer extends Table {
        private static final String TAG = "ButtonWithTimer";
        private float _height;
        private float _width;
        private SimpleCountDownLabel mCountDownLabel = new SimpleCountDownLabel(5, GameLabelStylesHandler.getDialogTextStyle());
        private ImageButton mBuyButton;
        private Drawable icon;
        /**
         * iconX and iconY hold the buy button's offset inside this table, captured once in the
         * constructor, so they are not updated by any later relayout.
         */
        private float iconX;
        private float iconY;

        public ButtonWithTimer() {
            super();
            // Countdown events go to the outer dialog, so timerCompleted there closes the dialog
            // and opens the game end screen.
            mCountDownLabel.setCallback(GameDialogLifeBuy.this);
            icon = mSkin.getDrawable("WindowIcoNext");
            mBuyButton = initImageButtonCheckable(mSkin, "WindowButtonGreen1", "WindowButtonGreen1Click");
            add(mCountDownLabel).width(mCountDownLabel.getWidth()).height(mCountDownLabel.getHeight()).padRight(panelGoldTable.getPadding());
            add(mBuyButton).width(mBuyButton.getWidth()).height(mBuyButton.getHeight());
            // pack() lays out the cells before getCell is read; without it the actor position in
            // the cell would not yet reflect the layout, and the icon would be misplaced.
            pack();
            Cell cell = getCell(mBuyButton);
            if (cell != null) {
                iconX = cell.getActorX();
                iconY = cell.getActorY();
            }
            mBuyButton.addListener(new CoreClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    buyAddtionalLives();
                }
            });
        }

        public void start() {
            if (mCountDownLabel != null) {
                mCountDownLabel.start();
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // While the not-enough-money message is shown, the whole row, icon included, is
            // skipped.
            if (!isShowInfo) {
                super.draw(batch, parentAlpha);
                // icon is drawn over the buy button
                if (icon != null) {
                    icon.draw(batch, getX() + iconX, getY() + iconY, icon.getMinWidth(), icon.getMinHeight());
                }
            }
        }
    }

    private IDialogBuyingCallback mLifeCallback;
    private PanelGoldTable panelGoldTable;
    private ButtonWithTimer buttonWithTimer;
    private Table bottomPanelTable;

    /**
     * True by default, so onShow starts the countdown unless setWithTimer(false) turned it off
     * first.
     */
    private boolean isWithTimer = true;
    /**
     * Shared by this dialog, its inner row and the gold panel override. When true, those parts
     * stop drawing and drawInfoLabel draws the message instead.
     */
    private boolean isShowInfo = false;

    public GameDialogLifeBuy(AbstractScreen parentScreen) {
        super(parentScreen);
    }

    /**
     * Turning the timer off also stops and hides a label that is already built. Turning it back on
     * only affects the next onShow, and nothing here makes a hidden label visible again.
     */
    public void setWithTimer(boolean isWithTimer) {
        this.isWithTimer = isWithTimer;

        if (!isWithTimer) {
            stopAndHideTimer();
        }
    }

    /**
     * The null check covers calls made before initButtonRow has built the row.
     */
    private void stopAndHideTimer() {
        if (buttonWithTimer != null) {
            buttonWithTimer.mCountDownLabel.stop();
            buttonWithTimer.mCountDownLabel.setVisible(false);
        }
    }

    @Override
    public Table initTable(TextureAtlas atlas) {
        return new Table(new Skin(atlas));
    }

    @Override
    public Drawable getBackgroundDrawable(Skin skin) {
        return skin.getDrawable("WindowBig");
    }

    @Override
    public Drawable getImageDrawable(Skin skin) {
        return skin.getDrawable("WindowBuyHeart");
    }

    public void setLifeCallback(IDialogBuyingCallback lifeBuyingCallback) {
        mLifeCallback = lifeBuyingCallback;
    }

    @Override
    public void onShow() {
        if (isWithTimer) {
            if (buttonWithTimer != null) {
                buttonWithTimer.start();
            }
        }
    }
    @Override
    public void initButtonRow(Table table) {
        //таблица для размещения кнопки купить и панели золота
        bottomPanelTable = new Table(mSkin);
        // The background's minimum size fixes the bottom panel's size, and h is reused as the gold
        // panel's cell height.
        Drawable backGround = mSkin.getDrawable("WindowBigButtonBG");
        float w = backGround.getMinWidth();
        float h = backGround.getMinHeight();
        bottomPanelTable.setBackground(backGround);
        bottomPanelTable.setWidth(w);
        bottomPanelTable.setHeight(h);

        //панель золота
        panelGoldTable = new PanelGoldTable(mSkin) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                if (!isShowInfo)
                    super.draw(batch, parentAlpha);
            }
        };
        // The price is read once for display here. buyAddtionalLives reads it again at click time.
        panelGoldTable.setValue(GameShopManager.getInstance().getAdditionalLivesPrice());
        // Both cells use expandX, so the gold panel is pushed to the left edge and the button row
        // to the right edge.
        bottomPanelTable.add(panelGoldTable).width(panelGoldTable.getPrefWidth()).height(h).expandX().expandY().align(Align.left);

        //таймер и кнопка покупки
        buttonWithTimer = new ButtonWithTimer();
        bottomPanelTable.add(buttonWithTimer).width(buttonWithTimer.getWidth()).expandX().align(Align.right);
        bottomPanelTable.pack();
        table.add(bottomPanelTable);
        table.pack();
    }

    //countDownLabel callback
    @Override
    public void timerStarted(Actor actor) {

    }

    @Override
    public void timerCompleted(Actor actor) {
        // The dialog closes before the end screen is requested, so it does not stay open on top of
        // that screen.
        close();
        openGameEnd();
    }

    private void openGameEnd() {
        if (parentScreen != null) {
            if (parentScreen instanceof GameScreen) {
                ((GameScreen) parentScreen).openGameEndScreen();
            }
        }
    }

    public void restartLevel() {
        if (parentScreen != null) {
            if (parentScreen instanceof GameScreen) {
                ((GameScreen) parentScreen).addPlayersExtraLife();
            }
        }
    }

    @Override
    protected void initInfoLabel() {
        mInfoLabel = new Label(getStringI18N("window_lifebuy_notenought"), GameLabelStylesHandler.getDialogTextStyle());
        // Centers the message horizontally on _width and vertically within the bottom panel's
        // height above the dialog table's bottom edge. It reads bottomPanelTable, so it depends on
        // initButtonRow having run.
        mInfoLabel.setPosition(mDialogTable.getX() + _width / 2 - mInfoLabel.getWidth() / 2, mDialogTable.getY() + bottomPanelTable.getHeight() / 2 - mInfoLabel.getHeight() / 2);
    }

    @Override
    protected void drawInfoLabel(Batch batch, float parentAplha) {
        if (isShowInfo) {
            super.drawInfoLabel(batch, parentAplha);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    protected void onButtonCloseClicked() {
        // The close button leads to the same end-of-game path as a timeout.
        super.onButtonCloseClicked();
        openGameEnd();
    }

    private void exitToMainScreen() {
        if (parentScreen instanceof GameScreen) {
            ((GameScreen) parentScreen).openMenuScreen();
        }
    }

    @Override
    public void onFocus() {
        isInFocus = true;
    }

    public void buyAddtionalLives() {
        int price = GameShopManager.getInstance().getAdditionalLivesPrice();
        boolean isGoldEnought = GameStatController.getInstance().isPriceLess(price);
        // The flag is set from the result each time, so a successful buy clears a message left by
        // an earlier failed one.
        isShowInfo = !isGoldEnought;

        if (isGoldEnought) {
            GameSoundManager.playAdd3LivesSound();
            if (mLifeCallback != null) {
                mLifeCallback.onLifeBuySuccsess(this);
            }
            // The callback runs before close, so it sees the dialog still open.
            close();
        } else {
            GameSoundManager.playNoMoneySound();
            showNotEnoughtMoneyLabel(true);
            // On failure the countdown stops, so the timeout can no longer close the dialog while
            // the message is showing. The dialog stays open until the close button is used.
            stopAndHideTimer();
            if (mLifeCallback != null) {
                mLifeCallback.onLifeBuyFailed(this);
            }
        }
    }

    public void showNotEnoughtMoneyLabel(boolean flag) {
        this.isShowInfo = flag;

    }

    public ButtonWithTimer getButtonWithTimer() {
        return buttonWithTimer;
    }
}

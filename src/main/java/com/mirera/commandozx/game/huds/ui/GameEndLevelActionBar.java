/*
 * Builds the bar shown on the end-of-level screen: a gold panel, a plus button that opens the
 * buy-coins dialog, then two text buttons whose labels and colours depend on whether the level was
 * won and whether the game is complete. The left button returns to the previous screen and the
 * right button goes on to the next one. Gold changes animate with a delay for the first two
 * seconds after build and without it afterwards. When an extra life is granted, addLifeAdditional
 * relabels the right button "replay" and marks the level as won on the screen.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.GameEndScreen;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreClickListener;

public class GameEndLevelActionBar extends GameActionBar {
   private static final String TAG = "GameEndLevelActionBar";

   private static final String NEXT = "actionbar_button_next";
   private static final String REPLAY = "actionbar_button_replay";
   private static final String DEFEAT = "actionbar_button_defeat";
   private static final String MAIN_MENU = "actionbar_button_mainmenu";
   private static final String GET_MORE_LIVES = "actionbar_button_getmorelives";
   private static final String NEXT_AREA = "actionbar_button_next_area";
   private static final String TO_BE_CONTINUED = "actionbar_button_tobecontinued";

   private boolean isLevelWin = false;
   private boolean isGameCompleted = false;
   private boolean isStartedAction = false;

   private TextButton mLeftButton, mRightButton;

   public GameEndLevelActionBar(GameEndScreen screen) {
      super(screen);
   }

   @Override
   void buildBar(final Table table) {
      addGoldTable(table);

      // The constructor only accepts a GameEndScreen, so this cast holds.
      isLevelWin = ((GameEndScreen) parentScreen).isLevelWin();
      isGameCompleted = ((GameEndScreen) parentScreen).isGameCompleted();

      // The button is a square as tall as the bar, because getHeight() is already set by the
      // superclass constructor.
      IconButton mBuyGoldButton = addIconButton(table, mAtlas, CHECKED_GREEN, SELECTED, "MenuIcoPlus", getHeight
             (), getHeight(), false);
      mBuyGoldButton.addListener(new CoreClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            onBuyCoinsClicked(table);
         }
      });
      // The overridden addIconButton adds no separator, so one is added here unless the game is
      // complete. In that case the left button is hidden anyway.
      if (!isGameCompleted)
         table.add(new Image(delimeterDrawable));

      float padding = getPaddingForGoldLabel(mBuyGoldButton);
      table.getCell(mBuyGoldButton).padRight(padding);

      initTextbuttonByLevelState(table);

      // Sets isStartedAction two seconds after the bar is built. From then on, gold changes
      // animate without the 1.3 s delay.
      addAction(Actions.sequence(Actions.delay(2.f), Actions.run(new Runnable() {
         @Override
         public void run() {
            isStartedAction = true;
         }
      })));
   }

   /**
    * Same as the base version but without the trailing separator cell, which buildBar adds itself
    * when it is needed.
    */
   @Override
   protected IconButton addIconButton(Table parentTable, TextureAtlas atlas,
                                      String bttnUp, String bttnDown, String icoIcon, float width, float height, boolean isCheckable) {
      IconButton tmpRes = null;
      if (parentTable != null && atlas != null) {
         tmpRes = new IconButton(atlas, bttnUp, bttnDown, icoIcon, width, height, isCheckable);
         parentTable.add(tmpRes).width(tmpRes.getWidth()).height(height).align(Align.left);
      }
      return tmpRes;
   }

   /**
    * Won: a grey left button plus a green right button labelled "next area", or "to be continued"
    * once the game is complete. Lost: a grey main-menu button plus an orange "get more lives"
    * button. In both cases a separator sits between them.
    */
   private void initTextbuttonByLevelState(Table table) {
      if (isLevelWin) {
         mLeftButton = addTextButton(table, mAtlas, BG, SELECTED,
                getI18NString(DEFEAT));

         if (isGameCompleted) {
            // The button stays in the table, so it still takes its share of the width even though
            // it is hidden and cannot be touched.
            mLeftButton.setVisible(false);
            mLeftButton.setTouchable(Touchable.disabled);
         }

         table.add(new Image(getDelimeterDrawable()));
         mRightButton = addTextButton(table, mAtlas, CHECKED_GREEN, SELECTED,
                 isGameCompleted ? getI18NString(TO_BE_CONTINUED) : getI18NString(NEXT_AREA));
      } else {
         mLeftButton = addTextButton(table, mAtlas, BG, SELECTED,
                 getI18NString(MAIN_MENU));
         table.add(new Image(getDelimeterDrawable()));
         mRightButton = addTextButton(table, mAtlas, SELECTED_ORANGE, SELECTED,
                 getI18NString(GET_MORE_LIVES));
      }
      if (mLeftButton != null) {
         mLeftButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               super.clicked(event, x, y);
               if (parentScreen instanceof GameEndScreen) {
                  parentScreen.movePrevScreen();
               }
            }
         });
      }

      if (mRightButton != null) {
         mRightButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               super.clicked(event, x, y);
               if (parentScreen instanceof GameEndScreen) {
                  ((GameEndScreen) parentScreen).moveNextScreen();
               }
            }
         });
      }
   }

   private float getPaddingForGoldLabel(IconButton mBuyGoldButton) {
      // For example, with a screen 1280 px wide and a button 80 px wide, the padding is (1280 -
      // 80) / 3 = 400 px. That pushes the text buttons well right of the gold panel.
      return (Gdx.graphics.getWidth() - mBuyGoldButton.getWidth()) / 3;
   }

   private void onBuyCoinsClicked(Table table) {
      float dialogY = table.getHeight();
      // The dialog is inset from the left by one eighth of the bar height and placed that far
      // above the bar's top edge. For example, a 96 px bar at y 0 gives x 12 and y 0 + 96 + 12 =
      // 108.
      float dialogX = dialogY / 8;

      if (parentScreen != null) {
         parentScreen.showDialogAtPosition(parentScreen, GameDialogManager.GameDialogEnum.BUY_COINS, CoreB2Constants.SCREEN.GAME_END.DIALOG_BUY_COINS, dialogX, table.getY() + dialogY + dialogX, true);
      }
   }

   @Override
   public void act(float delta) {
      super.act(delta);
   }

    /**
     * Uses the same atlas regions as the winning "next" button. It also updates the screen's win
     * flag and life counter, so the right button's existing listener then moves on to the next
     * screen.
     */
    public void addLifeAdditional() {
        changeTextButton(mRightButton, mAtlas, CHECKED_GREEN, SELECTED,
                getI18NString(REPLAY));
        if (parentScreen instanceof GameEndScreen) {
            ((GameEndScreen) parentScreen).setLevelWin(true);
            ((GameEndScreen) parentScreen).changeLiveCounter();
        }

        isLevelWin = true;
    }

   @Override
   public void changeGoldPanelData(int amount, boolean isAdd) {
      // Before the two-second action fires, the animation waits 1.3 s, presumably so it starts
      // after the screen's intro.
      if (isStartedAction) {
         super.changeGoldPanelData(amount, isAdd);
      } else {
         super.changeGoldPanelData(amount, isAdd, 1.3f);
      }
      // After scheduling the animation, the panel also records the amount through
      // changeAmountWithOutUpdate.
      mGoldPanel.changeAmountWithOutUpdate(amount);
   }

   /**
    * Animates the panel toward the controller's current gold. For example, with 150 in the
    * controller and 100 shown, this calls changeGoldPanelData(50, true). When the two already
    * match, nothing happens.
    */
   public void updateGoldPanelData() {
      int userGold = GameStatController.getInstance().getGoldAmount();
      int mGold = mGoldPanel.getValue();
      if (userGold != mGold) {
         changeGoldPanelData(Math.abs(userGold - mGold), userGold > mGold);
      }

   }
}

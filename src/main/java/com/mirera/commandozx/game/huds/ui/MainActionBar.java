/*
 * Fills the main-menu action bar with sound and music toggles, about and feedback icon buttons, a
 * hall-of-fame button with a new-reward marker, and multiplayer and campaign text buttons
 * separated by delimiter images. The listeners route through parentScreen to show the about
 * dialog, switch to the hall-of-fame or inventory screen, or call the game's email, sound and
 * music switches. The toggles read as checked when their feature is off, so each listener passes
 * the negated checked state. The inner button draws a marker image over its top-right corner and
 * fades it in when a new reward is flagged.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.mirera.commandozx.enums.display.ScreenEnum;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreClickListener;
import com.mirera.commandozx.utils.CoreUtils;

public class MainActionBar extends GameActionBar {
	private final static String TAG = MainActionBar.class.getSimpleName();

	public MainActionBar(AbstractScreen screen) {
		super(screen);
	}


	/**
	 * Widgets are added left to right in call order. Icon buttons are square at the bar's height,
	 * and the hall-of-fame button expands to fill spare horizontal width.
	 */
	@Override
	void buildBar(Table table) {
		// settings
		initSoundButton(table);
		initMusicButton(table);
		// about and feedback
		IconButton infoButton = addIconButton(table, mAtlas, "MenuBG", "MenuBGSelect", "MenuIcoAbout", getHeight(), getHeight(), false);
		infoButton.addListener(new CoreClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The parentScreen null checks make a click do nothing when no screen is attached.
				if (parentScreen != null) {
					parentScreen.showDialog(parentScreen, GameDialogManager.GameDialogEnum.ABOUT, CoreB2Constants.SCREEN.MAIN.DIALOG_ABOUT);
				}
			}
		});
		IconButton mailButton = addIconButton(table, mAtlas, "MenuBG", "MenuBGSelect", "MenuIcoFeedback", getHeight(), getHeight(), false);
		mailButton.addListener(new CoreClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (parentScreen != null && parentScreen.mGame != null) {
					parentScreen.mGame.sendEmail();
				}
			}
		});

		// hall of fame
		TextButton.TextButtonStyle style =
				getStyle(mAtlas.findRegion("MenuBG"), mAtlas.findRegion("MenuBGOrange"), getI18NString("actionbar_button_halloffame"));
		HallOfFameButtonWithIndicator hallOfFameButtonWithIndicator = new HallOfFameButtonWithIndicator(getI18NString("actionbar_button_halloffame"), style);
		table.add(hallOfFameButtonWithIndicator).expandX().fillX();
		// The reward state is read once while building. The button is held only in this local
		// variable, so nothing here updates the marker later.
		hallOfFameButtonWithIndicator.setNewRewardAdded(GameStatController.getInstance().isNewRewardAdded());

		// hall of fame trigger
		hallOfFameButtonWithIndicator.addListener(new CoreClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (parentScreen != null) {
					parentScreen.showScreen(ScreenEnum.HALL_OF_FAME);
				}
			}
		});

		// delimiter
		table.add(new Image(getDelimeterDrawable()));

		// multiplayer
		TextButton multiPlayerButton = addTextButton(table, mAtlas, "MenuBG", "MenuBGOrange", getI18NString("actionbar_button_multiplayer"));

		table.add(new Image(getDelimeterDrawable()));

		// single player
		TextButton campaignButton = addTextButton(table, mAtlas, "MenuBGOrange", "MenuBGSelect", getI18NString("actionbar_button_campaign"));

		// multiplayer is disabled, campaign opens the inventory screen
		multiPlayerButton.setTouchable(Touchable.disabled);
		campaignButton.addListener(new CoreClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (parentScreen != null) {
					parentScreen.showScreen(ScreenEnum.INVENTORY_SCREEN);
				}
			}
		});
	}

	private void initMusicButton(Table table) {
		final IconButtonCheckable musicButton =
				addIconButtonCheckable(table, mAtlas, "MenuBG", "MenuBGRed", "MenuIcoFx", "MenuIcoFxOff", getHeight(), getHeight());
		// Checked means muted. With music on, the button starts unchecked.
		musicButton.setChecked(!parentScreen.mGame.isMusicEnabled());
		// The listener is added after setChecked, so setting the initial state does not call
		// enableMusic.
		musicButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CoreUtils.write(TAG, "Music = " + musicButton.isChecked());

				// Unchecked enables music, and checked disables it.
				boolean isEnable = !musicButton.isChecked();

				parentScreen.mGame.enableMusic(isEnable);
			}
		});
	}

	private void initSoundButton(Table table) {
		final IconButtonCheckable soundButton =
				addIconButtonCheckable(table, mAtlas, "MenuBG", "MenuBGRed", "MenuIcoSound", "MenuIcoSoundOff", getHeight(), getHeight());
		// Uses the same inverse mapping as the music toggle: with sound on, the button starts
		// unchecked.
		soundButton.setChecked(!parentScreen.mGame.isSoundEnabled());
		// This toggle reacts to clicks rather than change events, so a programmatic setChecked
		// does not call enableSound.
		soundButton.addListener(new CoreClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				boolean isEnable = !soundButton.isChecked();
				parentScreen.mGame.enableSound(isEnable);
			}
		});
	}

	public void showAds(){
		// Does nothing without a screen or game.
		if(parentScreen != null && parentScreen.mGame != null){
			parentScreen.mGame.showADSBanner();
		}
	}

	/*********************************************** INNER CLASS ***********************************************/
	private class HallOfFameButtonWithIndicator extends TextButton {
		/**
		 * Gates both act and draw for the marker image. While false, the marker is neither updated
		 * nor drawn.
		 */
		private boolean isNewRewardAdded = false;
		private HallOfFameMarker mNewRewardMarker = new HallOfFameMarker();
		private Image image;

		public HallOfFameButtonWithIndicator(String text, TextButtonStyle style) {
			super(text, style);

			// The marker region comes from the dialogs atlas, not the menu atlas the bar uses for
			// its buttons.
			TextureRegion mTextureRegion = Assets.getTextureAtlas(Assets.hudDialogsElements).findRegion("Marker");
			image = new Image(mTextureRegion);
			image.setScaling(Scaling.fill);
			image.debug();

		}
		@Override
		public void act(float delta) {
			// The marker image is not a child of the button, so the button must act and draw it by
			// hand.
			super.act(delta);
			if(isNewRewardAdded){
				if(image != null) {
					image.act(delta);
					// Recomputed every frame so the marker follows the button. Example: a button
					// at x 100 with width 200 and a 40 px marker puts the marker at x 250, with
					// its centre on the button's top edge.
					image.setPosition(getX() + getWidth() - image.getWidth() * 1.25f, getY() + getHeight() - image.getHeight()/2f);
				}
			}
		}
		@Override
		public void draw(Batch batch, float parentAlpha) {
			// The marker is drawn after the button's own content, so it appears on top.
			super.draw(batch, parentAlpha);
			if(isNewRewardAdded){
				if(image != null) {
					image.draw(batch, parentAlpha);
				}
			}
		}
		/**
		 * True resets the marker to fully transparent and starts a fade-in. False only stops
		 * acting and drawing it.
		 */
		public void setNewRewardAdded(boolean isNewRewardAdded) {
			this.isNewRewardAdded = isNewRewardAdded;
			// show the new reward marker
			if(isNewRewardAdded){

				if(image != null) {
					// set start invisibility
					image.getColor().a = 0f;
				}

				// add fadeIn action
				addFadeInAction();
			}
		}
		public void addFadeInAction() {
			if(image != null) {
				// Pending actions are cleared so a repeated call restarts the fade from the reset
				// alpha instead of stacking fades.
				if(image.getActions().size > 0){
					// remove all actions
					image.clearActions();
				}
				// The fade-in takes 0.15 s and runs through image.act in this button's act.
				image.addAction(Actions.fadeIn(0.15f));
			}
		}
	}
}

/*
 * Builds a static hall-of-fame view: a tiled background stretched to the screen, an action bar,
 * and a statistics table. The table takes the full screen width and is centred vertically, then
 * raised by half the action bar's height. Constructing the screen clears the new-reward flag, and
 * dispose also disposes the action bar.
 */
package com.mirera.commandozx.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.huds.ui.GameActionBar;
import com.mirera.commandozx.game.huds.ui.HallOfFameActionBar;
import com.mirera.commandozx.game.huds.ui.hall.UIHallUserStatisticTable;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;

public class HallOfFameScreen extends AbstractScreen {

	private static final String TAG = "HallOfFameScreen";

	private GameActionBar mActionBar;

	private UIHallUserStatisticTable mStatisticTable;


	public HallOfFameScreen(MyGame game) {
		super(game, CoreB2Constants.SCREEN.HALL_OF_FAME.ID);
		// The flag is cleared when the screen is constructed, before buildStage runs.
		GameStatController.getInstance().setNewRewardAdded(false);
	}

	@Override
	public void buildStage() {
		Texture texture = Assets.getTexture(Assets.screenInventoryBg);

		TiledDrawable mBackgroundDrawable = new TiledDrawable(new TextureRegion(
				texture));

		Image backGroundImage = new Image(mBackgroundDrawable);
		backGroundImage.setWidth(getScreenWidth());
		backGroundImage.setHeight(getScreenHeight());

		mActionBar = new HallOfFameActionBar(this);
		mStatisticTable = new UIHallUserStatisticTable(this);
		mStatisticTable.setWidth(getScreenWidth());
		// The table is as wide as the screen, so x is 0. With a screen height of 720, a table
		// height of 400 and a bar height of 80, y = 360 - 200 + 40 = 200.
		mStatisticTable.setPosition(getScreenWidth() / 2
				- mStatisticTable.getWidth() / 2, getScreenHeight() / 2
				- mStatisticTable.getHeight() / 2 + mActionBar.getHeight() / 2);

		// Actors added later draw on top, so the background goes first.
		addActor(backGroundImage);
		addActor(mActionBar);
		addActor(mStatisticTable);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (mActionBar != null) {
			mActionBar.dispose();
		}
	}

}

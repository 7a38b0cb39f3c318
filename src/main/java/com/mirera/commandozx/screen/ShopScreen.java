/*
 * Builds the shop: a full-screen tiled background, the tab bar and the stats panel. Each tab
 * change from the bar is passed to the panel, which swaps its item table. buildStage must have run
 * to set both fields before tabs change, and dispose releases them.
 */
package com.mirera.commandozx.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.huds.ui.ShopActionBar;
import com.mirera.commandozx.game.huds.ui.shop.UIShopStats;
import com.mirera.commandozx.interfaces.ITabChangeListener;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;

public class ShopScreen extends AbstractScreen implements ITabChangeListener {

	private static final String TAG = "ShopScreen";

	private ShopActionBar mActionBar;

	private UIShopStats mShopStats;


	public ShopScreen(MyGame game) {
		super(game, CoreB2Constants.SCREEN.SHOP.ID);
	}

	@Override
	public void buildStage() {
		Texture texture = Assets.getTexture(Assets.screenInventoryBg);

		// TiledDrawable repeats the texture at its own size to cover the image instead of
		// stretching one copy.
		TiledDrawable mBackgroundDrawable = new TiledDrawable(new TextureRegion(
				texture));

		Image backGroundImage = new Image(mBackgroundDrawable);
		backGroundImage.setWidth(getScreenWidth());
		backGroundImage.setHeight(getScreenHeight());

		mActionBar = new ShopActionBar(this);
		// The panel gets the full width and the height the bar leaves. If it takes that size at
		// 960x640 with a 100-pixel bar, it is 540 tall and the next step puts its bottom at 320 -
		// 270 + 50 = 100, right on top of the bar.
		mShopStats = new UIShopStats(this, getScreenWidth(), getScreenHeight() - mActionBar.getHeight());
		// The stats are centred in the space above the action bar.
		mShopStats.setPosition(getScreenWidth() / 2
				- mShopStats.getWidth() / 2, getScreenHeight() / 2
				- mShopStats.getHeight() / 2 + mActionBar.getHeight() / 2);
		// The bar's tabs (0 weapons, 1 vests, 2 bonuses) switch the item table shown.
		mActionBar.addTabChangeListener(this);

		// Actors draw in the order added, so the background goes first and the bar and panel are
		// drawn over it.
		addActor(backGroundImage);
		addActor(mActionBar);
		addActor(mShopStats);
	}

	@Override
	public void onTabChanged(int oldIndex, int newIndex) {
		// Only the new index matters; oldIndex is ignored.
		mShopStats.changeShopItem(newIndex);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The null checks cover a dispose that runs before buildStage created the widgets.
		if (mActionBar != null) {
			mActionBar.dispose();
		}
		if (mShopStats != null) {
			mShopStats.dispose();
		}
	}

}

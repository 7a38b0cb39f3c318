/*
 * Coin purchase dialog: a small window with a coin image and one buy button whose label is the
 * store price for a fixed product when that product's data is available.
 */
package com.mirera.commandozx.game.huds.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.GameSkuData;
import com.mirera.commandozx.game.managers.GameSKUConcroller;
import com.mirera.commandozx.interfaces.IDialogBuyingCallback;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.CoreClickListener;

public class GameDialogInApp extends GameDialog {

	private static final String TAG = GameDialogInApp.class.getSimpleName();

	private IDialogBuyingCallback mBuyingCallback;

	public GameDialogInApp(AbstractScreen parent) {
		super(parent);
	}

	@Override
	public Table initTable(TextureAtlas textureAtlas) {
		Skin textureSkin = new Skin(textureAtlas);
		return new Table(textureSkin);
	}

	@Override
	public Drawable getBackgroundDrawable(Skin skin) {
		return skin.getDrawable("WindowSmall");
	}

	@Override
	public Drawable getImageDrawable(Skin skin) {
		return skin.getDrawable("Coin2500");
	}

	@Override
	public void onShow() {
		super.onShow();

	}

	@Override
	public void initButtonRow(Table table) {
		String cost = "2500_gold_coins";

		// Falls back to the localized buy text when the controller has no data for this product
		// id.
		GameSkuData sku = GameSKUConcroller.getInstance().getSkuData(cost);

		String buyText = getStringI18N("window_inapp_buy");
		if (sku != null) {
			buyText = sku.getPrice();
		}

		final TextButton goldButton = initTextButton(mSkin, "WindowButtonGreen2", "WindowButtonGreen2Click", buyText);

		// Vertical room left under the image, halved: a 300-high window with a 150-high image and
		// a 60-high button gives 45. _heightImage is already set because the base constructor
		// builds the image row first.
		float padding = (_height - _heightImage - goldButton.getHeight()) / 2;
		table.add(goldButton).width(goldButton.getWidth()).height(goldButton.getHeight()).expandX().align(Align.right).padRight(padding).padBottom(padding);

		goldButton.addListener(new CoreClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Closes without animation, through the overload that skips onClose, before the
				// purchase flow starts.
				close(false);

				int screenId = parentScreen.getScreenId();
				// Purchase starts only for screen ids 3 to 6; on any other screen the click just
				// closes the dialog.
				switch (screenId) {
				case 3:
					parentScreen.mGame.buyCoins();
					break;
				case 4:
					parentScreen.mGame.buyCoins();
					break;
				case 5:
					parentScreen.mGame.buyCoins();
					break;
				case 6:
					parentScreen.mGame.buyCoins();
					break;
				default:
					break;
				}

			}

		});
	}
}

/*
 * Drives the inventory shop screen of a fully created MyGame on the headless backend with a mocked
 * GL. One game is built for the whole class. Before each test the inventory screen is shown again,
 * and its UIShopStats and ShopActionBar are looked up by walking the actor tree. Every test reads
 * and changes the same GameStatController and GameScreenManager instances, so gold, ownership and
 * dialog state set by one test can still be there in the next.
 */
package com.mirera.commandozx.game.huds.ui.shop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.desktop.DesktopPlatformResolver;
import com.mirera.commandozx.enums.display.ScreenEnum;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.huds.button.UIIconButton;
import com.mirera.commandozx.game.huds.ui.ShopActionBar;
import com.mirera.commandozx.game.userdatas.WeaponData;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.GameScreenManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreClickListener;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UIShopStatsTest {

	private static MyGame game;

	@BeforeClass
	public static void startGame() {
		new HeadlessApplication(new ApplicationAdapter() {});
		// The headless backend has no real GL, so a mock is put on both Gdx.gl and Gdx.gl20 before
		// create() runs.
		Gdx.gl = Gdx.gl20 = HeadlessSupport.mockGl();
		DesktopPlatformResolver platform = new DesktopPlatformResolver();
		game = new MyGame(platform, platform, platform, null, 1280, 720);
		game.create();
		// finishLoading blocks until every queued asset is loaded, so the render call that follows
		// finds them ready.
		Assets.manager.finishLoading();
		game.render(); // binds the assets, loads the stats and shows the main menu
	}

	private UIShopStats stats;
	private ShopActionBar bar;

	@Before
	public void openShop() {
		GameScreenManager.getInstance().showScreen(ScreenEnum.INVENTORY_SCREEN);
		Group root = ((AbstractScreen) game.getScreen()).getRoot();
		// get(0) takes the first match in pre-order, and it throws if the screen holds no such
		// actor.
		stats = find(root, UIShopStats.class).get(0);
		bar = find(root, ShopActionBar.class).get(0);
	}

	@Test
	public void nextButtonSwitchesTheShownItems() {
		// The first shown cell starts at sub-type 0. The test relies on the last TextButton in the
		// action bar being the one that pages forward, which moves the first cell to sub-type 1.
		assertEquals(0, shownCells().get(0).getItemModel().getType().getSubType());
		List<TextButton> buttons = find(bar, TextButton.class);
		click(buttons.get(buttons.size() - 1));
		assertEquals(1, shownCells().get(0).getItemModel().getType().getSubType());
	}

	@Test
	public void buyEquipsAndSellRefunds() {
		GameStatController gsc = GameStatController.getInstance();
		// Gold is topped up by 499 first. The asserts then expect buying to cost exactly 499 and
		// selling to refund that same amount.
		gsc.changeGolAmount(499, true);
		int gold = gsc.getGoldAmount();
		// Index 1 of the shown cells is expected to hold the shotgun.
		UIShopCell shotgun = shownCells().get(1);
		WeaponData weapons = gsc.getAllStatsDescriptor().getShopData().getWeaponData();

		shotgun.onBuyClicked();
		assertEquals(gold - 499, gsc.getGoldAmount());
		assertTrue(shotgun.getItemModel().isBuyed() && shotgun.getItemModel().isEquiped());
		assertEquals(WeaponName.SHOTGUN, weapons.getCurrentWeapon());
		assertTrue(weapons.getBuyedWeaponList().contains(WeaponName.SHOTGUN, true));

		// Selling the equipped shotgun is expected to make the rifle the current weapon again.
		shotgun.onDeleteClicked();
		assertEquals(gold, gsc.getGoldAmount());
		assertFalse(shotgun.getItemModel().isBuyed());
		assertEquals(WeaponName.RIFLE, weapons.getCurrentWeapon());
	}

	@Test
	public void sizedIconButtonGivesItsImagesTheSize() {
		UIIconButton button = new UIIconButton(Assets.getTextureAtlas(Assets.hudDialogsElements), "WindowButtonGreen2",
				"WindowButtonGreen2Click", "WindowIcoNext", 200, 100, false);
		assertEquals(200, button.getStyle().imageUp.getMinWidth(), 0);
		assertEquals(100, button.getStyle().imageDown.getMinHeight(), 0);
	}

	@Test
	public void shownScreensAreKeptInTheHistory() {
		// Right after openShop shows the inventory screen, getPrevScreenEnum is expected to return
		// that same screen.
		assertEquals(ScreenEnum.INVENTORY_SCREEN, GameScreenManager.getInstance().getPrevScreenEnum());
	}

	@Test
	public void buyWithoutGoldOpensCoinsDialog() {
		GameStatController gsc = GameStatController.getInstance();
		// Gold is set to zero directly on the descriptor. The buy must then leave gold at 0 and
		// the minigun unbought, and bring up the buy-coins dialog instead.
		gsc.getAllStatsDescriptor().setGoldAmount(0);
		UIShopCell minigun = shownCells().get(3);

		minigun.onBuyClicked();
		assertEquals(0, gsc.getGoldAmount());
		assertFalse(minigun.getItemModel().isBuyed());
		assertEquals(CoreB2Constants.SCREEN.SHOP.DIALOG_BUY_COINS, GameDialogManager.getInstance().getCurrentFocusableDialogId());
	}

	private List<UIShopCell> shownCells() {
		return find(stats, UIShopCell.class);
	}

	/**
	 * Calls clicked on each CoreClickListener directly, with a blank InputEvent at 0,0, without
	 * going through the stage's input handling. Listeners of any other type are skipped.
	 */
	private static void click(Actor actor) {
		for (EventListener l : actor.getListeners()) {
			if (l instanceof CoreClickListener) ((CoreClickListener) l).clicked(new InputEvent(), 0, 0);
		}
	}

	/**
	 * Recursive pre-order walk: the actor itself is checked first, then each child of a Group in
	 * child order. The result therefore lists outer matches before nested ones.
	 */
	private static <T> List<T> find(Actor actor, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(actor)) out.add(type.cast(actor));
		if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) out.addAll(find(child, type));
		return out;
	}
}

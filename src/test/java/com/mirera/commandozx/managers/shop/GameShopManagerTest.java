/*
 * Exercises GameShopManager against the GameStatController singleton with no screen, repeating by
 * hand the call order the shop screen uses. Each test first calls convertGameStatsToJson so
 * default stats exist. It then disposes the manager, so getInstance builds fresh models from those
 * stats.
 */
package com.mirera.commandozx.managers.shop;

import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.models.ShopItemModel;
import com.mirera.commandozx.game.userdatas.ShieldData;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.ShopData;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameShopManagerTest {

    @Test
    public void buyingAndSellingMoveGoldAndOwnership() {
        GameStatController stats = GameStatController.getInstance();
        stats.convertGameStatsToJson(); // makes default game stats when none are loaded
        stats.getAllStatsDescriptor().setGoldAmount(3000);
        ShopData shopData = stats.getAllStatsDescriptor().getShopData();
        // Disposing before getInstance makes the next instance read the stats set up just above,
        // not models left over from an earlier test.
        GameShopManager.getInstance().dispose();
        GameShopManager shop = GameShopManager.getInstance();
        ShopItemModel shotgun = shop.getWeaponModels().get(1);
        ShopItemModel vest = shop.getArmorModels().get(3);

        // as the shop screen buys: mark bought, select, pay
        for (ShopItemModel model : new ShopItemModel[]{shotgun, vest}) {
            model.isBuyed(true);
            shop.addSelectedToGameStats(model);
            shop.shopItemBuy(model);
        }
        // 3000 - 499 - 1799 = 702, which is the shotgun price plus the price of the armor at index
        // 3. That armor is expected to set shield hitpoints to 8.
        assertEquals(3000 - 499 - 1799, stats.getGoldAmount());
        assertEquals(WeaponName.SHOTGUN, shopData.getWeaponData().getCurrentWeapon());
        assertTrue(shopData.getWeaponData().getBuyedWeaponList().contains(WeaponName.SHOTGUN, true));
        assertEquals(8, shopData.getShieldData().getHitpoints());

        // as the shop screen sells: the default item is selected, then the sale is made
        shop.addSelectedToGameStats(shop.getWeaponModels().get(0));
        shop.addSelectedToGameStats(shop.getArmorModels().get(0));
        for (ShopItemModel model : new ShopItemModel[]{shotgun, vest}) {
            model.isBuyed(false);
            shop.addSelledToGameStats(model);
            shop.shopItemSell(model);
        }
        // Both refunds together bring gold back to exactly 3000.
        assertEquals(3000, stats.getGoldAmount());
        assertFalse(shopData.getWeaponData().getBuyedWeaponList().contains(WeaponName.SHOTGUN, true));
        assertFalse(shopData.getShieldData().getBuyedShields().contains(ShieldData.ShieldType.ADVANCED, true));

        // a restarted shop reads ownership from the stats
        shop.dispose();
        assertFalse(GameShopManager.getInstance().getWeaponModels().get(1).isBuyed());
        assertFalse(GameShopManager.getInstance().getArmorModels().get(3).isBuyed());
    }

    @Test
    public void reloadedStatsLeaveOnlyTheChosenItemEquipped() {
        GameStatController.getInstance().convertGameStatsToJson();
        GameShopManager.getInstance().dispose();
        GameShopManager shop = GameShopManager.getInstance();
        ShopItemModel rifle = shop.getWeaponModels().get(0);
        ShopItemModel shotgun = shop.getWeaponModels().get(1);
        assertTrue(rifle.isEquiped());

        shotgun.isBuyed(true);
        shop.addSelectedToGameStats(shotgun);
        // updateDataStats syncs the models from the stats again. After that only the selected
        // shotgun is equipped, and the default rifle no longer is.
        shop.updateDataStats();
        assertTrue(shotgun.isEquiped());
        assertFalse(rifle.isEquiped());
    }
}

/*
 * Saves a player profile through the game's storage and loads it back into a new descriptor. It
 * checks gold, the weapon and shield choices, the bought lists, the perk counts, the rank and the
 * medals. bombs reads the BOMB perk amount from either descriptor. The test runs on a headless
 * application; the helper sets the preferences name, and the finally block deletes that file and
 * puts the saved name back.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.enums.PerksType;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.managers.GameSettingsManager;
import com.mirera.commandozx.game.models.Perk;
import com.mirera.commandozx.game.userdatas.ShieldData;
import com.mirera.commandozx.game.userdatas.medals.Medal.MedalType;
import com.mirera.commandozx.game.userdatas.ranks.UserRank.RankType;
import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GameStatControllerTest {

    /**
     * Returns the first BOMB perk's amount, or -1 if the list has none, so a missing entry fails
     * the equality checks.
     */
    private static int bombs(GameStatsDescriptor descriptor) {
        for (Perk perk : descriptor.getPerksData().getPerksList()) {
            if (perk.getType() == PerksType.BOMB) return perk.getAmount();
        }
        return -1;
    }

    @Test
    public void profileSurvivesSaveAndLoad() throws Exception {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
        String prefsName = GameSettingsManager.NAME;
        MyGame game = HeadlessSupport.newGameWithSettings("commandozx_test_profile");
        try {
            GameStatController stats = GameStatController.getInstance();
            stats.loadDataFromStorage(game); // nothing stored yet: a new player
            GameStatsDescriptor saved = stats.getAllStatsDescriptor();
            saved.setGoldAmount(1234);
            saved.getShopData().getWeaponData().setCurrentWeapon(WeaponName.SHOTGUN);
            saved.getShopData().getWeaponData().addToBuyed(WeaponName.SHOTGUN);
            saved.getShopData().getShieldData().setCurrentArmor(ShieldData.ShieldType.BASIC);
            saved.getShopData().getShieldData().addToBuyed(ShieldData.ShieldType.BASIC);
            for (Perk perk : saved.getPerksData().getPerksList()) {
                if (perk.getType() == PerksType.BOMB) perk.setAmount(3); // 2 bought + 1 free
            }
            // One past timeArray[3], so the rank derived on load must be STAFF_SERGEANT.
            saved.getUserStats().setTimePlayed((int) RankType.timeArray[3] + 1);
            saved.getUserStats().getMedalStats().getMedalsList().get(MedalType.GOLD_STAR).setAmount(2);

            stats.saveDataToStorage(game, true);
            // Saving twice in a row must leave the bomb count at 3, so saving does not change the
            // perks.
            stats.saveDataToStorage(game, true);
            assertEquals(3, bombs(saved));

            stats.loadDataFromStorage(game);
            GameStatsDescriptor loaded = stats.getAllStatsDescriptor();
            // Loading replaces the descriptor with a new object, so the checks below read stored
            // values and not the in-memory profile.
            assertTrue(loaded != saved);
            assertEquals(1234, loaded.getGoldAmount());
            assertEquals(WeaponName.SHOTGUN, loaded.getShopData().getWeaponData().getCurrentWeapon());
            assertTrue(loaded.getShopData().getWeaponData().getBuyedWeaponList().contains(WeaponName.SHOTGUN, true));
            // The 6 hit points are expected from the BASIC shield restored on load.
            assertEquals(6, loaded.getShopData().getShieldData().getHitpoints());
            assertTrue(loaded.getShopData().getShieldData().getBuyedShields().contains(ShieldData.ShieldType.BASIC, true));
            assertEquals(3, bombs(loaded));
            assertEquals(RankType.STAFF_SERGEANT, loaded.getRankData().getCurrentRank().getType());
            assertEquals(2, loaded.getUserStats().getMedalStats().getMedalsList().get(MedalType.GOLD_STAR).getAmount());
        } finally {
            // The file is deleted under the name the helper set, before NAME goes back to its
            // saved value.
            Gdx.files.external(".prefs/" + GameSettingsManager.NAME).delete();
            GameSettingsManager.NAME = prefsName;
            app.exit();
        }
    }
}

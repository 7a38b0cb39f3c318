/*
 * Exercises the player's kill, reborn and perk logic in a headless world. A knife kill, and a kill
 * credited to the player around another shooter's hit, must each be counted and scored once. After
 * a picked-up weapon, reborn must leave the default weapon's HUD cell showing its active texture,
 * and reborn must end every active perk. Each test starts from HeadlessSupport.start and a new
 * world with a player.
 */
package com.mirera.commandozx.game.models.movable.units;

import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.enums.PerksType;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.huds.scorepanel.HudPanelScoreCell;
import com.mirera.commandozx.game.models.Perk;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.movable.units.enemys.UnitType;
import com.mirera.commandozx.game.models.weapon.MachinegunWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.statistic.GameStatController;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class Player2DTest {

    @Test
    public void knifeKillCountsAndScoresOnce() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        Player2D player = world.getPlayer();
        Enemy2D enemy = world.mGameObjectsController.obtainEnemy(UnitType.SIMPLE);
        // The knife needs one charge and must be marked collected for killEnemyIfKnifeCollected to
        // act.
        player.getKnifeWeapon().addBullets(1);
        player.setKnifeCollected(true);

        player.killEnemyIfKnifeCollected(enemy);

        // A soldier count of 1 and a score equal to the enemy's score show the kill was counted
        // and scored once.
        assertEquals(1, GameStatController.getInstance().getRoundStatsDescriptor().getKilledStats().getSoldier());
        assertEquals(enemy.getScore(), player.getHudPanelScore().getScoreActor().getCurrentNum());
    }

    @Test
    public void rebornAfterAPickedUpWeaponShowsTheDefaultOneUsable() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        Player2D player = world.getPlayer();
        Weapon rifle = player.getPrimaryWeapon();
        MachinegunWeapon machineGun = new MachinegunWeapon();
        // The machine gun is given its default ammunition so it stands as a real picked-up weapon
        // before reborn.
        machineGun.setHowManyBulletsDefault();
        player.setPrimaryWeapon(machineGun);

        player.reborn();

        // The cell is looked up by the rifle, the weapon held before the pickup.
        HudPanelScoreCell cell = player.getHudPanelScore().getWeaponCellByWeapon(rifle);
        // When both fields hold the same region object, the cell is showing its active texture.
        assertSame(cell.mActiveTextureRegion, cell.mCurrentTextureRegion);
    }

    @Test
    public void enemyHitByThePlayerBeforeAndAfterAnotherShooterScoresOnce() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        Player2D player = world.getPlayer();
        Enemy2D enemy = world.mGameObjectsController.obtainEnemy(UnitType.SIMPLE);
        // The player hits first, another enemy hits, then the player hits again; the kill must
        // still add the enemy's score only once.
        enemy.setKillerBy(player, (WeaponName) null);
        enemy.setKillerBy(world.mGameObjectsController.obtainEnemy(UnitType.SIMPLE), (WeaponName) null);
        enemy.setKillerBy(player, (WeaponName) null);

        enemy.kill();

        assertEquals(enemy.getScore(), player.getHudPanelScore().getScoreActor().getCurrentNum());
    }

    @Test
    public void rebornEndsEveryActivePerk() throws Exception {
        HeadlessSupport.start();
        Player2D player = HeadlessSupport.newWorldWithPlayer().getPlayer();
        // Two different perks are active at once, so berserk being off after reborn shows that
        // more than the first perk was ended.
        player.usePerk(new Perk(PerksType.SPEEDUP, 1));
        player.usePerk(new Perk(PerksType.BERSERK, 1));

        player.reborn();

        assertFalse(player.isBerserkMode);
    }
}

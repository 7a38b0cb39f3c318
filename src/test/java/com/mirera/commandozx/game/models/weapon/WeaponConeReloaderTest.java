/*
 * Checks that the rifle reloads after a full cone of shots. A shot during the reload uses no
 * bullet, and after 1.5 s of acting the next shot uses one.
 */
package com.mirera.commandozx.game.models.weapon;

import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class WeaponConeReloaderTest {

    @Test
    public void reloadEndsAndPlayerShootsAgain() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        Player2D player = world.getPlayer();
        assertNotNull(player);
        Weapon rifle = player.getPrimaryWeapon();
        // Loading one bullet more than a cone leaves one bullet after the first cone.
        rifle.setHowManyBullets(rifle.getWeaponName().getShotsInCone() + 1);

        player.shootPrimaryWeapon();
        int afterCone = rifle.getHowManyBullets();
        // Forcing the ready flag shows that the reload still blocks the shot.
        rifle.setReadyForShoot(true);
        player.shootPrimaryWeapon();
        assertEquals(afterCone, rifle.getHowManyBullets());

        // Acting for 1.5 seconds is long enough for the reload to end.
        player.act(1.5f);
        player.shootPrimaryWeapon();
        assertEquals(afterCone - 1, rifle.getHowManyBullets());
    }
}

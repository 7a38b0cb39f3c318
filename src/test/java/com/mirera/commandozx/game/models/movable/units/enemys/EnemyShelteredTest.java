/*
 * Checks that a fortified tower's weapon is made ready to fire only when the tower faces a
 * direction inside its firing arc.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.models.weapon.Weapon;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EnemyShelteredTest {

    @Test
    public void towerFiresOnlyInsideItsArc() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        Enemy2D tower = world.mGameObjectsController.obtainEnemy(UnitType.FORTIFICATED_TOWER);
        Weapon weapon = tower.getPrimaryWeapon();

        // Facing TOP is inside the tower's arc, so weaponReady marks the weapon ready.
        tower.onDirectionChanged(null, MovingDirectionEnum.TOP);
        tower.weaponReady(weapon);
        assertTrue(weapon.isReadyForShoot());

        // Facing BOT is outside the arc, so after the same call the weapon is not ready.
        tower.onDirectionChanged(null, MovingDirectionEnum.BOT);
        tower.weaponReady(weapon);
        assertFalse(weapon.isReadyForShoot());
    }
}

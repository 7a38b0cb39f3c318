/*
 * Checks that targets picked in a ring around the player stay inside the map.
 */
package com.mirera.commandozx.game.models.movable.units;

import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.movable.units.enemys.UnitType;
import com.mirera.commandozx.screen.GameScreen;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class UnitGameObjectTest {

    @Test
    public void targetAroundPlayerStaysOnTheMap() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        Enemy2D enemy = world.mGameObjectsController.obtainEnemy(UnitType.SIMPLE);

        for (int i = 0; i < 20; i++) {
            // The target is random, so it is drawn 20 times, each in a ring from 30 to 40 around
            // the player.
            enemy.getTargetFromPlayerInRing(30, 40, world.getPlayer());
            float x = enemy.mTargetPosition.x;
            float y = enemy.mTargetPosition.y;
            // Every x must stay one unit in from both sides of the map width, and every y must lie
            // between 1 and 100.
            assertTrue(x >= 1 && x <= GameScreen.UNIT_WIDTH - 1 && y >= 1 && y <= 100);
        }
    }
}

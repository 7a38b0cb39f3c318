package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.math.Rectangle;
import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.game.CoreWorld;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class Enemy2DTest {

    @Test
    public void runAwayTargetLiesAcrossTheView() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        Enemy2D enemy = world.mGameObjectsController.obtainEnemy(UnitType.SIMPLE);
        enemy.setWorldUtils(world.mGameObjectsController);
        Rectangle view = world.mCameraRectangle;

        for (int i = 0; i < 20; i++) {
            enemy.getTargetForSuicide();
            float x = enemy.mTargetPosition.x;
            assertTrue(x >= view.x + 1 && x <= view.x + view.width - 1);
        }
    }
}

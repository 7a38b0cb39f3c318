/*
 * Checks two enemy behaviours in a headless world. The target chosen for running away must lie
 * across the camera's view, and a burst of bullets arriving in the step of the killing hit must
 * add only one soldier kill to the round statistics.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.enums.BulletTypeEnum;
import com.mirera.commandozx.game.models.movable.BulletGameObject;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.managers.statistic.GameStatController;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Enemy2DTest {

    @Test
    public void runAwayTargetLiesAcrossTheView() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        Enemy2D enemy = world.mGameObjectsController.obtainEnemy(UnitType.SIMPLE);
        // The enemy is given this world's objects controller before it picks a target.
        enemy.setWorldUtils(world.mGameObjectsController);
        Rectangle view = world.mCameraRectangle;

        for (int i = 0; i < 20; i++) {
            // The target is random, so it is drawn 20 times; each x must stay at least one unit
            // inside the view's left and right edges.
            enemy.getTargetForSuicide();
            float x = enemy.mTargetPosition.x;
            assertTrue(x >= view.x + 1 && x <= view.x + view.width - 1);
        }
    }

    @Test
    public void bulletsAfterTheLastHitCountTheKillOnce() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        Player2D player = world.getPlayer();
        Enemy2D enemy = world.mGameObjectsController.obtainEnemy(UnitType.SIMPLE);
        BulletGameObject bullet = world.mGameObjectsController.obtainBullet(BulletTypeEnum.RIFLE);
        // The bullet takes its data from the player's rifle and names the player as shooter, so
        // the kill is credited to the player.
        bullet.fromWeapon(player.getPrimaryWeapon());
        bullet.setShooter(player, player.getPrimaryWeapon());
        // A bare body with the bullet as its user data is what isContactByBody is handed here as
        // the bullet contact.
        Body body = world.getBox2dWorld().createBody(new BodyDef());
        body.setUserData(bullet);

        // A burst: more bullets reach the enemy in the step of its last hit, before its body is off.
        for (int i = 0; i < 4; i++) enemy.isContactByBody(body);

        assertEquals(1, GameStatController.getInstance().getRoundStatsDescriptor().getKilledStats().getSoldier());
    }
}

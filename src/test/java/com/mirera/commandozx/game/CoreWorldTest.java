package com.mirera.commandozx.game;

import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.GameStatsDescriptor;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class CoreWorldTest {

    @Test
    public void roundKeepsTheLevelsRunAwayAllowance() throws Exception {
        HeadlessSupport.start();
        new CoreWorld(null);
        GameStatsDescriptor round = GameStatController.getInstance().getRoundStatsDescriptor();

        // 50 soldiers on the level allow one to run away without losing the purple heart.
        round.decreaseEnemyRunAway();
        assertTrue(round.isPurpleHeartAwarded());
    }
}

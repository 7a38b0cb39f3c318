/*
 * Checks that the knife medal calls its listener once, when round progress reaches the fifth kill,
 * and not again at the sixth. It also checks that the round statistics hold one such medal, and
 * that merging round statistics into game statistics adds it to the game count.
 */
package com.mirera.commandozx.managers.statistic;

import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.game.userdatas.medals.Medal.MedalType;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GameMedalsRewardControllerTest {

    @Test
    public void knifeMedalTriggersOnceAtThresholdAndRoundEndAddsIt() {
        GameStatController stats = GameStatController.getInstance();
        stats.convertGameStatsToJson(); // makes default game stats when none are loaded
        stats.initRoundDescriptor();
        Medal gameMedal = stats.getAllStatsDescriptor().getUserStats().getMedalStats().getMedalsList().get(MedalType.KNIFE_COMBAT_SPECIALIST);
        int before = gameMedal.getAmount();
        // A one-element array lets the lambda count the calls.
        final int[] rewards = {0};
        GameMedalsRewardController controller = new GameMedalsRewardController();
        controller.setListener(medal -> rewards[0]++);

        // Six kills: the assertion expects no reward for kills 1 to 4 and exactly one from kill 5
        // on.
        for (int kill = 1; kill <= 6; kill++) {
            controller.addProgressToKnifeMedal(1);
            assertEquals("after knife kill " + kill, kill >= 5 ? 1 : 0, rewards[0]);
        }
        assertEquals(1, stats.getRoundStatsDescriptor().getUserStats().getMedalStats().getMedalsList().get(MedalType.KNIFE_COMBAT_SPECIALIST).getAmount());

        stats.updateGameStatsFromRoundStats(true);
        assertEquals(before + 1, gameMedal.getAmount());
    }
}

/*
 * Checks that RankData picks a rank from total played seconds using the thresholds in
 * RankType.timeArray, and that no time remains once the top rank is reached.
 */
package com.mirera.commandozx.managers.statistic;

import com.mirera.commandozx.game.userdatas.ranks.UserRank.RankType;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RankDataTest {

    /**
     * A fresh RankData is made on each call, so the rank depends on playedSec alone. The second
     * argument is always 0.
     */
    private static RankType rankAfter(long playedSec) {
        RankData rankData = new RankData();
        rankData.countProgressByPlayedTime(playedSec, 0);
        return rankData.getCurrentRank().getType();
    }

    @Test
    public void rankFollowsTotalPlayedTime() {
        long[] limits = RankType.timeArray;
        assertEquals(RankType.PRIVATE, rankAfter(0));
        // Reaching a limit exactly gives the new rank: limits[1] gives CORPORAL and limits[10]
        // gives GENERAL. Half of limits[1] stays PRIVATE, and ten times limits[10] still gives
        // GENERAL.
        assertEquals(RankType.PRIVATE, rankAfter(limits[1] / 2));
        assertEquals(RankType.CORPORAL, rankAfter(limits[1]));
        assertEquals(RankType.CAPTAIN, rankAfter(limits[6] + 1));
        assertEquals(RankType.GENERAL, rankAfter(limits[10]));
        assertEquals(RankType.GENERAL, rankAfter(limits[10] * 10));
    }

    @Test
    public void topRankHasNoTimeLeftToTheNextRank() {
        RankData rankData = new RankData();
        rankData.countProgressByPlayedTime(RankType.timeArray[10] * 10, 0);
        assertEquals(0, rankData.percentToTime(50), 0);
    }
}

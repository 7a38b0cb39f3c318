/*
 * Tracks a player's rank and progress toward the next rank, using total played time and the time
 * limits defined per rank type. The rank type is the state everything else is built from:
 * setCurrentAndNextRank rebuilds the previous, current and next UserRank objects from it, so it
 * must run after every change to currentRankType. countProgressByPlayedTime is the main entry
 * point. It picks the rank from played time, then fills the round and overall percentages from the
 * rebuilt ranks. Only the rank type's numeric value is serialized, and read rebuilds the rank
 * objects from it.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.mirera.commandozx.game.userdatas.ranks.UserRank;
import com.mirera.commandozx.game.userdatas.ranks.UserRank.RankType;

public class RankData implements Json.Serializable {
    private static final String TAG = RankData.class.getSimpleName();
    private static final String JSON_NAME = "name";
    private RankType currentRankType;
    private UserRank mCurrentRank;
    private UserRank mNextRank;
    private UserRank mPrevRank;
    private TextureRegion mCurrentRankTexture;
    /**
     * Progress through the current rank's time band over all played time; _prevProgress holds its
     * value from before the last recalculation.
     */
    private int _currentProgressPercent = 0;
    private int _currentRoundProgressPercent = 0;
    private int _lastProgressDelta = 0;
    private String rank;
    private int _prevProgress = 0;

    public RankData() {
        setDefault();
    }

    /**
     * Sets only the type and current rank; next and previous ranks stay stale until
     * setCurrentAndNextRank runs, as setDefault does next.
     */
    public void setRank(RankType rankType) {
        currentRankType = rankType;
        mCurrentRank = currentRankType.initRank();
    }

    public void setDefault() {
        setRank(RankType.PRIVATE);
        setCurrentAndNextRank();
    }

    protected void setCurrentAndNextRank() {
        // Keeps the old current rank object; if the type has not changed, previous and current
        // describe the same rank.
        mPrevRank = mCurrentRank;

        mCurrentRank = currentRankType.initRank();
        // The next rank is the type whose value is one higher; GENERAL gets a null next rank,
        // which the progress methods check for.
        if (mCurrentRank.getType() != RankType.GENERAL) {
            setNextRank(RankType.fromValue(currentRankType.toValue() + 1));
        } else {
            mNextRank = null;
        }
    }

    public UserRank getPrevRank() {
        return mPrevRank;
    }

    @Override
    public String toString() {
        return " RankStats=" + currentRankType.toValue() + " ";
    }

    public RankType getCurrentRankType() {
        return currentRankType;
    }

    public void setNextRank(RankType nextRank) {
        mNextRank = nextRank.initRank();
    }

    @Override
    public void write(Json json) {
        json.writeValue(JSON_NAME, currentRankType.toValue());
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // A null value keeps the defaults set by the constructor.
        if (jsonData != null) {
            int rankTypeInt = jsonData.get(JSON_NAME).asInt();
            currentRankType = RankType.fromValue(rankTypeInt);
            mCurrentRank = currentRankType.initRank();
            // mCurrentRank was just set, so this copies it into mPrevRank and previous equals
            // current after loading.
            setCurrentAndNextRank();
        }
    }

    /**
     * The loop picks the first index whose limit is at or above timeSec; the rank is one below
     * that index. With no limit reached the last index is used, and an index of 0 counts as 1.
     */
    public void countProgressByPlayedTime(long timeSec, long roundSec) {
        long[] timeLimits = RankType.timeArray;

        // find in which rank is hero
        int currentRankByTime = timeLimits.length - 1;
        // Example with limits {0, 600, 1800} and timeSec 700: indexes 0 and 1 fall short, index 2
        // matches, so the rank type value is 1 and the limit comes from RankType.timeLimit(2).
        for (int i = 0; i < timeLimits.length; i++) {
            long limit = timeLimits[i];
            if (limit >= timeSec) {
                currentRankByTime = Math.max(i, 1);
                break;
            }
        }
        currentRankType = RankType.fromValue(currentRankByTime - 1);
        long currentLimit = RankType.timeLimit(currentRankByTime);

        _prevProgress = _currentProgressPercent;
        // Total time as a percentage of that limit; reaching 100 moves the type up one and flags a
        // new reward with GameStatController.
        _currentProgressPercent = (int) Math.round((double) timeSec * 100 / (double) currentLimit);
        if (_currentProgressPercent >= 100) {
            currentRankType = RankType.fromValue(currentRankType.toValue() + 1);
            GameStatController.getInstance().setNewRewardAdded(true);
        }
        // Round progress is computed against the rank objects from before the rebuild on the next
        // line. The overall percent set above is then replaced by a percent within the band.
        countProgressPercentByRoundTime(roundSec);
        setCurrentAndNextRank();
        countProgressPercentByAllTime(mCurrentRank, mNextRank, timeSec);
    }

    /**
     * Returns the type at the first index whose limit is at or above timeSec, which is one higher
     * than countProgressByPlayedTime assigns; when no limit is reached it returns value 0.
     */
    public RankType getNextRankTypeByTime(long timeSec) {
        long[] timeLimits = RankType.timeArray;
        // find in which rank is hero
        int currentRankByTime = 0;
        for (int i = 0; i < timeLimits.length; i++) {
            long limit = timeLimits[i];
            if (limit >= timeSec) {
                currentRankByTime = i;
                break;
            }
        }

        return RankType.fromValue(currentRankByTime);
    }

    public void countProgressPercentByRoundTime(long roundTime) {
        if (mNextRank != null) {
            long min = mCurrentRank.getTimeLimitSec();
            long max = mNextRank.getTimeLimitSec();
            // Long division truncates first, and the quotient widens to float for Math.round.
            // Example: min 600, max 1800, round 300 gives 900*100/1800 = 50.
            _currentRoundProgressPercent = Math.round((roundTime + min) * 100 / max);
        }
    }

    /**
     * Sets only the round percent, after possibly replacing the next rank with the one played time
     * points to; with no next rank it does nothing.
     */
    public void countProgressPercentByAllTime(long roundTime, long allPlayedTime) {
        long min = mCurrentRank.getTimeLimitSec();
        if (mNextRank == null) {
            return;
        }
        RankType nextRankType = getNextRankTypeByTime(allPlayedTime);
        // Replaces the next rank when played time points to a different one.
        if (mNextRank.getType() != nextRankType) {
            setNextRank(nextRankType);
        }
        long max = mNextRank.getTimeLimitSec();
        _prevProgress = _currentProgressPercent;
        _currentRoundProgressPercent = Math.round((roundTime + min) * 100 / max);
    }

    public void countProgressPercentByRoundTime(UserRank minRank, UserRank maxRank, double roundTime) {
        if (minRank != null && maxRank != null) {
            long min = minRank.getTimeLimitSec();
            long max = maxRank.getTimeLimitSec();
            _prevProgress = _currentProgressPercent;
            // The division is done in double, so the result is rounded rather than truncated:
            // 899.5*100/1800 = 49.97 becomes 50.
            _currentRoundProgressPercent = (int) Math.round((min + roundTime) * 100 / max);
        }
    }

    /**
     * Percent within the band from minRank to maxRank. For example, min 600, max 1800 and allTime
     * 900 give 300*100/1200 = 25. GENERAL is fixed at 100, and any other type needs a non-null
     * maxRank.
     */
    public void countProgressPercentByAllTime(UserRank minRank, UserRank maxRank, double allTime) {
        if (minRank != null) {
            long min = minRank.getTimeLimitSec();
            if (minRank.getType() != RankType.GENERAL) {
                long max = maxRank.getTimeLimitSec();
                _currentProgressPercent = (int) Math.round((allTime - min) * 100 / (max - min));
            } else {
                _currentProgressPercent = 100;
            }
        }
    }

    /**
     * Converts a percent of the current band into seconds: band 600 to 1800 at 25 percent gives
     * 300.
     */
    public double percentToTime(double percent) {
        long min = mCurrentRank.getTimeLimitSec();
        // The top rank has no next rank, so its band is empty and any percent gives 0.
        long max = mNextRank != null ? mNextRank.getTimeLimitSec() : min;

        return ((max - min) * percent) / 100.0f;
    }

    public double getRoundProgressPercent() {
        return _currentRoundProgressPercent;
    }

    public UserRank getNextRank() {
        return mNextRank;
    }

    /**
     * Updates _prevProgress only when the value changes; returns false in every case.
     */
    public boolean setCurrentProgress(int progressPercent) {
        if (_currentProgressPercent != progressPercent) {
            _prevProgress = _currentProgressPercent;
            _currentProgressPercent = progressPercent;
        }
        return false;
    }

    public void updateUserRankIfNeeded() {
        // if rank is completed - increase !
        if (_currentRoundProgressPercent >= 100) {
            currentRankType = RankType.fromValue(currentRankType.toValue() + 1);
            setCurrentAndNextRank();
            _currentRoundProgressPercent -= 100;
        }
    }

    public double getPrevProgress() {
        return _prevProgress;
    }

    public UserRank getCurrentRank() {
        return mCurrentRank;
    }

    public double getProgressPercent() {
        return _currentProgressPercent;
    }

    /**
     * Copies only the type and does not rebuild the rank objects; UserStats.update calls
     * countProgressByPlayedTime right after this.
     */
    public void update(RankData stats) {
        if (stats != null) {
            currentRankType = stats.currentRankType;
        }
    }


}

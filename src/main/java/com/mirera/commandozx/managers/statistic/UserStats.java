/*
 * Collects a player's lifetime statistics (rank, medals, kills, high score, hero name and total
 * played time) and saves them as JSON. update merges a finished round's stats into these totals
 * and then recomputes rank progress from the new total time. read also recomputes progress after
 * loading. The current score and the last-round values are not saved.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class UserStats implements Json.Serializable {
    private static final String TAG = UserStats.class.getSimpleName();
    private static final String RANG_TAG = "Rang";
    public static final String MEDAL_TAG = "Medals";
    private static final String KILLED_TAG = "Killed";
    private static final String SCORE_HIGH = "HighScore";
    private static final String NAME = "Name";
    /**
     * Key for played time (stored as "LastScore"); write stores _timePlayed under it, and read
     * restores it.
     */
    private static final String TIME = "LastScore";

    private RankData mRankData;
    private MedalStats mMedalStats;
    private KilledStats mKilledStats;
    private String mHeroName = "My Hero Name";
    private int roundGrenadeLast = 0;
    private int roundScoreLast = 0;
    /**
     * Highest score seen; update only ever raises it.
     */
    private int _hightScore = 0;
    private int _score = 0;
    private int _timePlayed = 0;
    /**
     * Seconds added by the latest increaseTimePlayed call, used as the round time when computing
     * rank progress.
     */
    private int _lastRoundPlayedTime = 0;

    public UserStats() {
        setDefault();
    }

    /**
     * High score and hero name are left as they were.
     */
    public void setDefault() {
        mRankData = new RankData();
        mMedalStats = new MedalStats();
        mKilledStats = new KilledStats();
        mKilledStats.setOfficersCount(0);
        mKilledStats.setVenichelsCount(0);
        mKilledStats.setSoldiersCount(0);
        _score = 0;
        _timePlayed = 0;
        _lastRoundPlayedTime = 0;
    }

    public KilledStats getKilledStats() {
        return mKilledStats;
    }

    public RankData getRankData() {
        return mRankData;
    }

    public MedalStats getMedalStats() {
        return mMedalStats;
    }

    @Override
    public void write(Json json) {
        json.writeValue(RANG_TAG, mRankData);
        json.writeValue(MEDAL_TAG, mMedalStats);
        json.writeValue(KILLED_TAG, mKilledStats);
        json.writeValue(SCORE_HIGH, _hightScore);
        json.writeValue(NAME, mHeroName);
        // The current score and the last-round fields are not written.
        json.writeValue(TIME, _timePlayed);

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        mMedalStats = json.readValue(MEDAL_TAG, MedalStats.class, jsonData);
        mRankData = json.readValue(RANG_TAG, RankData.class, jsonData);
        mKilledStats = json.readValue(KILLED_TAG, KilledStats.class, jsonData);

        if (jsonData.has(SCORE_HIGH)) {
            _hightScore = jsonData.get(SCORE_HIGH).asInt();
        }
        if (jsonData.has(NAME)) {
            mHeroName = jsonData.get(NAME).asString();
        }
        if (jsonData.has(TIME)) {
            _timePlayed = jsonData.get(TIME).asInt();
        }
        // Passes 0 as the round time because no round is running, so progress depends on loaded
        // total time only.
        mRankData.countProgressByPlayedTime(_timePlayed, 0);


    }

    @Override
    public String toString() {
        return "[Medals=" + mMedalStats.toString()
                + " Rank=" + mRankData.toString()
                + " mKilled=[" + mKilledStats.toString()
                + "]]" + " highscore=" + _hightScore + " time="
                + _timePlayed;
    }

    public int getScore() {
        return _score;
    }

    public void setScore(int _score) {
        this._score = _score;
    }

    public int getHightScore() {
        return _hightScore;
    }

    public int getTimePlayed() {
        return _timePlayed;
    }

    public void setTimePlayed(int _timePlayed) {
        this._timePlayed = _timePlayed;
    }

    public void increaseTimePlayed(int _timePlayed) {
        // The parameter has the same name as the field: this._timePlayed is the running total, and
        // the plain name is the amount being added.
        this._timePlayed += _timePlayed;
        _lastRoundPlayedTime = _timePlayed;
    }

    public int getLastRoundPlayedTime() {
        return _lastRoundPlayedTime;
    }

    public String getHeroName() {
        return mHeroName;
    }

    public void setHeroName(String name) {
        mHeroName = name;
    }

    /**
     * Treats the incoming stats as one round. Its score replaces the current score, and the high
     * score rises only when beaten: 500 against an incoming 700 becomes 700.
     */
    public void update(UserStats userStats) {
        if (userStats != null) {
            if (mKilledStats != null) {
                mKilledStats.update(userStats.getKilledStats());
            }
            if (mMedalStats != null) {
                mMedalStats.update(userStats.getMedalStats());
            }
            _score = userStats._score;
            if (_hightScore < _score) {
                _hightScore = _score;
            }

            // The incoming played time is added to the total and kept as the last round's time.
            increaseTimePlayed(userStats._timePlayed);

            if (mRankData != null) {
                // The copied rank type is then overridden by the rank that
                // countProgressByPlayedTime derives from the new total.
                mRankData.update(userStats.getRankData());
                mRankData.countProgressByPlayedTime(_timePlayed, _lastRoundPlayedTime);
            }
        }
    }

    public void countProgressPercentByRoundTime(long alltime) {
        mRankData.getNextRankTypeByTime(alltime);
    }

    public int getRoundGrenadeLast() {
        return roundGrenadeLast;
    }

    public void setRoundGrenadeLast(int roundGrenadeLast) {
        this.roundGrenadeLast = roundGrenadeLast;
    }

    public int getRoundScoreLast() {
        return roundScoreLast;
    }

    public void setRoundScoreLast(int roundScoreLast) {
        this.roundScoreLast = roundScoreLast;
    }

}

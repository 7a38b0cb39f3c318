/*
 * Aggregates a player's saved progress (level data, shop data, user stats and a time stamp) and
 * serializes it through libGDX Json under four keys. It also keeps per-level enemy counters that
 * are never saved. Most getters and setters forward to the nested objects and guard against a null
 * child, falling back to defaults such as 0 gold or the standard life count. read() rebuilds the
 * nested objects and then replaces any that came back null, so all four are non-null after a load.
 * Kills are counted as a stored total plus an on-run counter, which recountCounters() and
 * rejectKilledOnRunCounter() clear.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;

public class GameStatsDescriptor implements Json.Serializable {

  private static final String TAG = "GameStatsDescriptor";

  private static final String LEVEL_TAG = "Level";
  private static final String GAME_TIME_TAG = "Time";
  private static final String SHOP_TAG = "Shop";
  private static final String USER_TAG = "User";

  private static final String MAP_NUM = "Map";

  private int currentMapProgress = 0;
  private int livesCount = CoreB2Constants.Unit.LIVE_COUNTER;
  private int killedEnemies = 0;
  private int enemiesOnLevel = 0;
  /**
   * Derived value, kept equal to enemiesOnLevel minus both kill counters by countEnemyesLeft().
   */
  private int enemiesOnLevelLeft = 0;

  /**
   * Kills made since the last reset, counted apart from the stored killedEnemies total.
   */
  private int killedEnemiesOnRun = 0;

  private static final int RUNAWAY_PERCENT = 2;
  /**
   * Remaining runaway allowance, set from the enemy count in setEnemiesOnLevel() and lowered by
   * decreaseEnemyRunAway().
   */
  private int enemiesRunAwayDelta = 0;
  private boolean isCommanderWasKilledOnLevel = false;

  private TimeStats mTimeStats = new TimeStats();
  private ShopData mShopData = new ShopData();
  private UserStats mUserStats = new UserStats();
  private LevelData mLevelData = new LevelData();

  public void setGameTime() {
    // A new TimeStats object is created instead of updating the old one, so a reference obtained
    // earlier from getTimeStats() keeps the previous time.
    mTimeStats = new TimeStats();
    mTimeStats.setTime(System.currentTimeMillis());
  }

  public void setDefaultStats() {
    setGameTime();
  }
  public int getGoldAmount() {
    return (mShopData != null) ? mShopData.getGoldAmount() : 0;
  }
  public void setGoldAmount(int value) {
    if (mShopData != null) {
      mShopData.setGoldAmount(value);
    }
  }

  /**
   * Unlike getGoldAmount() this does not check mShopData, which is non-null from construction and
   * after read().
   */
  public PerksData getPerksData() {
    return mShopData.getPerksData();
  }

  public ShopData getShopData() {
    return mShopData;
  }

  public TimeStats getTimeStats() {
    return mTimeStats;
  }

  public KilledStats getKilledStats() {
    return mUserStats.getKilledStats();
  }

  public RankData getRankData() {
    return mUserStats.getRankData();
  }

  public void setMapNum(int num) {
    if (mLevelData != null) {
      mLevelData.setCurrentMapProgress(num);
    }
  }

  public void increaseMapProgress() {
    if (mLevelData != null) {
      mLevelData.increaseMapProgress();
    }
  }

  public void setCurrentMapProgressToDefault() {
    if (mLevelData != null) {
      mLevelData.setCurrentMapProgressToDefault();
    }
  }

  public int getCurrentMapProgress() {
    return (mLevelData != null) ? mLevelData.getCurrentMapProgress() : 0;
  }

  public int getLivesCount() {
    return (mLevelData != null) ? mLevelData.getLivesCount() : CoreB2Constants.Unit.LIVE_COUNTER;
  }

  public void setLivesCount(int count) {
    if (mLevelData != null) {
      mLevelData.setLivesCount(count);
    }
  }

  public void increaseLivesCount() {
    if (mLevelData != null) {
      mLevelData.increaseLivesCount();
    }
  }

  public void setKilledEnemies(int value) {
    killedEnemies = value;
  }

  public void increaseKilledEnemiesCount() {
    // Only the on-run counter grows here, and the remaining count is recomputed from it at once.
    killedEnemiesOnRun++;
    countEnemyesLeft();
    CoreUtils.write(TAG, "On Level = " + enemiesOnLevel + " killed = "+ killedEnemies + " left = " + enemiesOnLevelLeft);
  }

  public void countEnemyesLeft() {
    // For example, 30 enemies on the level, 10 stored kills and 5 on-run kills leave 15.
    enemiesOnLevelLeft = enemiesOnLevel - (killedEnemies + killedEnemiesOnRun);
  }

  public void resetLastRoundAndScoreData() {
    if (mUserStats != null) {
      mUserStats.setRoundScoreLast(0);
      mUserStats.setRoundGrenadeLast(0);
    }
  }

  public void setEnemiesOnLevel(int value) {
    enemiesOnLevel = value;
    // The remaining count starts at the full total, which assumes no kills have been counted yet.
    enemiesOnLevelLeft = value;
    // Integer division truncates, so 120 enemies give 2 allowed runaways and anything under 50
    // enemies gives 0.
    enemiesRunAwayDelta = enemiesOnLevel * RUNAWAY_PERCENT / 100;
    CoreUtils.write(TAG, "Runned away = " + enemiesRunAwayDelta);
  }

  public void recountCounters() {
    // With 12 stored kills and 4 on-run kills, the total becomes 8, the on-run counter becomes 0,
    // and the remaining count is then recomputed.
    killedEnemies = killedEnemies - killedEnemiesOnRun;
    killedEnemiesOnRun = 0;
    countEnemyesLeft();
  }

  public void decreaseEnemyRunAway() {
    // The delta only decreases while it is zero or more, so its lowest value is -1. From 2, three
    // runaways give -1 and further calls leave it there.
    if (enemiesRunAwayDelta >= 0) {
      enemiesRunAwayDelta--;
    }
    CoreUtils.write(TAG, "Runned away = " + enemiesRunAwayDelta);
  }

  public boolean isPurpleHeartAwarded() {
    // The medal is kept while the delta has not gone below zero, meaning runaways have not
    // exceeded the allowance set from the enemy count.
    if (enemiesRunAwayDelta >= 0) {
      return true;
    } else {
      return false;
    }
  }

  public int getEnemiesRunAwayDelta() {
    return enemiesRunAwayDelta;
  }

  public void rejectKilledOnRunCounter() {
    killedEnemiesOnRun = 0;
  }

  public void setCommanderWasKilledOnLevel(boolean commanderWasKilledOnLevel) {
    isCommanderWasKilledOnLevel = commanderWasKilledOnLevel;
  }

  public boolean isCommanderWasKilledOnLevel() {
    return isCommanderWasKilledOnLevel;
  }

  public UserStats getUserStats() {
    return mUserStats;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // A null part adds nothing to the result, and level data is not included in the string.
    sb.append("").
        append((mTimeStats != null) ? mTimeStats.toString() : "").
        append((mShopData != null) ? mShopData.toString() : "").
        append((mUserStats != null) ? mUserStats.toString() : "");

  return sb.toString();
  }

  @Override
  public void write(Json json) {
    // The nested objects serialize themselves through their own write() methods under these keys.
    json.writeValue(LEVEL_TAG, mLevelData);
    json.writeValue(GAME_TIME_TAG, mTimeStats);
    json.writeValue(SHOP_TAG, mShopData);
    json.writeValue(USER_TAG, mUserStats);
  }


  @Override
  public void read(Json json, JsonValue jsonData) {
    mShopData = json.readValue(SHOP_TAG, ShopData.class, jsonData);
    mLevelData = json.readValue(LEVEL_TAG, LevelData.class, jsonData);
    mUserStats = json.readValue(USER_TAG, UserStats.class, jsonData);

    // Time is not rebuilt by Json. The first child of the stored Time object is read as a string
    // and applied to the existing mTimeStats.
    JsonValue in = jsonData.get(GAME_TIME_TAG);
    if (in != null) {
      mTimeStats.setTime(in.child().asString());
    }

    // Fallbacks for keys that are missing from the saved data, so the getters that skip null
    // checks still work after a load.
    if (mShopData == null) {
      mShopData = new ShopData();
    }


    if (mUserStats == null) {
      mUserStats = new UserStats();
    }

    if (mTimeStats == null) {
      mTimeStats = new TimeStats();
    }

    if (mLevelData == null) {
      mLevelData = new LevelData();
    }
  }

  /**
   * Only user stats are merged. Shop, level and time data are left unchanged.
   */
  public void update(GameStatsDescriptor upd) {
    if (upd != null && mUserStats != null) {
      mUserStats.update(upd.getUserStats());
    }
  }
}

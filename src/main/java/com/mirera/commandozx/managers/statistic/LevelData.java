/*
 * Holds the current map index and the remaining life count, and stores them under level_num and
 * hearts_amount. read() restores the default life count whenever the loaded value is zero or less.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.mirera.commandozx.utils.CoreB2Constants;

public class LevelData implements Json.Serializable {

  private static final String TAG = LevelData.class.getName();

  private static final String LEVEL_NUM = "level_num";
  private static final String HEARTS_NUM = "hearts_amount";

  private int currentMapProgress = 0;
  /**
   * Starts at the shared default life count from CoreB2Constants.
   */
  private int livesCount = CoreB2Constants.Unit.LIVE_COUNTER;

  @Override
  public void write(Json json) {
    if (json != null) {
      json.writeValue(LEVEL_NUM, currentMapProgress);
      json.writeValue(HEARTS_NUM, livesCount);
    }
  }

  @Override
  public void read(Json json, JsonValue jsonData) {
    if (jsonData != null) {
      if (jsonData.has(LEVEL_NUM)) {
        JsonValue in = jsonData.get(LEVEL_NUM);
        if (in != null) {
          currentMapProgress = in.asInt();
        }
      }

      if (jsonData.has(HEARTS_NUM)) {
        JsonValue in = jsonData.get(HEARTS_NUM);
        if (in != null) {
          livesCount = in.asInt();
        }
      }
    }

    // This also runs when the key is absent, covering saves that recorded no lives left.
    if (livesCount <=0) {
      setLivesCount(CoreB2Constants.Unit.LIVE_COUNTER);
    }
  }

  public int getCurrentMapProgress() {
    return currentMapProgress;
  }

  public void setCurrentMapProgress(int currentMapProgress) {
    this.currentMapProgress = currentMapProgress;
  }

  public int getLivesCount() {
    return livesCount;
  }

  public void setLivesCount(int livesCount) {
    this.livesCount = livesCount;
  }

  public void increaseMapProgress() {
    // Map progress cycles through 0 to 7: from 6 it goes to 7, and from 7 it goes back to 0.
    if (currentMapProgress < 7) {
      currentMapProgress++;
    } else {
      currentMapProgress = 0;
    }
  }

  public void increaseLivesCount() {
    livesCount++;
  }

  /**
   * Resets both map progress and lives, not only the map index.
   */
  public void setCurrentMapProgressToDefault() {
    currentMapProgress = 0;
    livesCount = CoreB2Constants.Unit.LIVE_COUNTER;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("LevelData:[");
    sb.append("currentMapNum=").append(currentMapProgress)
        .append(",hearts=").append(livesCount)
        .append("]");

    return sb.toString();
  }
}

/*
 * Holds one long and round-trips it through libGDX Json as a decimal string.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * When the profile was created, in epoch milliseconds; written as its only child.
 */
public class TimeStats implements Json.Serializable {

  private static final String JSON_TIME = "time";

  private long time;

  public void setTime(long time) {
    this.time = time;
  }

  public void setTime(String time) {
    this.time = Long.parseLong(time);
  }

  @Override
  public String toString() {
    return "TimeStats{time=" + time + "}";
  }

  @Override
  public void write(Json json) {
    // Written as a string, not a number; read expects that string form.
    json.writeValue(JSON_TIME, String.valueOf(time));
  }

  @Override
  public void read(Json json, JsonValue jsonData) {
    // Takes the first child whatever its name, so the time must be the object's first member; a
    // non-numeric string throws NumberFormatException.
    setTime(jsonData.child().asString());
  }
}

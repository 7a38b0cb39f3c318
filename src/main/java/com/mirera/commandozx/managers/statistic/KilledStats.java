/*
 * Counts killed soldiers, officers and vehicles, and separately records the weapon used for each
 * kill in three lists. Only the three counters are written to and read from JSON, so the weapon
 * lists start empty on every instance and reflect only the current session. recountKnifed() reads
 * these lists to count knife kills. update() adds another instance's counters into this one.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.utils.CoreUtils;

import java.util.LinkedList;

public class KilledStats implements Json.Serializable {

  private static final String TAG = "KilledStats";

  private static final String JSON_SOLDIERS = "soldiers";
  private static final String JSON_OFFICERS = "officers";
  private static final String JSON_VEHICLES = "vehicles";

  private int soldiers;
  private int officers;
  /**
   * Vehicle kill counter, saved under JSON_VEHICLES.
   */
  private int venichels;

  /**
   * Weapons in kill order, one entry per recorded kill. These lists are never serialized.
   */
  private LinkedList<WeaponName> soldiersKilledWeapon = new LinkedList<>();
  private LinkedList<WeaponName> officersKilledWeapon = new LinkedList<>();
  private LinkedList<WeaponName> vehicleKilledWeapon = new LinkedList<>();

  public void setSoldiersCount(int soldiers) {
    this.soldiers = soldiers;
  }

  public void setOfficersCount(int officers) {
    this.officers = officers;
  }

  public void setVenichelsCount(int venichels) {
    this.venichels = venichels;
  }

  /**
   * A null weapon is ignored. The numeric counters are changed separately by the increase methods,
   * so the list sizes and the counters can differ.
   */
  public void killedOfficersByWeapon(WeaponName weaponName) {
    if (weaponName != null) {
      officersKilledWeapon.add(weaponName);
    }
  }

  public void killedSoldierByWeapon(WeaponName weaponName) {
    if (weaponName != null) {
      soldiersKilledWeapon.add(weaponName);
    }
  }

  public void killedVehicleByWeapon(WeaponName weaponName) {
    if (weaponName != null) {
      vehicleKilledWeapon.add(weaponName);
    }
  }

  /**
   * Counts KNIFE entries across all three lists. For example, two knifed soldiers and one knifed
   * officer give 3.
   */
  public int recountKnifed() {
    int knifedAmount = 0;

    for (WeaponName weaponName : vehicleKilledWeapon) {
      if (weaponName == WeaponName.KNIFE) {
        knifedAmount++;
      }
    }

    for (WeaponName weaponName : soldiersKilledWeapon) {
      if (weaponName == WeaponName.KNIFE) {
        knifedAmount++;
      }
    }

    for (WeaponName weaponName : officersKilledWeapon) {
      if (weaponName == WeaponName.KNIFE) {
        knifedAmount++;
      }
    }

    return knifedAmount;
  }

  public void printData() {
    StringBuilder sb = new StringBuilder();
    sb.append("Killed soldiers = ");
    for (WeaponName weaponName : soldiersKilledWeapon) {
      sb.append(weaponName).append(" ");
    }
    sb.append(" officers = ");
    for (WeaponName weaponName : officersKilledWeapon) {
      sb.append(weaponName).append(" ");
    }
    sb.append(" vihicles = ");
    for (WeaponName weaponName : vehicleKilledWeapon) {
      sb.append(weaponName).append(" ");
    }

    // Appends the stored counters after the per-weapon listing.
    sb.append(" all = ").
        append("s=").append(soldiers).
        append(" o=").append(officers).
        append(" v=").append(vehicleKilledWeapon);
    CoreUtils.write(TAG, sb.toString());
  }

  public void printCounters() {
    StringBuilder sb = new StringBuilder();
    sb.append("Killed Stats = ");

    sb.append(" all = ").
        append("s=").append(soldiers).
        append(" o=").append(officers).
        append(" v=").append(vehicleKilledWeapon);
    CoreUtils.write(TAG, sb.toString());
  }

  public int getSoldier() {
    return soldiers;
  }

  public int getOfficers() {
    return officers;
  }

  public int getVenichels() {
    return venichels;
  }

  public void increaseSoldier() {
    soldiers++;

    // Only soldier increments are logged.
    CoreUtils.write(TAG, "Killing  increase " + soldiers);
  }

  public void increaseOfficers() {
    officers++;
  }

  public void increaseVenichels() {
    venichels++;
  }

  @Override
  public void write(Json json) {

    json.writeValue(JSON_SOLDIERS, soldiers);
    json.writeValue(JSON_OFFICERS, officers);
    json.writeValue(JSON_VEHICLES, venichels);
  }

  @Override
  public void read(Json json, JsonValue jsonData) {

    // A missing key leaves the current counter value unchanged rather than resetting it.
    if (jsonData.has(JSON_SOLDIERS)) {
      JsonValue in = jsonData.get(JSON_SOLDIERS);
      soldiers = in.asInt();
    }

    if (jsonData.has(JSON_OFFICERS)) {
      JsonValue in = jsonData.get(JSON_OFFICERS);
      officers = in.asInt();
    }

    if (jsonData.has(JSON_VEHICLES)) {
      JsonValue in = jsonData.get(JSON_VEHICLES);
      venichels = in.asInt();
    }
  }

  @Override
  public String toString() {
    return " KilledStats = s="+soldiers+" o="+officers+" v="+venichels;
  }

  /**
   * Counters are summed, so 3 soldiers plus an update holding 2 gives 5. Weapon lists are not
   * merged.
   */
  public void update(KilledStats upd) {
    if (upd != null) {
      this.soldiers += upd.soldiers;
      this.officers += upd.officers;
      this.venichels += upd.venichels;
    }
  }
}

/*
 * Keeps the player's perks as a libGDX Array and saves each one as its numeric type value and
 * amount. Perks are matched by type in every lookup, and methods that loop over the array act on
 * each entry of that type. read() builds new Perk objects from the stored pairs and appends them
 * to the current list.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.mirera.commandozx.game.enums.PerksType;
import com.mirera.commandozx.game.models.Perk;

public class PerksData implements Json.Serializable {

  private static final String TAG = "PerksStats";

  public static final String JSON_TAG = "perks";
  public static final String JSON_NAME = "name";
  public static final String JSON_AMOUNT = "has_amount";

  /**
   * May hold more than one Perk of the same type. The lookups here compare by type only.
   */
  private Array<Perk> mPerks;

  public PerksData() {
    mPerks = new Array<Perk>();
  }

  public void setPerks(Array<Perk> perks) {
    mPerks = perks;
  }

  public Array<Perk> getPerksList() {
    return mPerks;
  }

  /**
   * Copies the amount from usedPerk onto each held perk of the same type, instead of adding it.
   */
  public void changePerkAmount(Perk usedPerk) {
    if (usedPerk != null) {
      for (int i = 0; i < mPerks.size; i++) {
        if (mPerks.get(i).getType() == usedPerk.getType()) {
          mPerks.get(i).setAmount(usedPerk.getAmount());
        }
      }
    }
  }

  /**
   * Returns true at the first perk with a matching type, and false for a null argument or an empty
   * list.
   */
  public boolean isContainsPerk(Perk usedPerk) {
    boolean isExist = false;
    if (usedPerk != null && mPerks.size > 0) {

      for (int i = 0; i < mPerks.size; i++) {
        if (mPerks.get(i).getType() == usedPerk.getType()) {
          isExist = true;
          break;
        }
      }
    }

    return isExist;
  }

  public void removePerkIfExist(Perk perk) {
    for (int i = 0; i < mPerks.size; i++) {
      if (mPerks.get(i).getType() == perk.getType()) {
        mPerks.removeIndex(i);
      }
    }
  }

  /**
   * Calls decreaseAmount() on every held perk of that type.
   */
  public void decreasePerk(Perk usedPerk) {
    if (usedPerk != null) {
      for (Perk perk : mPerks) {
        if (perk.getType() == usedPerk.getType()) {
          perk.decreaseAmount();
        }
      }
    }
  }

  @Override
  public void write(Json json) {

    json.writeArrayStart(JSON_TAG);
    // Unlike MedalStats, every perk is written, including those with a zero amount.
    for (Perk perk : mPerks) {
      json.writeObjectStart();
      json.writeValue(JSON_NAME, perk.getType().toValue());
      json.writeValue(JSON_AMOUNT, perk.getAmount());
      json.writeObjectEnd();
    }
    json.writeArrayEnd();
  }

  @Override
  public void read(Json json, JsonValue jsonData) {
    if (jsonData != null) {
      // The array written under JSON_TAG is expected as the first child of this object.
      JsonValue in = jsonData.child();

      if (in.isArray()) {
        for (JsonValue asset : in) {
          int amount = asset.get(JSON_AMOUNT).asInt();
          int intName = asset.get(JSON_NAME).asInt();

          PerksType perksType = PerksType.fromValue(intName);
          Perk perk = new Perk(perksType, amount);
          // Appends without clearing, so entries already in the list stay before the loaded ones.
          mPerks.add(perk);
        }
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (Perk perk : mPerks) {
      sb.append(" ");
      sb.append(perk.toString());
    }
    return sb.toString();
  }
}

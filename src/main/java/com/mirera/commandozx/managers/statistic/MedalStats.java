/*
 * Keeps one Medal per MedalType in a map, prefilled by the constructor with six medal kinds at
 * their initial amounts. Only medals with an amount above zero are written, each as its numeric
 * type value and amount. read() sets amounts on the medals already in the map and ignores types
 * not present there. update() adds another instance's awarded amounts into this one. Two test
 * methods build fixed medal sets that do not touch the stored map.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.mirera.commandozx.game.userdatas.medals.DemolitionSpecMedal;
import com.mirera.commandozx.game.userdatas.medals.GoldStarMedal;
import com.mirera.commandozx.game.userdatas.medals.KnifeSpecMedal;
import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.game.userdatas.medals.PurpleHeartMedal;
import com.mirera.commandozx.game.userdatas.medals.SilverStarMedal;
import com.mirera.commandozx.game.userdatas.medals.VehicleSpecMedal;

import java.util.HashMap;
import java.util.Map;

public class MedalStats implements Json.Serializable {
  private static final String TAG = "MedalStats";

  public static final String JSON_TAG = "medals";
  public static final String JSON_NAME = "name";
  public static final String JSON_AMOUNT = "has_amount";

  /**
   * Keyed by each medal's own type, so putting a medal of an existing type replaces the earlier
   * one.
   */
  private Map<Medal.MedalType, Medal> medals;

  public MedalStats() {
    medals = new HashMap<>();
    setDefault();
  }

  /**
   * Replaces the whole map reference, including the default entries added by the constructor.
   */
  public void setMedals(HashMap<Medal.MedalType, Medal> medals) {
    this.medals = medals;
  }

  public Map<Medal.MedalType, Medal> getMedalsList() {
    return medals;
  }

  /**
   * Built fresh on every call from medals whose amount is above zero.
   */
  public Array<Medal> getAwardedArray() {
    Array<Medal> medalArray = new Array<>();

    if (medals != null) {
      for (Medal medal : medals.values()) {
        if (medal.getAmount() > 0) {
          medalArray.add(medal);
        }
      }
    }

    return medalArray;
  }

  /**
   * Returns four new medals with amount 1 each, independent of the stored map.
   */
  public Array<Medal> getAwardedArrayTest() {
    Array<Medal> medalArray = new Array<>();
    int freeGift = 1;
    DemolitionSpecMedal demSpec = new DemolitionSpecMedal();
    demSpec.setAmount(freeGift);
    GoldStarMedal goldStar = new GoldStarMedal();
    goldStar.setAmount(freeGift);
    KnifeSpecMedal knifeSpec = new KnifeSpecMedal();
    knifeSpec.setAmount(freeGift);
    PurpleHeartMedal purpleHeart = new PurpleHeartMedal();
    purpleHeart.setAmount(freeGift);

    medalArray.add(demSpec);
    medalArray.add(goldStar);
    medalArray.add(knifeSpec);
    medalArray.add(purpleHeart);

    return medalArray;
  }

  /**
   * Fixed sample map: four medals at 1, vehicle specialist at 2 and silver star at 0, so
   * getAwardedArray-style filtering would drop the silver star.
   */
  public Map<Medal.MedalType, Medal> getMedalMapTest() {
    Map<Medal.MedalType, Medal> medalArray = new HashMap<>();
    int awarded = 1;
    DemolitionSpecMedal demSpec = new DemolitionSpecMedal();
    demSpec.setAmount(awarded);
    GoldStarMedal goldStar = new GoldStarMedal();
    goldStar.setAmount(awarded);
    KnifeSpecMedal knifeSpec = new KnifeSpecMedal();
    knifeSpec.setAmount(awarded);
    PurpleHeartMedal purpleHeart = new PurpleHeartMedal();
    purpleHeart.setAmount(awarded);
    VehicleSpecMedal vehicleSpecMedal = new VehicleSpecMedal();
    vehicleSpecMedal.setAmount(2);
    SilverStarMedal silverStarMedal = new SilverStarMedal();
    silverStarMedal.setAmount(0);

    medalArray.put(Medal.MedalType.DEMOLITIONS_SPECIALIST, demSpec);
    medalArray.put(Medal.MedalType.GOLD_STAR, goldStar);
    medalArray.put(Medal.MedalType.KNIFE_COMBAT_SPECIALIST, knifeSpec);
    medalArray.put(Medal.MedalType.PURPLE_HEART, purpleHeart);
    medalArray.put(Medal.MedalType.VEHICLE_SPECIALIST, vehicleSpecMedal);
    medalArray.put(Medal.MedalType.SILVER_STAR, silverStarMedal);


    return medalArray;
  }

  @Override
  public void write(Json json) {

    // Medals with a zero amount are skipped, so they are absent from the saved array and keep
    // their constructor amount on load.
    json.writeArrayStart(JSON_TAG);
    for (Medal medal : medals.values()) {
      if (medal.getAmount() > 0) {
        json.writeObjectStart();
        json.writeValue(JSON_NAME, medal.getMedalType().toValue());
        json.writeValue(JSON_AMOUNT, medal.getAmount());
        json.writeObjectEnd();
      }
    }
    json.writeArrayEnd();
  }

  @Override
  public void read(Json json, JsonValue jsonData) {
    if (jsonData != null) {
      // The array written under JSON_TAG is expected as the first child of this object.
      JsonValue medalArray = jsonData.child();

      if (medalArray.isArray()) {
        for (JsonValue in : medalArray) {
          int medalAmount = in.get(JSON_AMOUNT).asInt();
          int medalAsInt = in.get(JSON_NAME).asInt();

          // Only types already in the map are updated. A value that maps to no entry is skipped.
          Medal.MedalType medalType = Medal.MedalType.fromValue(medalAsInt);
          Medal sMedal = medals.get(medalType);
          if (sMedal != null) {
            sMedal.setAmount(medalAmount);
          }
        }
      }
    }
  }

  /**
   * Registers one medal of each of the six kinds, keyed by its type.
   */
  public void setDefault() {
    putMedalToMap(new GoldStarMedal());
    putMedalToMap(new SilverStarMedal());
    putMedalToMap(new PurpleHeartMedal());
    putMedalToMap(new KnifeSpecMedal());
    putMedalToMap(new DemolitionSpecMedal());
    putMedalToMap(new VehicleSpecMedal());
  }

  private void putMedalToMap(Medal medal) {
    if (medal != null) {
      medals.put(medal.getMedalType(), medal);
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(" MedalStates= ");

    for (Map.Entry<Medal.MedalType, Medal> entry : medals.entrySet()) {
      sb.append("");
      // Passes null to getName().
      sb.append(entry.getValue().getName(null));
      sb.append(" amount=");
      sb.append(entry.getValue().getAmount());
      sb.append(" ");
    }

    return sb.toString();
  }

  public void update(MedalStats upd) {
    if (upd != null) {
      // Only medals from upd with an amount above zero are merged.
      Array<Medal> updateArray = upd.getAwardedArray();

      if (medals != null) {
        Medal updateMedal;
        Medal currentMedal;
        Medal.MedalType updateType;

        for (int i = 0; i <updateArray.size; i++) {
          updateMedal = updateArray.get(i);

          if (updateMedal != null) {
            updateType = updateMedal.getMedalType();

            if (medals.containsKey(updateType)) {
              currentMedal = medals.get(updateType);
              // Amounts add up. For example, 1 held plus 2 in the update gives 3. Types missing
              // from this map are ignored.
              currentMedal.increaseAmountByValue(updateMedal.getAmount());
            }
          }
        }
      }
    }
  }
}

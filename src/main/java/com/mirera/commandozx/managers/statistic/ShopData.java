/*
 * Holds the player's shop inventory: gold, shield, weapon and perk amounts, plus a list of perk
 * types granted for free. Perk amounts in memory include one unit for each free entry of that
 * type. write subtracts those units before saving the perks and adds them back afterwards, and
 * read adds them after loading. So saved amounts leave the free units out and live amounts include
 * them. Free entries are removed one at a time through removeFreePerkIfExist.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.mirera.commandozx.game.enums.PerksType;
import com.mirera.commandozx.game.models.Perk;
import com.mirera.commandozx.game.userdatas.ShieldData;
import com.mirera.commandozx.game.userdatas.WeaponData;
import com.mirera.commandozx.utils.CoreB2Constants;

public class ShopData implements Json.Serializable {
    private static final String SHIELD_TAG = "Shield";
    private static final String GOLD_TAG = "Gold";
    private static final String PERKS_TAG = "Perks";
    private static final String PERKS_FREE_TAG = "Perks Free";
    private static final String WEAPON_TAG = "Weapon";
    private PerksData mPerksData;
    /**
     * Each entry adds one to the amount of every perk of that type, so a type listed twice adds
     * two.
     */
    private Array<PerksType> mPerksDataFree = new Array<PerksType>();
    private ShieldData mShieldData;
    private WeaponData mWeaponData;
    private int _goldAmount = CoreB2Constants.GOLD_START_AMOUNT;

    public ShopData() {
        setDefault();
    }

    /**
     * Resets gold, shield, weapon and perks but leaves the free list as it is.
     */
    public void setDefault() {
        _goldAmount = CoreB2Constants.GOLD_START_AMOUNT;
        setShieldDefault();
        setWeaponDefault();
        setPerksDefault();
    }

    public PerksData getPerksData() {
        return mPerksData;
    }

    public ShieldData getShieldData() {
        return mShieldData;
    }

    public int getGoldAmount() {
        return _goldAmount;
    }

    public void setGoldAmount(int goldAmount) {
        this._goldAmount = goldAmount;
    }

    public WeaponData getWeaponData() {
        return mWeaponData;
    }

    @Override
    public void write(Json json) {
        // The free list is written as an array of the perk types' numeric values.
        json.writeArrayStart(PERKS_FREE_TAG);
        for (PerksType freePerkType : mPerksDataFree) {
            json.writeValue(freePerkType.toValue());
        }
        json.writeArrayEnd();

        // Lowers each perk amount by one per matching free entry, so the saved amounts hold only
        // paid perks. This changes the live perk objects, so they are added back once written.
        removeFreePerksForSaving();
        json.writeValue(PERKS_TAG, mPerksData);
        // Must follow the write above so the live amounts get their free units back.
        addFreePerksToPerks();
        json.writeValue(GOLD_TAG, _goldAmount);
        json.writeValue(SHIELD_TAG, mShieldData);
        json.writeValue(WEAPON_TAG, mWeaponData);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        mPerksData = json.readValue(PERKS_TAG, PerksData.class, jsonData);

        JsonValue array = jsonData.get(PERKS_FREE_TAG);
        // If the key is missing, the current free list is kept; a value that is not an array gives
        // an empty list.
        if (array != null) {
            mPerksDataFree = new Array<PerksType>();
            if (array.isArray()) {
                for (JsonValue value : array) {
                    int fromValue = value.asInt();
                    PerksType perkType = PerksType.fromValue(fromValue);
                    mPerksDataFree.add(perkType);
                }
            }
        }
        mShieldData = json.readValue(SHIELD_TAG, ShieldData.class, jsonData);
        mWeaponData = json.readValue(WEAPON_TAG, WeaponData.class, jsonData);

        JsonValue goldValue = jsonData.get(GOLD_TAG);
        // A missing gold value keeps the current amount, which is the start amount on a newly
        // built object.
        if (goldValue != null) {
            _goldAmount = goldValue.asInt();
        }

        // Runs after every field is loaded, because it needs both the perks and the free list.
        addFreePerksToPerks();
    }

    private void removeFreePerksForSaving() {

        if (mPerksDataFree == null || mPerksDataFree.size <= 0)
            return;

        Array<Perk> perks = mPerksData.getPerksList();
        if (perks == null || perks.size <= 0)
            return;
        for (int i = 0; i < mPerksDataFree.size; i++) {
            PerksType perksTypeFree = mPerksDataFree.get(i);
            // Nested matching means each free entry lowers every perk of its type, once per entry.
            for (int j = 0; j < perks.size; j++) {
                Perk perk = perks.get(j);

                if (perksTypeFree == perk.getType()) {
                    perk.decreaseAmount();
                }
            }
        }
    }

    /**
     * Replaces the perk data with a new object holding the given perks, without adding free units;
     * null leaves the data unchanged.
     */
    public void addPerksForRoundDesc(final Array<Perk> perks) {
        if (perks != null) {
            mPerksData = new PerksData();
            for (final Perk perk : perks) {
                mPerksData.getPerksList().add(perk);
            }
        }
    }

    /**
     * Appends, so calling this twice adds two entries of each type.
     */
    public void setPerksFreeDefault() {
        mPerksDataFree.add(PerksType.BOMB);
        mPerksDataFree.add(PerksType.SPEEDUP);
        mPerksDataFree.add(PerksType.BERSERK);
        mPerksDataFree.add(PerksType.INVISIBILITY);
    }

    /**
     * The inverse of removeFreePerksForSaving; the two must stay paired or the amounts drift by
     * one per free entry.
     */
    public void addFreePerksToPerks() {
        if (mPerksDataFree == null || mPerksDataFree.size <= 0)
            return;
        Array<Perk> perks = mPerksData.getPerksList();
        for (int i = 0; i < mPerksDataFree.size; i++) {
            PerksType freePerkType = mPerksDataFree.get(i);
            for (int j = 0; j < perks.size; j++) {
                Perk perk = perks.get(j);
                if (perk.getType() == freePerkType) {
                    perk.increaseAmount();
                }
            }
        }
    }


    /**
     * Creates each of the four default free types at zero, so every free entry has a perk to add
     * to.
     */
    public void setPerksDefault() {
        mPerksData = new PerksData();
        Array<Perk> perks = new Array<Perk>();
        perks.add(new Perk(PerksType.BOMB, 0));
        perks.add(new Perk(PerksType.SPEEDUP, 0));
        perks.add(new Perk(PerksType.BERSERK, 0));
        perks.add(new Perk(PerksType.INVISIBILITY, 0));
        mPerksData.setPerks(perks);
    }

    public void setShieldDefault() {
        mShieldData = new ShieldData();
    }

    public void setWeaponDefault() {
        mWeaponData = new WeaponData();
        mWeaponData.setDefault();
    }

    public void changeUsedPerkAmount(Perk perk) {
        if (perk != null) {
            mPerksData.changePerkAmount(perk);
        }
    }

    /**
     * Matches by identity, which works for enum constants.
     */
    public boolean isUsedPerkIsFree(PerksType perkType) {
        return mPerksDataFree.contains(perkType, true);
    }

    public void removeFreePerkIfExist(PerksType perkType) {
        // libGDX removeValue removes only the first matching entry; the perk's amount is not
        // changed here.
        mPerksDataFree.removeValue(perkType, true);
    }

    @Override
    public String toString() {
        return "Shop= gold = " + _goldAmount
                + " perks=" + mPerksData.toString()
                + " shield=" + mShieldData.toString()
                + " weapons=" + mWeaponData.toString();
    }
}

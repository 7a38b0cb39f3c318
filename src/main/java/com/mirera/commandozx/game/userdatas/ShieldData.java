package com.mirera.commandozx.game.userdatas;

import com.badlogic.gdx.utils.Array;

/**
 * The equipped vest and the bought ones. Saved through Json's field reflection, so a key missing
 * from the data keeps the value set here.
 */
public class ShieldData {
    private static final String TAG = "ShieldData";

    /**
     * Each vest with the player's hitpoints while it is worn.
     */
    public enum ShieldType {
        /**
         * Hitpoints while worn, from 2 for DEFAULT up to 8 for ADVANCED.
         */
        DEFAULT(2), SIMPLE(4), BASIC(6), ADVANCED(8);

        private int hitpoints;

        ShieldType(int hitpoints) {
            this.hitpoints = hitpoints;
        }
    }

    /**
     * Also the value loaded when the saved data has no current type.
     */
    private ShieldType currentType = ShieldType.DEFAULT;
    private Array<ShieldType> buyedShields = new Array<ShieldType>();

    /**
     * Equips the default vest; the bought list is kept.
     */
    public void setDefault() {
        currentType = ShieldType.DEFAULT;
    }

    public int getHitpoints() {
        return currentType.hitpoints;
    }

    public ShieldType getCurrentType() {
        return currentType;
    }

    public void setCurrentArmor(ShieldType shieldType) {
        currentType = shieldType;
    }

    public Array<ShieldType> getBuyedShields() {
        return buyedShields;
    }

    public void addToBuyed(ShieldType shieldType) {
        // Identity comparison is exact for enum constants. Buying the same vest twice keeps one
        // entry.
        if (!buyedShields.contains(shieldType, true)) {
            buyedShields.add(shieldType);
        }
    }

    public void removeFromBuyed(ShieldType shieldType) {
        // The equipped vest is not changed, so a removed vest can stay worn.
        buyedShields.removeValue(shieldType, true);
    }

    @Override
    public String toString() {
        return "current=" + currentType + " buyed=" + buyedShields;
    }
}

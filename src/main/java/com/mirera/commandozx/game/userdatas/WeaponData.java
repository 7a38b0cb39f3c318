package com.mirera.commandozx.game.userdatas;

import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.WeaponName;

/**
 * The equipped shop weapon and the bought ones. Saved through Json's field reflection, so a key
 * missing from the data keeps the value set here.
 */
public class WeaponData {
    private static final String TAG = "WeaponData";

    /**
     * Also the value loaded when the saved data has no current weapon.
     */
    private WeaponName currentWeapon = WeaponName.RIFLE;
    private Array<WeaponName> buyedWeapons = new Array<WeaponName>();

    /**
     * Equips the rifle; the bought list is kept.
     */
    public void setDefault() {
        currentWeapon = WeaponName.RIFLE;
    }

    public WeaponName getCurrentWeapon() {
        return currentWeapon;
    }

    public void setCurrentWeapon(WeaponName weaponName) {
        currentWeapon = weaponName;
    }

    public Array<WeaponName> getBuyedWeaponList() {
        return buyedWeapons;
    }

    public void addToBuyed(WeaponName weaponName) {
        // Buying the same weapon twice keeps one entry.
        if (!buyedWeapons.contains(weaponName, true)) {
            buyedWeapons.add(weaponName);
        }
    }

    public void removeFromBuyed(WeaponName weaponName) {
        // The equipped weapon is not changed, so a removed weapon can stay in hand.
        buyedWeapons.removeValue(weaponName, true);
    }

    @Override
    public String toString() {
        return "current=" + currentWeapon + " buyed=" + buyedWeapons;
    }
}

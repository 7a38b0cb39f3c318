/*
 * Declares player callbacks for creation, death, rebirth and score updates with a kill count, and
 * for primary and secondary weapon changes. Collecting a primary weapon passes both the new and
 * the replaced weapon, while a secondary passes only the new one.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.weapon.Weapon;

public interface IPlayerCallback {
    void created(Player2D playerHero);
    void killed(Player2D playerHero);
    void reborn(Player2D playerHero);
    void updateScore(Player2D playerHero, int kills);
    void collectPrimary(Player2D playerHero, Weapon newWeapon, Weapon oldWeapon);
    void updatePrimary(Player2D playerHero, Weapon currentPrimaryWeapon);
    void collectSecondary(Player2D playerHero, Weapon newWeapon);
    void updateSecondary(Player2D playerHero, Weapon currentSecondaryWeapon);
}

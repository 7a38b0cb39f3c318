/*
 * Declares weapon callbacks for bulletsIsOver and for the start and finish of a cone reload.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.models.weapon.Weapon;

public interface IWeaponListener {
    void bulletsIsOver(Weapon weapon);

    void coneReloadFinished(Weapon weapon);

    void coneReloadStart(Weapon weapon);
}

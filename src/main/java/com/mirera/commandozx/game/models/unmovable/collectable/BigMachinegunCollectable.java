/*
 * Weapon pickup that wraps a MiniGunWeapon and is drawn from the BonusWeapons4 atlas region;
 * collecting it is handled by WeaponCollectable.
 */
package com.mirera.commandozx.game.models.unmovable.collectable;

import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.weapon.MiniGunWeapon;

public class BigMachinegunCollectable extends WeaponCollectable {

	public BigMachinegunCollectable() {
		super(new MiniGunWeapon());
	}

	@Override
	String getAtlasTag() {
		return "BonusWeapons4";
	}

	@Override
	public void collect(UnitGameObject who) {
		super.collect(who);
	}

}

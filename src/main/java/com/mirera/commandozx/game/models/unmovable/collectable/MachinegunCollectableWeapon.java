/*
 * Weapon pickup that wraps a MachinegunWeapon and is drawn from the BonusWeapons1 atlas region;
 * collecting it is handled by WeaponCollectable.
 */
package com.mirera.commandozx.game.models.unmovable.collectable;

import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.weapon.MachinegunWeapon;

public class MachinegunCollectableWeapon extends WeaponCollectable {

	public MachinegunCollectableWeapon() {
		super(new MachinegunWeapon());
	}

	@Override
	String getAtlasTag() {
		return "BonusWeapons1";
	}

	@Override
	public void collect(UnitGameObject who) {
		super.collect(who);
	}

}

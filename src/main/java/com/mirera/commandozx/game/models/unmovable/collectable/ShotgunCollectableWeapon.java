/*
 * Weapon pickup that wraps a ShotgunWeapon and is drawn from the BonusWeapons2 atlas region;
 * collecting it is handled by WeaponCollectable.
 */
package com.mirera.commandozx.game.models.unmovable.collectable;

import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.weapon.ShotgunWeapon;

public class ShotgunCollectableWeapon extends WeaponCollectable {

	public ShotgunCollectableWeapon() {
		super(new ShotgunWeapon());
	}

	@Override
	String getAtlasTag() {
		return "BonusWeapons2";
	}

	@Override
	public void collect(UnitGameObject who) {
		super.collect(who);
	}

}

/*
 * Knife pickup that wraps a KnifeWeapon and is drawn from the BonusWeapons3 region; collecting it
 * also sets the collector's isKnifeCollected flag.
 */
package com.mirera.commandozx.game.models.unmovable.collectable;

import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.weapon.KnifeWeapon;

public class KnifeWeaponCollectable extends WeaponCollectable {

	public KnifeWeaponCollectable() {
		super(new KnifeWeapon());
	}

	@Override
	String getAtlasTag() {
		return "BonusWeapons3";
	}

	@Override
	public void collect(UnitGameObject who) {
		super.collect(who);
		// Set for any collector, while the weapon itself is given only to a Player2D.
		who.isKnifeCollected = true;
	}
}

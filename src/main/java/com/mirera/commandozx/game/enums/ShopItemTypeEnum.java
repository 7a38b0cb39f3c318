/*
 * Shop items, each tagged with a sub type: 0 for weapons, 1 for armor, 2 for bonuses, read through
 * getSubType.
 */
package com.mirera.commandozx.game.enums;

public enum ShopItemTypeEnum {

	WEAPON_RIFLE(0), WEAPON_MINIGUN(0), WEAPON_SHOTGUN(0), WEAPON_MACHINEGUN(0),
	ARMOR_DEFAULT(1), ARMOR_SIMPLE(1), ARMOR_BASIC(1), ARMOR_ADVANCED(1),
	BONUS_BOMB(2), BONUS_FURY(2), BONUS_SPEED(2), BONUS_INVISIBLE(2);

	private int subType = -1;

	private ShopItemTypeEnum(int subType) {
		this.subType = subType;
	}

	public int getSubType() {
		return subType;
	}

}

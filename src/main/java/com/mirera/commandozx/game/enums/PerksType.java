/*
 * Power-up kinds with integer codes, working times and atlas icon names. fromValue turns a code
 * back into a kind, and unmatched codes map to UNKNOWN (-1), which gets the name "Undefined" and a
 * working time of 0.
 */
package com.mirera.commandozx.game.enums;

public enum PerksType {

	BOMB(0), BERSERK(1), INVISIBILITY(2), SPEEDUP(3), UNKNOWN(-1);

	private static final float TIME_INVISIBILITY = 10;
	private static final float TIME_SPEEDUP = 10;
	private static final float TIME_BOMB = 1;
	private static final float TIME_BERSERK = 10;
	private static final String NAME_BOMB = "IcoBonus1";
	private static final String NAME_BERSERK = "IcoBonus2";
	private static final String NAME_INVISIBLE = "IcoBonus3";
	private static final String NAME_SPEEDUP = "IcoBonus4";
	private static final String NAME_BOMB_PASSIVE = "IcoBonus1_Passive";
	private static final String NAME_BERSERK_PASSIVE = "IcoBonus2_Passive";
	private static final String NAME_INVISIBLE_PASSIVE = "IcoBonus3_Passive";
	private static final String NAME_SPEEDUP_PASSIVE = "IcoBonus4_Passive";
	private int value = 0;

	private PerksType(int value) {
		this.value = value;
	}

	public int toValue() {
		return value;
	}

	/**
	 * Linear scan over the codes; any code outside 0 to 3 gives UNKNOWN rather than null.
	 */
	public static PerksType fromValue(int value) {
		for (PerksType type : PerksType.values()) {
			if (type.value == value) {
				return type;
			}
		}

		return UNKNOWN;
	}

	/**
	 * isEnabledInterface picks the active icon name, otherwise the "_Passive" variant; UNKNOWN
	 * gets "Undefined".
	 */
	public String getAtlasTextureName(boolean isEnabledInterface) {
		String result = null;
		switch (this) {
			case BOMB:
				result = isEnabledInterface ? NAME_BOMB : NAME_BOMB_PASSIVE;
				break;
			case BERSERK:
				result = isEnabledInterface ? NAME_BERSERK : NAME_BERSERK_PASSIVE;
				break;
			case INVISIBILITY:
				result = isEnabledInterface ? NAME_INVISIBLE : NAME_INVISIBLE_PASSIVE;
				break;
			case SPEEDUP:
				result = isEnabledInterface ? NAME_SPEEDUP : NAME_SPEEDUP_PASSIVE;
				break;
			default:
				result = "Undefined";
				break;
		}
		return result;
	}

	/**
	 * Every named perk lasts 10 except BOMB at 1; UNKNOWN gives 0.
	 */
	public float getWorkingTime() {
		float result = 0;
		switch (this) {
			case UNKNOWN:
				result = 0;
				break;
			case BERSERK:
				result = TIME_BERSERK;
				break;
			case BOMB:
				result = TIME_BOMB;
				break;
			case INVISIBILITY:
				result = TIME_INVISIBILITY;
				break;
			case SPEEDUP:
				result = TIME_SPEEDUP;
				break;
		}
		return result;
	}
}

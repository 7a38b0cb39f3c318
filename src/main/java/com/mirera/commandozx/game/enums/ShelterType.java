/*
 * Two shelter kinds: HIDIBLE and NOT_HIDIBLE.
 */
package com.mirera.commandozx.game.enums;

public enum ShelterType {
	
	HIDIBLE, NOT_HIDIBLE;
}

/*
 * Three tags for kinds of object: collectable, runner, block.
 */
package com.mirera.commandozx.game.enums;

public enum UserDataType {
	COLLECTABLE, RUNNER, BLOCK;
}

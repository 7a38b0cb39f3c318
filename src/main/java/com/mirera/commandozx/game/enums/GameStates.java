/*
 * Plain set of states a game session can be in.
 */
package com.mirera.commandozx.game.enums;

public enum GameStates {
	IDLE, PAUSE, RUN, RESUME, STOPPED, LOST, WIN
}

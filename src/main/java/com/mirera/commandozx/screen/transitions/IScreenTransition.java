package com.mirera.commandozx.screen.transitions;

/**
 * A transition between two screens, handed to GameScreenManager.showScreen.
 */
public interface IScreenTransition {
}

/*
 * Declares the analytics hooks the game code calls: screen names, network type and availability,
 * in-app purchase interest, and saving or sending level, game-count and play-time figures.
 */
package com.mirera.commandozx.platform;

public interface ITrackerActionResolver {
    void sendTrackerScreenNameEvent(String GameScreen);

    void sendTrackerNetworkTypeEvent();

    void sendTrackerNetworkAvailableEvent(boolean state);

    void sendTrackerCurrentLevelEvent();

    void saveCurrentLevelPrefs(int currentLevel);

    void sendTrackerInAppEvent(boolean state);

    void sendTrackerGameCountEvent();

    void saveGameCount();

    void sendTrackerGameTimeEvent();

    void saveGameTime(long currentTimeMillis);

}

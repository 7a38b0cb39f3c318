/*
 * Desktop entry point: opens a 1280x720 LWJGL3 window titled "Shooter" and runs MyGame. One
 * DesktopPlatformResolver fills the first three platform slots, and no application bundle is
 * passed.
 */
package com.mirera.commandozx.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.mirera.commandozx.MyGame;

/**
 * The desktop start: MyGame in a 1280x720 window, with the desktop stand-in for the phone's
 * platform services.
 */
public class DesktopLauncher {
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Shooter");
        config.setWindowedMode(WIDTH, HEIGHT);
        DesktopPlatformResolver platform = new DesktopPlatformResolver();
        // With no ApplicationBundle, no layout view reports size changes as it does on Android;
        // WIDTH and HEIGHT give the starting size.
        MyGame game = new MyGame(platform, platform, platform, null, WIDTH, HEIGHT);
        // The same showAdsListener object serves both banner and video requests.
        game.addAdvertisingBannerListener(platform.showAdsListener);
        game.addAdvertisingVideoListener(platform.showAdsListener);
        new Lwjgl3Application(game, config);
    }
}

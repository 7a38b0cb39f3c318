/*
 * Checks two start-up behaviours of the game on a headless libGDX backend. The language manager
 * picks its string bundle from the JVM default locale: the Russian locale gets the Russian text,
 * and the German locale gets the English one. Sound and music switches set through the game are
 * read back by a new settings manager after the application restarts. The first test restores the
 * default locale, and the second deletes its preferences file and puts the settings name back, so
 * later tests see the original state.
 */
package com.mirera.commandozx;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.mirera.commandozx.desktop.DesktopPlatformResolver;
import com.mirera.commandozx.game.managers.GameSettingsManager;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyGameTest {

    @Test
    public void systemLocalePicksBundleAndFormatsArguments() {
        // A headless application is created first so the Gdx statics, such as Gdx.files, are set
        // before the game loads its bundles.
        new HeadlessApplication(new ApplicationAdapter() {});
        DesktopPlatformResolver platform = new DesktopPlatformResolver();
        // The same resolver object is passed for all three platform arguments.
        MyGame game = new MyGame(platform, platform, platform, null, 1280, 720);
        // The default locale is JVM-wide and shared with other tests, so it is saved here for the
        // finally block.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ru", "RU"));
            // The manager is initialised again after each change so the bundle is chosen again for
            // the new default locale.
            game.initLanguageManager();
            assertEquals("Назад", game.getStringFromI18N("actionbar_button_back"));
            Locale.setDefault(Locale.GERMANY);
            game.initLanguageManager();
            assertEquals("Back", game.getStringFromI18N("actionbar_button_back"));
            // The extra argument 3 is formatted into the bundle's pattern, giving "Zone 3
            // cleared".
            assertEquals("Zone 3 cleared", game.getStringFromI18N("stats_header_win", 3));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void soundAndMusicTogglesAreRememberedAtNextStart() throws Exception {
        HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
        // The name is saved before the helper runs so the finally block can put it back.
        String prefsName = GameSettingsManager.NAME;
        MyGame game = HeadlessSupport.newGameWithSettings("commandozx_test_settings");
        try {
            game.enableSound(false);
            // restart exits and builds a new application, so the checks below read what was
            // written to storage.
            app = restart(app);
            assertFalse(new GameSettingsManager().isSoundEnabled());
            // Turning sound off must leave music on.
            assertTrue(new GameSettingsManager().isMusicEnabled());
            game.enableMusic(false);
            app = restart(app);
            assertFalse(new GameSettingsManager().isMusicEnabled());
        } finally {
            Gdx.files.external(".prefs/" + GameSettingsManager.NAME).delete();
            GameSettingsManager.NAME = prefsName;
            app.exit();
        }
    }

    /** A new application reads the preferences again from their file, as the next start does. */
    private static HeadlessApplication restart(HeadlessApplication app) {
        app.exit();
        return new HeadlessApplication(new ApplicationAdapter() {});
    }
}

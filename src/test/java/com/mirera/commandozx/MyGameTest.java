package com.mirera.commandozx;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.mirera.commandozx.desktop.DesktopPlatformResolver;
import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class MyGameTest {

    @Test
    public void systemLocalePicksBundleAndFormatsArguments() {
        new HeadlessApplication(new ApplicationAdapter() {});
        DesktopPlatformResolver platform = new DesktopPlatformResolver();
        MyGame game = new MyGame(platform, platform, platform, null, 1280, 720);
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ru", "RU"));
            game.initLanguageManager();
            assertEquals("Назад", game.getStringFromI18N("actionbar_button_back"));
            Locale.setDefault(Locale.GERMANY);
            game.initLanguageManager();
            assertEquals("Back", game.getStringFromI18N("actionbar_button_back"));
            assertEquals("Zone 3 cleared", game.getStringFromI18N("stats_header_win", 3));
        } finally {
            Locale.setDefault(saved);
        }
    }
}

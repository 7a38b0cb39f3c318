/*
 * Stores game settings in the libGDX Preferences named by NAME. The sound and music switches
 * default to enabled when missing, the serialised data string defaults to empty, and the ads flag
 * defaults to false. Each setter writes one key and flushes at once, so the change is persisted
 * before the call returns.
 */
package com.mirera.commandozx.game.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameSettingsManager {
    private static final String TAG = GameSettingsManager.class.getName();

    public static String NAME = "commando_settings";
    public static String SOUND = "sound_enabled";
    public static String MUSIC = "music_enabled";
    public static String DATA = "all_data";
    public static String ADS = "ads";
    public static String FREE_PERKS = "free_perks";

    public boolean isMusicEnabled() {
        return getPrefs().getBoolean(MUSIC, true);
    }

    public boolean isSoundEnabled() {
        return getPrefs().getBoolean(SOUND, true);
    }


    public void setMusicEnabled(boolean enabled) {
        Preferences prefs = getPrefs();
        prefs.putBoolean(MUSIC, enabled);
        prefs.flush();
    }

    public void setSoundEnabled(boolean enabled) {
        Preferences prefs = getPrefs();
        prefs.putBoolean(SOUND, enabled);
        prefs.flush();
    }

    /**
     * Returns an empty string when nothing has been saved yet, so callers must handle that case as
     * having no data.
     */
    public String getAllDataString() {
        Preferences prefs = getPrefs();
        return prefs.getString(DATA, "");
    }

    /**
     * Overwrites the whole stored string in one step, with no merging of old and new content.
     */
    public void saveAllData(String data) {
        Preferences prefs = getPrefs();
        prefs.putString(DATA, data);
        prefs.flush();
    }

    /**
     * Only reads the ADS key, and no method shown here ever writes it.
     */
    public boolean isNoAds() {
        Preferences prefs = getPrefs();
        return prefs.getBoolean(ADS, false);
    }


    /**
     * Fetches the store on every call instead of caching it. It is protected so a subclass can
     * supply a different Preferences source.
     */
    protected Preferences getPrefs() {
        return Gdx.app.getPreferences(NAME);
    }
}

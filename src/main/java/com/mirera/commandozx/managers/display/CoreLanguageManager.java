/*
 * Keeps one bundle per name, loaded on demand, plus the name of the current one; both lookup
 * methods read the map with that name, so a bundle must be loaded and selected before any string
 * is fetched.
 */
package com.mirera.commandozx.managers.display;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

/**
 * One I18NBundle per language, keyed by the language's code; strings come from the current one.
 */
public class CoreLanguageManager {

	/**
	 * toString returns the short code, so concatenating a constant gives "en" or "ru" and not the
	 * constant's name.
	 */
	public enum LANG {
		ENGLISH("en"), RUSSIAN("ru");

		private final String code;

		LANG(String code) {
			this.code = code;
		}

		@Override
		public String toString() {
			return code;
		}
	}

	private final ObjectMap<String, I18NBundle> bundles = new ObjectMap<String, I18NBundle>();
	private String currentLanguage;

	/**
	 * If the name is already present, the first bundle stays and a different file or locale is
	 * ignored, but setAsCurrent still switches to that name.
	 */
	public void loadLanguageIfNotExist(String name, FileHandle fileHandle, Locale locale, boolean setAsCurrent) {
		if (!bundles.containsKey(name)) {
			bundles.put(name, I18NBundle.createBundle(fileHandle, locale));
		}
		if (setAsCurrent) {
			setCurrentLanguage(name);
		}
	}

	/**
	 * The name is not checked against the map, so a lookup with a name that was never loaded finds
	 * no bundle.
	 */
	public void setCurrentLanguage(String name) {
		currentLanguage = name;
	}

	public String getStringCurrentBundle(String key) {
		return bundles.get(currentLanguage).get(key);
	}

	/**
	 * format fills the message's placeholders from params in order, using the bundle's locale.
	 */
	public String getStringCurrentBundle(String key, Object... params) {
		return bundles.get(currentLanguage).format(key, params);
	}
}

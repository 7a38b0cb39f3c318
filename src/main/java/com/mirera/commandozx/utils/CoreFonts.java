package com.mirera.commandozx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.mirera.commandozx.managers.display.CoreDisplayManager;

/**
 * The game's fonts, generated once from the bundled TTF at the sizes of the current display type.
 */
public class CoreFonts {
	private static final String FONT_PATH = "fonts/DejaVuSans.ttf";
	/** Latin and Cyrillic letters, digits and punctuation used by both bundles. */
	private static final String CHARACTERS = FreeTypeFontGenerator.DEFAULT_CHARS
			+ "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя№«»—–…";

	public static BitmapFont defFont;
	public static BitmapFont aboutFont;
	public static BitmapFont smallFont;

	public static void initFontGenerator() {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(FONT_PATH));
		// CoreDisplayManager's instance must already know its font sizes.
		int defaultSize = CoreDisplayManager.getInstance().getDefaultFontSize();
		int smallSize = CoreDisplayManager.getInstance().getSmallFontSize();
		defFont = generate(generator, defaultSize);
		// aboutFont is a separate font of the same size, so changing its scale or colour leaves
		// defFont alone.
		aboutFont = generate(generator, defaultSize);
		smallFont = generate(generator, smallSize);
		// The generated fonts own their glyph textures, so the generator can be freed right away.
		generator.dispose();
	}

	private static BitmapFont generate(FreeTypeFontGenerator generator, int size) {
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		// Glyphs exist only for these characters; any other character in a bundle string has none.
		parameter.characters = CHARACTERS;
		return generator.generateFont(parameter);
	}
}

/*
 * Builds relative asset paths from a resource kind, a display type and a base name. Image, text
 * and map paths all go through getPathBase. Sound paths skip the display type and add no
 * extension, so the caller passes the full file name.
 */
package com.mirera.commandozx.utils;

import com.mirera.commandozx.enums.display.DisplayTypeEnum;

import java.io.File;

public class CoreResourcePathResolver {
	private static final String TAG = "CoreResourcePathResolver";

	/**
	 * Joins, in order: the kind's directory, the display type's toString, File.separator, the
	 * name, "_", the display type's toStringCap, and the extension. For example, if toString gives
	 * "hd" and toStringCap gives "Hd", IMAGE with "btn" and ".png" gives data/images/hd/btn_Hd.png
	 * where the separator is '/'.
	 */
	private static String getPathBase (ResourceTypeEnum resType, DisplayTypeEnum displayTypeEnum, String name, String extension) {
		return new com.badlogic.gdx.utils.StringBuilder().append(resType.mDir).append(displayTypeEnum.toString()).append(File.separator).append(name).append("_")
				.append(displayTypeEnum.toStringCap()).append(extension).toString();
	}

	public static String getImagePath (DisplayTypeEnum typeEnum, String name) {
		return getPathBase(ResourceTypeEnum.IMAGE, typeEnum, name, ".png");
	}

	public static String getTxtPath (DisplayTypeEnum typeEnum, String name) {
		return getPathBase(ResourceTypeEnum.TXT, typeEnum, name, ".txt");
	}

	public static String getMapPath (DisplayTypeEnum typeEnum, String name) {
		return getPathBase(ResourceTypeEnum.MAP, typeEnum, name, ".tmx");
	}

	public static String getSoundPath (String name) {
		return new com.badlogic.gdx.utils.StringBuilder().append(ResourceTypeEnum.SOUND.mDir).append(name).toString();
	}

	/**
	 * The caller supplies the extension, and it must include its leading dot, because getPathBase
	 * puts nothing between the name part and the extension.
	 */
	public static String getImagePathExtensioned (DisplayTypeEnum typeEnum, String nameNoExtenson, String extensionWithDot) {
		return getPathBase(ResourceTypeEnum.IMAGE, typeEnum, nameNoExtenson, extensionWithDot);
	}

	public static String getTextPathExtensioned (DisplayTypeEnum typeEnum, String nameNoExtention, String extensionWithDot) {
		return getPathBase(ResourceTypeEnum.TXT, typeEnum, nameNoExtention, extensionWithDot);
	}

	/**
	 * Each directory ends with '/', so the next path segment is appended directly, with no extra
	 * separator.
	 */
	public enum ResourceTypeEnum {
		IMAGE("data/images/"), TXT("data/txt/"), SOUND("data/sound/"), MUSIC("data/music/"), MAP("map/");

		public String mDir;

		ResourceTypeEnum (String dir) {
			this.mDir = dir;
		}
	}
}

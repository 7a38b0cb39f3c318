/*
 * Debug logging: messages reach Android's Log.d only while the static isDebug flag is true. The
 * one-argument form tags them with TAG.
 */
package com.mirera.commandozx.utils;

import android.util.Log;

public class Utils {
	private static final String TAG = "Android Utils";
	public static boolean isDebug = false;

	public static void writeLog (String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}

	public static void writeLog (String msg) {
		writeLog(TAG, msg);
	}

}

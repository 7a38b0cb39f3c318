/*
 * Holds the two application package names and the location of a JSON advertising feed as shared
 * static strings.
 */
package com.mirera.commandozx.utils;

public class Constants {

    public static final String PRO_VERSION_PACKAGE = "com.mirera.commandozx";
    public static final String FREE_VERSION_PACKAGE = "com.mirera.commandozxgold";
    public static final String URL_ADS = "http://ads.example/adv/android/commando_100.json";
}

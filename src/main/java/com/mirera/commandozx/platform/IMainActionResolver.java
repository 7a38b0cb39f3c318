/*
 * Declares the calls the shared game code makes into the Android side: toasts and the exit prompt,
 * build and install checks, package and version lookups, sending a support email, opening a web
 * page, registering ad listeners and unlocking an achievement for a level.
 */
package com.mirera.commandozx.platform;

import com.mirera.commandozx.interfaces.IAdsGameListener;

public interface IMainActionResolver {

    void showExitToast(String toast);

    void showToast(CharSequence charSequence);

    boolean isDebuggableMode();

    boolean isPaidVersion();

    boolean isFromMarket();

    boolean is16ApiLess();

    String getPackageName();

    int getVersionCode();

    String callAndroidGetPackageName();

    int callAndroidGetVersionCode();

    boolean isIntalledFromMarket();

    void callAndroidSendEmailIntent(String subject, String body);

    void callAndroidShowInBrowser(String urlFiltered);

    void callAndroidRegisterAdsListener(IAdsGameListener ads, boolean isVideo);

    void callAndroidUnregisterAdsListener(IAdsGameListener ads, boolean isVideo);

    void callAndroidOpenLevelAchivement(int currentLevel);

}

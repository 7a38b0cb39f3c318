// Stand-in for the phone's platform services on the desktop start: billing (Google Play in-app
// billing), Play Games, analytics, ads, e-mail and browser. Billing answers unpaid: isPremium() is
// false and a purchase never succeeds. There is no sign-in, analytics and ads do nothing, and e-mail
// and browser requests are only logged.
package com.mirera.commandozx.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.interfaces.IAdsGameListener;
import com.mirera.commandozx.interfaces.ICoreAdvertisingListener;
import com.mirera.commandozx.managers.advertising.CoreAdvertisingManager;
import com.mirera.commandozx.platform.IIabActionResolver;
import com.mirera.commandozx.platform.IMainActionResolver;
import com.mirera.commandozx.platform.ITrackerActionResolver;

public class DesktopPlatformResolver implements IMainActionResolver, ITrackerActionResolver, IIabActionResolver {
    private static final String TAG = "DesktopPlatform";
    private static final String PACKAGE_NAME = "com.mirera.commandozx";
    private static final int VERSION_CODE = 1;

    private final Array<IAdsGameListener> bannerListeners = new Array<IAdsGameListener>();
    private final Array<IAdsGameListener> videoListeners = new Array<IAdsGameListener>();

    /** Answers every request to show an ad with an error, as no ad can be had here. */
    public final ICoreAdvertisingListener showAdsListener = new ICoreAdvertisingListener() {
        @Override
        public void call(boolean isVideo) {
            // The loop runs over a copy, so a listener may unregister itself inside onAdsError
            // without disturbing the iteration.
            for (IAdsGameListener listener : new Array<IAdsGameListener>(isVideo ? videoListeners : bannerListeners)) {
                listener.onAdsError(isVideo);
            }
        }

        @Override
        public CoreAdvertisingManager.Type type() {
            return CoreAdvertisingManager.Type.SHOWAD;
        }

        @Override
        public boolean isShowedAd() {
            return false;
        }
    };

    private void log(String message) {
        if (Gdx.app != null) Gdx.app.log(TAG, message);
    }

    @Override
    public void showExitToast(String toast) {
        log(toast);
    }

    @Override
    public void showToast(CharSequence charSequence) {
        log(String.valueOf(charSequence));
    }

    @Override
    public boolean isDebuggableMode() {
        return false;
    }

    @Override
    public boolean isPaidVersion() {
        return false;
    }

    @Override
    public boolean isFromMarket() {
        return false;
    }

    @Override
    public boolean is16ApiLess() {
        return false;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }

    @Override
    public int getVersionCode() {
        return VERSION_CODE;
    }

    @Override
    public String callAndroidGetPackageName() {
        return PACKAGE_NAME;
    }

    @Override
    public int callAndroidGetVersionCode() {
        return VERSION_CODE;
    }

    @Override
    public boolean isIntalledFromMarket() {
        return false;
    }

    @Override
    public void callAndroidSendEmailIntent(String subject, String body) {
        log("e-mail: " + subject);
    }

    @Override
    public void callAndroidShowInBrowser(String urlFiltered) {
        log("browser: " + urlFiltered);
    }

    @Override
    public void callAndroidRegisterAdsListener(IAdsGameListener ads, boolean isVideo) {
        (isVideo ? videoListeners : bannerListeners).add(ads);
    }

    @Override
    public void callAndroidUnregisterAdsListener(IAdsGameListener ads, boolean isVideo) {
        (isVideo ? videoListeners : bannerListeners).removeValue(ads, true);
    }

    @Override
    public void callAndroidOpenLevelAchivement(int currentLevel) {
    }

    @Override
    public void sendTrackerScreenNameEvent(String GameScreen) {
    }

    @Override
    public void sendTrackerNetworkTypeEvent() {
    }

    @Override
    public void sendTrackerNetworkAvailableEvent(boolean state) {
    }

    @Override
    public void sendTrackerCurrentLevelEvent() {
    }

    @Override
    public void saveCurrentLevelPrefs(int currentLevel) {
    }

    @Override
    public void sendTrackerInAppEvent(boolean state) {
    }

    @Override
    public void sendTrackerGameCountEvent() {
    }

    @Override
    public void saveGameCount() {
    }

    @Override
    public void sendTrackerGameTimeEvent() {
    }

    @Override
    public void saveGameTime(long currentTimeMillis) {
    }

    @Override
    public void buyRemoveAds() {
        log("purchase not available: " + SKU_NOADS);
    }

    @Override
    public void buyGold() {
        log("purchase not available: " + SKU_GOLD);
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public String getSKUNoAdsPrice() {
        return "";
    }

    @Override
    public String getSKUGoldPrice() {
        return "";
    }

    @Override
    public void callAndroidToSubmitScore(int currLevel) {
    }

    @Override
    public void callAndroidSignOutGPRS() {
    }

    @Override
    public void callAndroidLoginGPGS() {
    }

    @Override
    public void callAndroidGetLeaderboardGPGS() {
    }
}

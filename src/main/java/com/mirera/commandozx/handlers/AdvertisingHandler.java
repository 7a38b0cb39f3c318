/*
 * Sends ad requests from the Android side to one of two managers, chosen by an isVideo flag. The
 * constructor creates both managers, gives each the tracker and tells both to load. After
 * switchVideoToBanner, getManager sends every video request to the banner manager, whose own flag
 * is set at the same moment. isShowingAd is only a flag stored here for callers, and the lifecycle
 * calls go to both managers whether or not the switch has happened.
 */
package com.mirera.commandozx.handlers;

import android.app.Activity;

import com.mirera.commandozx.AndroidLauncher;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.interfaces.IAdsGameListener;
import com.mirera.commandozx.manager.advertising.AdvertisingManagerBase;
import com.mirera.commandozx.manager.advertising.BannerAdvertisingManager;
import com.mirera.commandozx.manager.advertising.VideoAdvertisingManager;

/**
 * Owns the banner (interstitial) and video ad managers and passes the launcher's requests to the
 * matching one; once the video manager has run out of networks, video requests go to the banner
 * manager.
 */
public class AdvertisingHandler {
    private static final String TAG = "AdvertisingHandler";

    private final BannerAdvertisingManager mBannerManager;
    private final VideoAdvertisingManager mVideoManager;
    private boolean isShowingAd = false;
    private boolean isVideoSwitchedToBanner = false;

    public AdvertisingHandler(AndroidLauncher launcher, MyGame game, TrackerHandler trackerHandler) {
        mBannerManager = new BannerAdvertisingManager(launcher, game);
        mVideoManager = new VideoAdvertisingManager(launcher, game);
        mBannerManager.setTrakerHandler(trackerHandler);
        mVideoManager.setTrakerHandler(trackerHandler);
        // null: loading starts without a listener as soon as the handler is built.
        mBannerManager.loadAdverstising(null);
        mVideoManager.loadAdverstising(null);
    }

    private AdvertisingManagerBase getManager(boolean isVideo) {
        // Example: isVideo true before the switch gives the video manager, and the same call after
        // switchVideoToBanner gives the banner manager; isVideo false gives the banner manager
        // either way.
        return isVideo && !isVideoSwitchedToBanner ? mVideoManager : mBannerManager;
    }

    public void showAd(boolean isVideo) {
        getManager(isVideo).showAd();
    }

    public void hideAd(boolean isVideo) {
        getManager(isVideo).hideAd();
    }

    public boolean isShowingAd() {
        return isShowingAd;
    }

    /**
     * A setter that has the getter's name; the argument replaces the flag.
     */
    public void isShowingAd(boolean isShowing) {
        isShowingAd = isShowing;
    }

    public void addListener(IAdsGameListener listener, boolean isVideo) {
        getManager(isVideo).addListener(listener);
    }

    public void removeListener(IAdsGameListener listener, boolean isVideo) {
        AdvertisingManagerBase manager = getManager(isVideo);
        manager.removeListener(listener);
        // A video listener added before the switch still sits on the video manager, so it is
        // removed from there as well.
        if (isVideo && manager != mVideoManager) {
            mVideoManager.removeListener(listener);
        }
    }

    public void switchVideoToBanner() {
        isVideoSwitchedToBanner = true;
        // The switch only goes one way: nothing here sets either flag back to false.
        mBannerManager.isVideoWasSwitchedToBanner = true;
    }

    public void resume(Activity activity) {
        // Both managers get the lifecycle calls, even after the switch, because the video manager
        // still exists.
        mBannerManager.resume(activity);
        mVideoManager.resume(activity);
    }

    public void pause(Activity activity) {
        mBannerManager.pause(activity);
        mVideoManager.pause(activity);
    }

    public void destroy() {
        mBannerManager.destroy();
        mVideoManager.destroy();
    }
}

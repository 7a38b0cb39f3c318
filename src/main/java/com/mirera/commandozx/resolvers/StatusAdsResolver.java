/*
 * Ad listener of the STATYS kind that only answers whether an ad is currently showing, by asking
 * the launcher's advertising handler; its call method does nothing. When the launcher or its
 * handler is missing, it reports false.
 */
package com.mirera.commandozx.resolvers;

import com.mirera.commandozx.AndroidLauncher;
import com.mirera.commandozx.handlers.AdvertisingHandler;
import com.mirera.commandozx.interfaces.ICoreAdvertisingListener;
import com.mirera.commandozx.managers.advertising.CoreAdvertisingManager;

public class StatusAdsResolver implements ICoreAdvertisingListener {
    private AndroidLauncher androidLauncher;

    public StatusAdsResolver(AndroidLauncher androidLauncher) {
        this.androidLauncher = androidLauncher;
    }

    @Override
    public void call(boolean isVideo) {
    }

    @Override
    public CoreAdvertisingManager.Type type() {
        return CoreAdvertisingManager.Type.STATYS;
    }

    @Override
    public boolean isShowedAd() {
        boolean isShowing = false;
        if (androidLauncher != null) {
            AdvertisingHandler handler = androidLauncher.getAdvertisingHandler();
            if (handler != null) {
                isShowing = handler.isShowingAd();
            }
        }

        return isShowing;
    }
}

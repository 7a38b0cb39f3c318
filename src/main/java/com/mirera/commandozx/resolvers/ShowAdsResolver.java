/*
 * Ad listener of the SHOWAD kind: when called, it asks the launcher's advertising handler to show
 * an ad, passing isVideo through. It does nothing if the launcher or its handler is missing, and
 * it always reports that no ad is showing.
 */
package com.mirera.commandozx.resolvers;

import com.mirera.commandozx.AndroidLauncher;
import com.mirera.commandozx.handlers.AdvertisingHandler;
import com.mirera.commandozx.interfaces.ICoreAdvertisingListener;
import com.mirera.commandozx.managers.advertising.CoreAdvertisingManager;

public class ShowAdsResolver implements ICoreAdvertisingListener {
    private AndroidLauncher androidLauncher;

    public ShowAdsResolver(AndroidLauncher androidLauncher) {
        this.androidLauncher = androidLauncher;
    }

    @Override
    public void call(boolean isVideo) {
        if (androidLauncher != null) {
            AdvertisingHandler handler = androidLauncher.getAdvertisingHandler();
            if (handler != null) {
                handler.showAd(isVideo);
            }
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
}

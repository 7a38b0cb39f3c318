/*
 * Ad listener of the HIDEAD kind: when called, it asks the launcher's advertising handler to hide
 * an ad, passing isVideo through. It does nothing if the launcher or its handler is missing, and
 * it always reports that no ad is showing.
 */
package com.mirera.commandozx.resolvers;

import com.mirera.commandozx.AndroidLauncher;
import com.mirera.commandozx.handlers.AdvertisingHandler;
import com.mirera.commandozx.interfaces.ICoreAdvertisingListener;
import com.mirera.commandozx.managers.advertising.CoreAdvertisingManager;

public class HideAdsResolver implements ICoreAdvertisingListener {
    private AndroidLauncher androidLauncher;

    public HideAdsResolver(AndroidLauncher androidLauncher) {
        this.androidLauncher = androidLauncher;
    }

    @Override
    public void call(boolean isVideo) {
        if (androidLauncher != null) {
            AdvertisingHandler handler = androidLauncher.getAdvertisingHandler();
            if (handler != null) {
                handler.hideAd(isVideo);
            }
        }
    }

    @Override
    public CoreAdvertisingManager.Type type() {
        return CoreAdvertisingManager.Type.HIDEAD;
    }

    @Override
    public boolean isShowedAd() {
        return false;
    }
}

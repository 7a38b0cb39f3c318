/*
 * Declares an ad callback taking a video flag, exposing its manager type and shown state.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.managers.advertising.CoreAdvertisingManager;

public interface ICoreAdvertisingListener {
    void call(boolean isVideo);

    CoreAdvertisingManager.Type type();

    boolean isShowedAd();
}

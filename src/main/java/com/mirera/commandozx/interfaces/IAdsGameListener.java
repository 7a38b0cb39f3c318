package com.mirera.commandozx.interfaces;

/**
 * The flag is true when the event comes from the video-ad manager.
 */
public interface IAdsGameListener {
    void onAdsHide(boolean isVideo);

    void onAdsShow(boolean isVideo);

    void onAdsError(boolean isVideo);
}

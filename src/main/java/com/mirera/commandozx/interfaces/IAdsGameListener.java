package com.mirera.commandozx.interfaces;

/**
 * The flag tells whether the ad event concerns crucial ads.
 */
public interface IAdsGameListener {
    void onAdsHide(boolean crucialAds);

    void onAdsShow(boolean crucialAds);

    void onAdsError(boolean crucialAds);
}

// Stand-in for AdColony's AdColonyInterstitialAd: ready until it has been shown.
package com.jirbo.adcolony;

public class AdColonyInterstitialAd extends AdColonyVideoAd {
    public AdColonyInterstitialAd(String zoneId) {
    }

    public AdColonyInterstitialAd withListener(AdColonyAdListener listener) {
        mListener = listener;
        return this;
    }

    public boolean isReady() {
        return notShown();
    }
}

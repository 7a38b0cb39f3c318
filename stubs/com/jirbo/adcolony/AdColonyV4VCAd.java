// Stand-in for AdColony's AdColonyV4VCAd (rewarded video): one view available until it has been shown.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyVideoAd {
    public AdColonyV4VCAd(String zoneId) {
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        mListener = listener;
        return this;
    }

    public AdColonyV4VCAd withResultsDialog() {
        return this;
    }

    public int getAvailableViews() {
        return notShown() ? 1 : 0;
    }
}

// Stand-in for AdColony's AdColonyAd: an ad always fills and can be shown once; showing reports
// started, then attempt finished, to its listener.
package com.jirbo.adcolony;

public class AdColonyAd {
    AdColonyAdListener mListener;
    private boolean mShown;

    public boolean noFill() {
        return false;
    }

    public boolean notShown() {
        return !mShown;
    }

    public void show() {
        if (mShown) return;
        mShown = true;
        if (mListener != null) {
            mListener.onAdColonyAdStarted(this);
            mListener.onAdColonyAdAttemptFinished(this);
        }
    }
}

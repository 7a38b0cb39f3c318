// Stand-in for MoPub's MoPubErrorCode: only the type is named; the stand-in interstitial never fails.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}

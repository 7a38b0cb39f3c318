// Stand-in for AdColony's AdColonyVideoAd: the common type of its interstitial and rewarded ads.
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd {
}

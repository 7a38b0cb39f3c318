/*
 * Adds AdColony interstitials as a third network to the base AdMob and MoPub handling, for a
 * manager built with the BANNER advertising type. loadColony creates a Colony interstitial for the
 * current key, with this object receiving its attempt and availability callbacks. A Colony ad that
 * is not shown counts against the same static failure counter as the other networks and drives the
 * same retry-or-rotate logic. showAd reports an error to the listeners on every path that does not
 * display an ad.
 */
package com.mirera.commandozx.manager.advertising;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyInterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.mirera.commandozx.AndroidLauncher;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.pojos.ADBanner;
import com.mirera.commandozx.utils.Connectivity;

public class BannerAdvertisingManager extends AdvertisingManagerBase implements AdColonyAdListener, AdColonyAdAvailabilityListener {

    private static final String TAG = "BannerAdvertisingManager";
    private AdColonyInterstitialAd adColonyInterstitialAd;
    /**
     * This initializer runs after the superclass constructor has finished, including its call to
     * initBannerManager.
     */
    public boolean isLoaded = false;

    public BannerAdvertisingManager(Context con, MyGame game) {
        super(con, game);
    }

    /**
     * Runs inside the superclass constructor, so it can only use its argument and not this class's
     * fields.
     */
    @Override
    BannerManagerBase initBannerManager(Context context) {
        return new BannerManagerBase(context, AdvertisingType.BANNER);
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
        showLog("onAdColonyAdAttemptFinished  no fill? = " + adColonyAd.noFill() + " show? = " + adColonyAd.notShown());
        // Only attempts that were not shown count as failures. Example: the first brings the count
        // to 1 and shows the same ad again, while the second brings it to 2 and reports the
        // failure, then either moves to the next network or, at the last position, resets the
        // count and falls back to banners.
        if (adColonyAd.notShown()) {
            ADS_FAILED_COUNT++;
            if (ADS_FAILED_COUNT < 2) {
                // Retrying calls show directly, not a reload, so it depends on adColonyInterstitialAd
                // having been created by loadColony.
                displayColony();
                continueJumpToLevelScreen();
            } else {
                sendTrackerAdsEvent(false);
                if (!bannerManager.isLastPosition()) {
                    makeBannerManagerRedecide();
                } else {
                    ADS_FAILED_COUNT = 0;
                    switchToBannerManager();
                    bannerManager.resetKeyIndex();
                }
            }
        }
    }

    protected void displayColony() {
        adColonyInterstitialAd.show();
    }

    /**
     * Builds the interstitial for the banner manager's current key. Availability callbacks sent to
     * this object are only logged.
     */
    protected void loadColony() {
        AdColony.addAdAvailabilityListener(this);
        adColonyInterstitialAd = new AdColonyInterstitialAd(bannerManager.getProperKey()).withListener(this);
    }


    /**
     * The same selection as the base class, with one added COLONY case that creates the Colony
     * interstitial.
     */
    @Override
    protected void initInterstitials() {
        if (bannerManager != null && bannerManager.isDecided()) {
            ADBanner.BannerType type = bannerManager.getProperType();
            String key = bannerManager.getProperKey();
            showLog("Selected ADS type=" + type + " key=" + key);
            switch (type) {
                case ADMOB:
                    adMobInterstitial = new InterstitialAd(mContext);
                    adMobInterstitial.setAdUnitId(key);
                    adMobInterstitial.setAdListener(onAdMobListener);
                    loadAdmod();
                    break;
                case MOPUB_NATIVE:
                case MOPUB_MEDIATION:
                case MM_MEDIATION:
                    moPubInterstitial = new MoPubInterstitial(((AndroidLauncher) mContext), key);
                    moPubInterstitial.setInterstitialAdListener(onMopubADListener);
                    loadMoPub();
                    break;
                case COLONY:
                    loadColony();
                    break;
            }
            showLog("Selected ADS type=" + type + " key=" + key);
        }
    }

    /**
     * Works like the base showAd, but also calls fireCallBackError whenever no ad is displayed:
     * not ready, no chosen type, offline, or no banner manager.
     */
    @Override
    public void showAd() {
        videoIsShowed();
        ((AndroidLauncher) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isConnected = Connectivity.isConnected(mContext);
                if (isConnected && bannerManager != null) {
                    ADBanner.BannerType currentType = bannerManager.getProperType();
                    if (currentType != null) {
                        switch (currentType) {
                            case ADMOB: {
                                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                                    displayAdMob();
                                } else {
                                    loadAdmod();
                                    continueJumpToLevelScreen();
                                    fireCallBackError();
                                }
                            }
                            break;
                            case MOPUB_NATIVE:
                            case MOPUB_MEDIATION:
                            case MM_MEDIATION: {
                                if (moPubInterstitial != null && moPubInterstitial.isReady()) {
                                    displayMoPub();
                                } else {
                                    loadMoPub();
                                    continueJumpToLevelScreen();
                                    fireCallBackError();
                                }
                            }
                            break;
                            // An interstitial that is missing or not ready is rebuilt by
                            // loadColony, and the game continues without an ad.
                            case COLONY: {
                                if (adColonyInterstitialAd != null && adColonyInterstitialAd.isReady()) {
                                    displayColony();
                                } else {
                                    loadColony();
                                    continueJumpToLevelScreen();
                                    fireCallBackError();
                                }
                            }
                            break;
                        }
                    } else {
                        fireCallBackError();
                    }
                } else {
                    continueJumpToLevelScreen();
                    fireCallBackError();

                }
            }
        });

    }


    @Override
    public void onAdColonyAdStarted(AdColonyAd colonyAd) {
        showLog("onAdColonyStarted");
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
        showLog("onAdColonyAdAvailabilityChange  availible?=" + available);
    }

    protected void onColonyAdFinished() {
        showLog("onColonyAdFinished");
    }

    protected void onAdColonyStarted() {
        showLog("onAdColonyStarted");
    }

    /**
     * Has the same steps as the base version. Moving to the next choice and rebuilding at once
     * means a COLONY choice gets its interstitial through this class's initInterstitials.
     */
    @Override
    protected void makeBannerManagerRedecide() {
        if (bannerManager != null) {
            isRedeciding = true;
            bannerManager.reDecideProper();
            initInterstitials();
        }
    }

    /**
     * Releases only the MoPub interstitial; the Colony interstitial is not released here.
     */
    public void destroy() {
        releaseMoPub();
    }

    @Override
    public void releaseMoPub() {
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
    }
}

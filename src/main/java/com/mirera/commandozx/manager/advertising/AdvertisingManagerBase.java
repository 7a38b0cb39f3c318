/*
 * Runs interstitial advertising for the game, choosing among several ad networks. The constructor
 * sets up the Millennial Media SDK on newer API levels and asks the subclass for a
 * BannerManagerBase, which decides the network and key to use. loadAdverstising fetches the ad
 * configuration; its success callback sets up AdColony and creates an AdMob or MoPub interstitial
 * for that choice. showAd displays a loaded ad on the UI thread, or starts a load instead. Load,
 * show and close callbacks from both networks pass through shared handlers that track results,
 * count failures in a static counter, rotate networks, and report show state to listeners and the
 * AdvertisingHandler.
 */
package com.mirera.commandozx.manager.advertising;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.millennialmedia.MMSDK;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mirera.commandozx.AndroidLauncher;
import com.mirera.commandozx.MyApplication;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.handlers.AdvertisingHandler;
import com.mirera.commandozx.handlers.HttpRequestHandler;
import com.mirera.commandozx.handlers.TrackerHandler;
import com.mirera.commandozx.interfaces.IAdsGameListener;
import com.mirera.commandozx.pojos.ADBanner;
import com.mirera.commandozx.utils.Connectivity;
import com.mirera.commandozx.utils.Utils;

import java.util.HashSet;
import java.util.Set;

public abstract class AdvertisingManagerBase {

    /**
     * Called from the constructor, before any subclass field initializers have run, so an override
     * must not depend on its own fields.
     */
    abstract BannerManagerBase initBannerManager(Context context);

    public enum AdvertisingType {
        VIDEO, BANNER
    }

    protected static final String COLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
    private static final String TAG = "AdvertisingManagerBase";

    /**
     * Static, so one failure count is shared by every instance of every subclass and survives
     * network switches. It is reset by any successful load and when the last position has failed.
     */
    protected static int ADS_FAILED_COUNT = 0;

    /**
     * Set while the banner manager is moving to another network; cleared by the next successful
     * load or by a shown ad.
     */
    protected boolean isRedeciding = false;
    protected boolean isGooglePlayInstalled = true;


    private MyGame mGame;
    private AdColonyVideoAd adColony;

    protected InterstitialAd adMobInterstitial;
    protected MoPubInterstitial moPubInterstitial;

    /**
     * Cleared by resetSwitchedFlag after either reward path runs.
     */
    public boolean isVideoWasSwitchedToBanner = false;

    /**
     * True from the moment a network reports an ad opened or shown until it is closed or hideAd
     * runs; switchToBannerManager will not switch while it is set.
     */
    private boolean adShown;

    protected Context mContext;
    private TrackerHandler mTrakerHandler;
    protected BannerManagerBase bannerManager;

    /**
     * A HashSet, so adding the same listener twice registers it once, and the notification order
     * is not defined.
     */
    private Set<IAdsGameListener> mCallbacks = new HashSet<>();

    public void addListener(IAdsGameListener listener) {
        mCallbacks.add(listener);
    }

    public void removeListener(IAdsGameListener listener) {
        mCallbacks.remove(listener);
    }

    /**
     * Does nothing when there is no banner manager; otherwise each listener gets the manager's
     * isVideo flag, so listeners can tell video events from banner events.
     */
    private void fireCallBackShow() {
        if (bannerManager != null) {
            for (IAdsGameListener listener : mCallbacks) {
                if (listener != null) {
                    listener.onAdsShow(bannerManager.isVideo());
                }
            }
        }
    }

    private void fireCallBackHide() {
        if (bannerManager != null) {
            for (IAdsGameListener listener : mCallbacks) {
                if (listener != null) {
                    listener.onAdsHide(bannerManager.isVideo());
                }
            }
        }
    }

    public void fireCallBackError() {
        if (bannerManager != null) {
            for (IAdsGameListener listener : mCallbacks) {
                if (listener != null) {
                    listener.onAdsError(bannerManager.isVideo());
                }
            }
        }
    }

    /**
     * mContext must be an AndroidLauncher. It is cast to one here for the SDK and again wherever
     * UI-thread work or the AdvertisingHandler is needed.
     */
    public AdvertisingManagerBase(Context con, MyGame game) {
        super();
        this.mGame = game;
        this.mContext = con;
        if (!MyApplication.getInstance().isApi16Less()) {
            MMSDK.initialize((AndroidLauncher) mContext);
        }
        // Must run before the Google Play check and before any showLog call, because showLog
        // dereferences bannerManager.
        this.bannerManager = initBannerManager(mContext);
        isGooglePlayInstalled = MyApplication.getInstance().isGooglePlayInstalled();
    }

    public void setTrakerHandler(TrackerHandler trakerHandler) {
        this.mTrakerHandler = trakerHandler;
    }

    /**
     * A null handler is replaced with one built from mContext. The configuration is fetched only
     * when there is no manager, it has not decided yet, or it has no banner map, so repeat calls
     * after a decision do nothing.
     */
    public void loadAdverstising(HttpRequestHandler httpRequestHandler) {
        if (httpRequestHandler == null) {
            httpRequestHandler = new HttpRequestHandler(mContext);
        }
        if (bannerManager == null || !bannerManager.isDecided() || bannerManager.getBannerHashMap() == null) {
            getADSData(httpRequestHandler);
        }
    }

    public BannerManagerBase getBannerManager() {
        return bannerManager;
    }

    private void getADSData(HttpRequestHandler httpRequestHandler) {
        if (httpRequestHandler != null) {
            httpRequestHandler = new HttpRequestHandler(mContext);
            httpRequestHandler.getADSData(bannerManager, onIAdsRequestListener);
        }
    }

    /**
     * On success AdColony is configured first and the network interstitial second. Both rely on
     * the banner map that the request has just filled in.
     */
    private HttpRequestHandler.IAdsRequestListener onIAdsRequestListener = new HttpRequestHandler.IAdsRequestListener() {

        @Override
        public void onADSGetted() {
            inityColony();
            initInterstitials();

        }

        @Override
        public void onADSError() {
            showLog("Error While ads data work");
        }
    };

    /**
     * Expects getBannerHashMap to be non-null, which it is once the ad data has arrived. If there
     * is no COLONY entry, AdColony is not configured, but the reward and availability listeners
     * are still registered.
     */
    protected void inityColony() {
        final ADBanner colonyBanner = bannerManager.getBannerHashMap().get(ADBanner.BannerType.COLONY);
        if (colonyBanner != null) {
            AdColony.configure((Activity) mContext, "version:1.0,store:google", colonyBanner.getGameId(), colonyBanner.getKeyVideo(), colonyBanner.getKeyPhone());
        }
        AdColony.addV4VCListener(new AdColonyV4VCListener() {
            @Override
            public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward) {
                showLog("OnRewarded");

                rewardPlayerWithoutCheckingBannerType();

            }
        });
        AdColony.addAdAvailabilityListener(new AdColonyAdAvailabilityListener() {
            @Override
            public void onAdColonyAdAvailabilityChange(boolean availible, String zone_id) {
                showLog("onAdColonyAdAvailabilityChange BASE  availible = " + availible);
                // The play button reacts only on devices without Google Play, and only for the
                // zone matching the Colony video key, compared case-insensitively. Other zones are
                // logged and ignored.
                if (!isGooglePlayInstalled && colonyBanner != null && zone_id.equalsIgnoreCase(colonyBanner.getKeyVideo())) {
                    makeButtonPlayOnScrollDisabled(availible);
                }
            }
        });
    }


    /**
     * Only clears the shown flag on the UI thread. It does not notify listeners or the
     * AdvertisingHandler.
     */
    public void hideAd() {
        if (adShown) {
            ((AndroidLauncher) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("Hiding Ad");
                    adShown = false;
                }
            });
        }
    }

    /**
     * Runs only after the banner manager has decided. Each call builds a new interstitial for the
     * current type and key and starts loading it, replacing any earlier one. Types without a case
     * here, such as COLONY, create nothing in this class.
     */
    protected void initInterstitials() {
        if (bannerManager != null && bannerManager.isDecided()) {
            ADBanner.BannerType type = bannerManager.getProperType();
            String key = bannerManager.getProperKey();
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
            }
            showLog("Selected ADS type=" + type + " key=" + key);
        }
    }

    /**
     * When the chosen ad is not ready, a load is started and the game carries on without an ad.
     * Being offline or having no banner manager also just carries on.
     */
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
                                }
                            }
                            break;
                        }
                    }
                } else {
                    continueJumpToLevelScreen();
                }
            }
        });

    }

    protected AdListener onAdMobListener = new AdListener() {
        @Override
        public void onAdClosed() {
            showLog("onAdClosed");
            adMobClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            showLog("onAdFailedToLoad " + errorCode);
            adMobLoadFailed();

        }

        @Override
        public void onAdLeftApplication() {
            showLog("onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            showLog("onAdOpened");
            adsStatusShowed();
        }

        @Override
        public void onAdLoaded() {
            showLog("onAdLoaded");
            adMobLoaded();
        }

    };
    /**
     * MoPub events are mapped onto the same handlers as AdMob, so a dismissed MoPub ad follows the
     * same close path as a closed AdMob ad.
     */
    protected MoPubInterstitial.InterstitialAdListener onMopubADListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
            showLog("onInterstitialLoaded");
            mopubLoaded();
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
            showLog("onInterstitialFailed " + moPubErrorCode);
            mopubLoadFailed();
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
            showLog("onInterstitialShown");
            adsStatusShowed();
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
            showLog("onInterstitialClicked");
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
            showLog("onInterstitialDismissed");
            adMobClosed();
        }

    };

    protected void resetSwitchedFlag() {
        if (isVideoWasSwitchedToBanner) {
            isVideoWasSwitchedToBanner = false;
        }
    }

    /**
     * On success the current type is marked as working before the tracker label is built, so the
     * label reflects that state.
     */
    public void sendTrackerAdsEvent(boolean isLoaded) {
        if (mTrakerHandler != null && bannerManager != null) {
            if (isLoaded) {
                bannerManager.setCurrentTypeIsOk();
            }
            mTrakerHandler.trackAds(bannerManager.getEventLabelForTracker(isLoaded));
            showLog("sendTrackerAdsEvent  isLoaded=" + isLoaded);
        }
    }

    /**
     * Closing an ad clears the shown state and notifies listeners first, then continues the game
     * and runs the reward logic.
     */
    protected void adMobClosed() {
        adsStatusHiden();
        continueJumpToLevelScreen();
        rewardPlayer();
    }

    protected void adMobLoaded() {
        sendTrackerAdsEvent(true);
        ADS_FAILED_COUNT = 0;

        if (isRedeciding) {
            isRedeciding = false;
        }
    }

    protected void mopubLoaded() {
        sendTrackerAdsEvent(true);
        ADS_FAILED_COUNT = 0;
        if (isRedeciding) {
            isRedeciding = false;
        }
    }

    /**
     * Example: a first failure makes the count 1, below 2, so the same ad is reloaded. A second
     * failure makes it 2, which reports the failure and moves to the next network. If none is
     * left, the count returns to 0, the manager falls back to banners and the key index restarts.
     */
    protected void adMobLoadFailed() {
        ADS_FAILED_COUNT++;

        if (ADS_FAILED_COUNT < 2) {
            loadAdmod();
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
        // Here listeners hear of every AdMob failure, including the first retried one.
        fireCallBackError();
    }

    protected void mopubLoadFailed() {
        ADS_FAILED_COUNT++;

        if (ADS_FAILED_COUNT < 2) {
            loadMoPub();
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
            // For MoPub, listeners hear of the failure only once the retry limit has been reached.
            fireCallBackError();
        }
    }

    /**
     * Applies only to a video-type manager with no ad showing: it marks the decision as made and
     * asks the AdvertisingHandler to switch from video to banner.
     */
    protected void switchToBannerManager() {
        if (mGame != null && bannerManager.getAdvertisingType() == AdvertisingType.VIDEO && !adShown) {
            bannerManager.isDecided(true);
            ((AndroidLauncher) mContext).getAdvertisingHandler().switchVideoToBanner();
        }
    }

    /**
     * Needs a non-null bannerManager, because each message is tagged with the current network and
     * advertising type.
     */
    protected void showLog(String message) {
        Utils.writeLog(TAG, message + " ad=" + bannerManager.getProperType() + " type=" + getBannerManager().getAdvertisingType());
    }

    protected void continueJumpToLevelScreen() {
    }

    public void rewardPlayer() {
        if (mGame != null && bannerManager.getAdvertisingType() != AdvertisingType.VIDEO) {
            if (isVideoWasSwitchedToBanner) {
            }
        }
        resetSwitchedFlag();
    }

    public void rewardPlayerWithoutCheckingBannerType() {
        if (mGame != null) {
        }
        resetSwitchedFlag();
    }

    public void videoIsShowed() {
        if (bannerManager != null && (bannerManager.isVideo() || isVideoWasSwitchedToBanner)) {
            long currentTime = System.currentTimeMillis();
        }
    }

    public void makeButtonPlayOnScrollDisabled(boolean isAvailible) {
        if (mGame != null) {
        }
    }

    private void sendAdsEventToActivity(boolean isLoaded) {
        if (mGame != null) {
            mGame.mTrackerActionResolver.sendTrackerInAppEvent(isLoaded);
        }
    }

    /**
     * For a non-video ad, another network is chosen as soon as one is shown. The show flag is set
     * and passed on.
     */
    private void adsStatusShowed() {
        if (!bannerManager.isVideo()) {
            makeBannerManagerRedecide();
        }
        // The assignment inside the argument sets adShown to true before the AdvertisingHandler is
        // told.
        changeAdsStatus(adShown = true);
        isRedeciding = false;
        fireCallBackShow();
    }

    private void adsStatusHiden() {
        adShown = false;
        changeAdsStatus(adShown);
        fireCallBackHide();
    }

    /**
     * Does nothing offline or before initInterstitials has created the MoPub interstitial.
     */
    protected void loadMoPub() {
        if (Connectivity.isConnected(mContext) && moPubInterstitial != null) {
            moPubInterstitial.load();
        }
    }

    /**
     * A fresh default AdRequest is built for each load.
     */
    protected void loadAdmod() {
        if (Connectivity.isConnected(mContext) && adMobInterstitial != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
        }
    }

    protected void displayAdMob() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    protected void displayMoPub() {
        if (moPubInterstitial != null && moPubInterstitial.isReady()) {
            moPubInterstitial.show();
        }
    }

    public void releaseMoPub() {
        if (moPubInterstitial != null) {
            moPubInterstitial.destroy();
        }
    }

    /**
     * Moves the banner manager to its next choice, then builds and loads the interstitial for it
     * straight away.
     */
    protected void makeBannerManagerRedecide() {
        if (bannerManager != null) {
            isRedeciding = true;
            bannerManager.reDecideProper();
            initInterstitials();
        }
    }


    /**
     * Pausing destroys the MoPub interstitial, while resume only resumes AdColony.
     */
    public void pause(Activity activity) {
        if (activity != null) {

            AdColony.pause();
            if (moPubInterstitial != null) {
                moPubInterstitial.destroy();
            }

        }
    }

    public void resume(Activity activity) {
        if (activity != null) {

            AdColony.resume(activity);
        }
    }

    /**
     * The show state is forwarded only when the launcher has an AdvertisingHandler.
     */
    public void changeAdsStatus(boolean isShown) {
        AdvertisingHandler advertisingHandler = ((AndroidLauncher) mContext).getAdvertisingHandler();
        if (advertisingHandler != null) {
            advertisingHandler.isShowingAd (isShown);
        }
    }


}

/*
 * Shows full-screen video ads, with a VIDEO BannerManagerBase choosing the network.
 * initInterstitials creates the AdMob, MoPub or AdColony ad object for the chosen type and key.
 * showAd then loads or shows it on the UI thread, and the loaded callbacks display AdMob and MoPub
 * ads as soon as they arrive. When AdColony has nothing to show, makeBannerManagerRedecide moves
 * to the next network and loads it.
 */
package com.mirera.commandozx.manager.advertising;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.mopub.mobileads.MoPubInterstitial;
import com.mirera.commandozx.AndroidLauncher;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.pojos.ADBanner;
import com.mirera.commandozx.utils.Connectivity;

public class VideoAdvertisingManager extends AdvertisingManagerBase implements AdColonyAdListener, AdColonyAdAvailabilityListener {
	private static final String TAG = "VideoAdvertisingManager";

	private AdColonyV4VCAd adColonyV4VCAd;


	public VideoAdvertisingManager(Context context, MyGame game) {
		super(context, game);
	}

	@Override
	BannerManagerBase initBannerManager(Context context) {
		// VIDEO makes the manager read the network_video array and ask each ADBanner for its VIDEO
		// key.
		return new BannerManagerBase(context, AdvertisingType.VIDEO);
	}


	/**
	 * Show the video
	 */
	@Override
	public void showAd() {
		videoIsShowed();
		((AndroidLauncher) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Offline or without a manager, the level screen continues and the error callback
				// fires; online, the level screen continues after every branch.
				boolean isInternetEnable = Connectivity.isConnected(mContext);
				if (isInternetEnable && bannerManager != null) {
					ADBanner.BannerType properType = bannerManager.getProperType();
					if (properType != null) {
						switch (properType) {
							case ADMOB:
								loadAdmod();
								break;

							case MOPUB_MEDIATION:
							case MOPUB_NATIVE:
							case MM_MEDIATION:
								loadMoPub();
								break;
							case COLONY:
								// AdColony plays only if loadColony built the ad and it has a
								// fill, is unshown and has views left; otherwise a no-fill event
								// is tracked and the next network is chosen.
								if (adColonyV4VCAd != null && !adColonyV4VCAd.noFill()
										&& adColonyV4VCAd.notShown() && adColonyV4VCAd.getAvailableViews() > 0) {
									adColonyV4VCAd.show();
								} else {
									sendTrackerAdsEvent(false);
									makeBannerManagerRedecide();
								}

								break;
						}
					} else {
						fireCallBackError();
					}
					continueJumpToLevelScreen();
				} else {
					continueJumpToLevelScreen();
					fireCallBackError();
				}
			}
		});
	}


	@Override
	protected void initInterstitials() {
		if (bannerManager != null) {
			if (bannerManager.isDecided()) {
				ADBanner.BannerType properType = bannerManager.getProperType();
				String properKey = bannerManager.getProperKey();
				switch (properType) {
					case ADMOB:
						adMobInterstitial = new InterstitialAd(mContext);
						adMobInterstitial.setAdUnitId(properKey);
						adMobInterstitial.setAdListener(onAdMobListener);
						break;

					// MM_MEDIATION is served through MoPub along with both MoPub types.
					case MOPUB_MEDIATION:
					case MOPUB_NATIVE:
					case MM_MEDIATION:

						moPubInterstitial = new MoPubInterstitial((AndroidLauncher) mContext, properKey);
						moPubInterstitial.setInterstitialAdListener(onMopubADListener);
						break;
					case COLONY:
						loadColony();
						break;
				}
				showLog("Selected ADS type=" + properType + " key=" + properKey);
			}
		}
	}

	protected void loadColony() {
		// Built with the manager's proper key, which initInterstitials passes here only when
		// COLONY is chosen; the inline listener only logs.
		ADBanner mColonyBanner = bannerManager.getBannerHashMap().get(ADBanner.BannerType.COLONY);
		if (mColonyBanner != null) {
			adColonyV4VCAd = new AdColonyV4VCAd(bannerManager.getProperKey())
					.withListener(new AdColonyAdListener() {
						@Override
						public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
							showLog("onAdColonyAdAttemptFinished");
						}

						@Override
						public void onAdColonyAdStarted(AdColonyAd ad) {
							showLog("onAdColonyAdStarted");
						}
					})
					.withResultsDialog();
		}

	}

	@Override
	protected void adMobLoaded() {
		// Video ads are displayed as soon as they load.
		super.adMobLoaded();
		displayAdMob();
	}

	@Override
	protected void mopubLoaded() {
		super.mopubLoaded();
		displayMoPub();
	}

	@Override
	protected void makeBannerManagerRedecide() {
		// COLONY is not loaded here because its ad object comes from loadColony.
		super.makeBannerManagerRedecide();
		ADBanner.BannerType properType = bannerManager.getProperType();
		if (properType == ADBanner.BannerType.ADMOB) {
			loadAdmod();
		} else if (properType != ADBanner.BannerType.COLONY) {
			loadMoPub();
		}
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
		showLog("onAdColonyAdAttemptFinished");
	}
	@Override
	public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
		showLog("onAdColonyAdStarted");
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean b, String s) {
		showLog("onAdColonyAdAvailabilityChange");
	}

	public void destroy(){
		releaseMoPub();
	}

	@Override
	public void releaseMoPub() {
		if (moPubInterstitial != null){
			moPubInterstitial.destroy();
		}
	}
}

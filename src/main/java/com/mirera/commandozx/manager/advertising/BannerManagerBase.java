/*
 * Turns a JSON ad config into an ordered list of ad networks for one advertising type, and tracks
 * which network is currently chosen. parseBannerJSON reads the phone or video network names and
 * builds an ADBanner for each. It keeps only the networks allowed for this type and Google Play
 * state, then calls decideProperAdType to pick the first entry with a usable key. Callers read
 * getProperType and getProperKey, and call reDecideProper to step to the next entry when a network
 * fails. setCurrentTypeIsOk records a working network and sends the next decision back to the top.
 */
package com.mirera.commandozx.manager.advertising;

import android.content.Context;
import android.text.TextUtils;

import com.mirera.commandozx.MyApplication;
import com.mirera.commandozx.handlers.TrackerHandler;
import com.mirera.commandozx.pojos.ADBanner;
import com.mirera.commandozx.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerManagerBase {
	private static final String TAG = "BannerManagerBase";
	private static final String JSON_BANNERS = "banners";
	private static final String JSON_NETWORK_PHONE = "network_phone";
	private static final String JSON_NETWORK_VIDEO = "network_video";
	/**
	 * Networks in config order, keyed by type; the LinkedHashMap insertion order is the fallback
	 * order decideProperAdType walks. It stays null until parseBannerJSON reads the network array.
	 */
	private Map<ADBanner.BannerType, ADBanner> bannerHashMap;
	private ADBanner.BannerType properType;
	private ADBanner.BannerType properTypeIsOk;
	private String properKey;
	private AdvertisingManagerBase.AdvertisingType mAdvertisingType;
	private Context mContext;
	private boolean isVideo = false;
	private boolean isDecided = false;
	private boolean isReloaded = false;
	/**
	 * Position of the chosen network in bannerHashMap; -1 means the next decision starts at entry
	 * 0.
	 */
	private int currentKeyIndex = -1;
	private int okKeyIndex = 0;

	public BannerManagerBase(Context context, AdvertisingManagerBase.AdvertisingType advertisingType) {
		mContext = context;
		mAdvertisingType = advertisingType;
	}

	public AdvertisingManagerBase.AdvertisingType getAdvertisingType() {
		return mAdvertisingType;
	}

	public boolean isVideo() {
		return mAdvertisingType == AdvertisingManagerBase.AdvertisingType.VIDEO;
	}

	public void parseBannerJSON(JSONObject bannerJSON) {
		boolean isApi16Less = MyApplication.getInstance().isApi16Less();
		boolean isInstalledGooglePlay = MyApplication.getInstance().isGooglePlayInstalled();
		if (bannerJSON != null) {
			try {
				// A missing array throws before the map is replaced, so the earlier map stays. A
				// missing banners object throws after it, leaving an empty map and the earlier
				// choice.
				JSONArray networkNames = bannerJSON.getJSONArray(getArrayByType());
				bannerHashMap = new LinkedHashMap<>();
				JSONObject banners = bannerJSON.getJSONObject(JSON_BANNERS);
				for (int i = 0; i < networkNames.length(); i++) {
					String bannerName = networkNames.getString(i);
					if (isApi16Less && bannerName.equalsIgnoreCase(ADBanner.BannerType.MM_MEDIATION.toString())) {
						continue;
					}
					// setType is called only when the name exists under banners and fromString
					// recognises it, and the put methods add only entries with a non-null type. A
					// repeated name replaces the earlier value but keeps its first position.
					ADBanner bannerItem = parseBanner(banners, bannerName);
					if (isInstalledGooglePlay) {
						putToBannersMapWithGooglePlay(bannerItem);
					} else {
						putToBannersMapNoGooglePlay(bannerItem);
					}
				}
				Utils.writeLog(TAG, "Type = " + mAdvertisingType.toString() + " Banners = " + bannerHashMap.keySet().toString());
				decideProperAdType();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The video array for video managers and the phone array otherwise; a subclass can override
	 * this to read a different array.
	 */
	protected String getArrayByType() {
		return isVideo() ? JSON_NETWORK_VIDEO : JSON_NETWORK_PHONE;
	}

	/**
	 * With Google Play, BANNER takes the MoPub, AdMob and MM_MEDIATION networks but not COLONY,
	 * while VIDEO also takes COLONY.
	 */
	private void putToBannersMapWithGooglePlay(ADBanner bannerItem) {
		if (mAdvertisingType != null && bannerItem != null) {
			ADBanner.BannerType type = bannerItem.getType();
			if (type != null) {
				switch (mAdvertisingType) {
					case BANNER:
						if (type == ADBanner.BannerType.MOPUB_MEDIATION || type == ADBanner.BannerType.MOPUB_NATIVE ||
								type == ADBanner.BannerType.ADMOB
								|| type == ADBanner.BannerType.MM_MEDIATION) {
							bannerHashMap.put(bannerItem.getType(), bannerItem);
						}
						break;
					case VIDEO:
						if (type == ADBanner.BannerType.COLONY || type == ADBanner.BannerType.MOPUB_NATIVE || type == ADBanner.BannerType.MOPUB_MEDIATION || type == ADBanner.BannerType.ADMOB
								|| type == ADBanner.BannerType.MM_MEDIATION) {
							bannerHashMap.put(bannerItem.getType(), bannerItem);
						}
						break;
				}
			}
		}
	}

	/**
	 * Without Google Play only COLONY and MM_MEDIATION are kept, for both types.
	 */
	private void putToBannersMapNoGooglePlay(ADBanner bannerItem) {
		if (mAdvertisingType != null && bannerItem != null) {
			ADBanner.BannerType type = bannerItem.getType();
			if (type != null){
				switch (mAdvertisingType) {
					case BANNER:
						if (type == ADBanner.BannerType.COLONY || type == ADBanner.BannerType.MM_MEDIATION) {
							bannerHashMap.put(bannerItem.getType(), bannerItem);
						}
						break;
					case VIDEO:
						if (type == ADBanner.BannerType.COLONY || type == ADBanner.BannerType.MM_MEDIATION) {
							bannerHashMap.put(bannerItem.getType(), bannerItem);
						}
						break;
				}
			}
		}
	}

	/**
	 * Picks the first entry after currentKeyIndex that has a non-empty key for this advertising
	 * type, and moves currentKeyIndex to it. If nothing qualifies, isDecided and the old key and
	 * type stay unchanged.
	 */
	private void decideProperAdType() {
		if (bannerHashMap != null) {
			int index = -1;
			for (Map.Entry<ADBanner.BannerType, ADBanner> bannerTypeADBannerEntry : bannerHashMap.entrySet()) {
				index++;
				// Entries at or before the current position are skipped; with three entries and
				// currentKeyIndex 0, entry 1 is tried first, then entry 2.
				if (index > currentKeyIndex) {
					ADBanner.BannerType bannerType = bannerTypeADBannerEntry.getKey();
					ADBanner adBanner = bannerTypeADBannerEntry.getValue();
					String keyToUse = adBanner.getKeyByType(mAdvertisingType);
					if (!TextUtils.isEmpty(keyToUse)) {
						setProperKey(keyToUse);
						setProperType(bannerType);
						isDecided = true;
						currentKeyIndex = index;
						break;
					}
				} else if (!(currentKeyIndex < bannerHashMap.size() - 1)) {
					currentKeyIndex = -1;
				}
			}
		}
	}

	public void reDecideProper() {
		decideProperAdType();
		Utils.writeLog(TAG, "Redeciding =" + currentKeyIndex + " type=" + getProperType());
	}

	/**
	 * Returns null only when banners is null; otherwise a new ADBanner that gets type, keys and
	 * game id only for a known name present in banners.
	 */
	private ADBanner parseBanner(JSONObject banners, String bannerName) throws JSONException {
		ADBanner bannerItem = null;
		MyApplication myApplication = MyApplication.getInstance();
		boolean isPaidVersion = myApplication.isPaidVersion();
		boolean hasGooglePlay = myApplication.isGooglePlayInstalled();
		if (banners != null) {
			bannerItem = new ADBanner();
			if (banners.has(bannerName)) {
				ADBanner.BannerType type = ADBanner.BannerType.fromString(bannerName);
				if (type != null) {
					bannerItem.setType(type);
					JSONObject bannerJSON = banners.getJSONObject(bannerName);
					// MoPub native copies its "phone" key into both slots; initFromJsonTyped below
					// then sets this manager type's key again from its own tag.
					if (type == ADBanner.BannerType.MOPUB_NATIVE) {
						addKeyForMoPubNative(bannerItem, bannerJSON);
					}
					// AdColony keys come from addKeyForAdColony; every other type uses
					// initFromJsonTyped with this manager's advertising type.
					if (type == ADBanner.BannerType.COLONY) {
						addKeyForAdColony(bannerItem, bannerJSON);
					} else {
						bannerItem.initFromJsonTyped(bannerJSON, mAdvertisingType);
					}
					addGameIdIfExist(bannerItem, bannerJSON);

				}
			}
		}
		return bannerItem;
	}

	private void addKeyForMoPubNative(ADBanner bannerItem, JSONObject bannerJSON) throws JSONException {
		if (bannerJSON.has("phone")) {
			String phoneKey = bannerJSON.getString("phone");
			bannerItem.setKeyPhone(phoneKey);
			bannerItem.setKeyVideo(phoneKey);
		}
	}

	/**
	 * The video key is read from "goldvideo" in the paid version and from "video" otherwise; a
	 * missing tag leaves that key untouched here.
	 */
	private void addKeyForAdColony(ADBanner bannerItem, JSONObject bannerJSON) throws JSONException {
		boolean isPaidVersion = MyApplication.getInstance().isPaidVersion();
		if (bannerJSON.has("phone")) {
			String phoneKey = bannerJSON.getString("phone");
			bannerItem.setKeyPhone(phoneKey);
		}
		if (bannerJSON.has(isPaidVersion ? "goldvideo" : "video")) {
			String videoKey = bannerJSON.getString(isPaidVersion ? "goldvideo" : "video");
			bannerItem.setKeyVideo(videoKey);
		}
	}

	private void addGameIdIfExist(ADBanner bannerItem, JSONObject bannerJSON) throws JSONException {
		if (bannerJSON != null) {
			if (bannerJSON.has("gameid")) {
				bannerItem.setGameId(bannerJSON.getString("gameid"));
			}
		}
	}

	public Map<ADBanner.BannerType, ADBanner> getBannerHashMap() {
		return bannerHashMap;
	}

	public void setBannerHashMap(LinkedHashMap<ADBanner.BannerType, ADBanner> bannerHashMap) {
		this.bannerHashMap = bannerHashMap;
	}

	public ADBanner.BannerType getProperType() {
		return properType;
	}

	public void setProperType(ADBanner.BannerType properType) {
		this.properType = properType;
	}

	public String getProperKey() {
		return properKey;
	}

	public void setProperKey(String properKey) {
		this.properKey = properKey;
	}

	public boolean isDecided() {
		return isDecided;
	}

	public void isDecided(boolean isDecided) {
		this.isDecided = isDecided;
	}

	private int getCurrentIndex() {
		return currentKeyIndex;
	}

	/**
	 * Clears isDecided but keeps currentKeyIndex, so initInterstitials creates nothing until a new
	 * decision sets the flag again.
	 */
	public void reloadCurrentIndex() {
		isReloaded = true;
		isDecided = false;
	}

	/**
	 * True when the chosen entry is the final one, e.g. index 2 with three entries; the map must
	 * already exist.
	 */
	public boolean isLastPosition() {
		return currentKeyIndex == bannerHashMap.size() - 1 ;
	}

	public void resetKeyIndex() {
		currentKeyIndex = -1;
	}

	/**
	 * Resetting to -1 makes the next decideProperAdType start again from the first entry.
	 */
	public void setCurrentTypeIsOk() {
		properTypeIsOk = properType;
		okKeyIndex = currentKeyIndex;
		resetKeyIndex();
	}

	/**
	 * Returns null for a type not listed; properType must be set, since switching on a null enum
	 * throws NullPointerException.
	 */
	public TrackerHandler.ADS getEventLabelForTracker(boolean isFill) {
		TrackerHandler.ADS eventLabel = null;
		switch (properType) {

			case ADMOB:
				eventLabel = isFill ? TrackerHandler.ADS.AM_Native_FILLED : TrackerHandler.ADS.AM_Native_NOFILL;
				break;
			case MOPUB_NATIVE:
				eventLabel = isFill ? TrackerHandler.ADS.MU_Marketplace_FILLED : TrackerHandler.ADS.MU_Marketplace_NOFILL;
				break;
			case MOPUB_MEDIATION:
				eventLabel = isFill ? TrackerHandler.ADS.MU_Mediation_FILLED : TrackerHandler.ADS.MU_Mediation_NOFILL;
				break;
			case MM_MEDIATION:
				eventLabel = isFill ? TrackerHandler.ADS.MM_MEDIATION_FILLED : TrackerHandler.ADS.MM_MEDIATION_NOFILL;
				break;
			case COLONY:
				eventLabel = isFill ? TrackerHandler.ADS.CO_FILLED : TrackerHandler.ADS.CO_NOFILL;
				break;

		}
		return eventLabel;
	}
}

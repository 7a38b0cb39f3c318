/*
 * Holds the ad keys for one ad network, read from a JSON object, and picks the key that fits a
 * banner or a video request. initFromJson fills the phone, tablet and video keys in one pass,
 * while initFromJsonTyped fills only the key for one ad kind, so keys set earlier stay as they
 * were. The nested BannerType maps network ids from the configuration to enum constants.
 */
package com.mirera.commandozx.pojos;

import android.text.TextUtils;

import com.mirera.commandozx.manager.advertising.AdvertisingManagerBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ADBanner {

    private BannerType type;
    private String keyPhone;
    private String keyTablet;
    private String keyVideo;
    private String gameId;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public BannerType getType() {
        return type;
    }

    public void setType(BannerType type) {
        this.type = type;
    }


    public String getKeyPhone() {
        return keyPhone;
    }

    /**
     * Video requests get the video key; every other kind, banner included, gets the phone key, so
     * the tablet key is never returned here.
     */
    public String getKeyByType(AdvertisingManagerBase.AdvertisingType advertisingType) {
        if (advertisingType == AdvertisingManagerBase.AdvertisingType.VIDEO) {
            return getKeyVideo();
        } else {
            return getKeyPhone();
        }
    }

    public void setKeyPhone(String keyPhone) {
        this.keyPhone = keyPhone;
    }

    public String getKeyTablet() {
        return keyTablet;
    }

    public void setKeyTablet(String keyTablet) {
        this.keyTablet = keyTablet;
    }

    public String getKeyVideo() {
        return keyVideo;
    }

    public void setKeyVideo(String keyVideo) {
        this.keyVideo = keyVideo;
    }

    /**
     * Keys missing from the object are stored as empty strings rather than left null; a null
     * object leaves all three keys untouched and still returns this instance for chaining.
     */
    public ADBanner initFromJson(JSONObject jsonObject, boolean isTablet) throws JSONException {
        if (jsonObject != null) {

            setKeyPhone(getStringByJsonTag(jsonObject, "phone"));
            setKeyTablet(getStringByJsonTag(jsonObject, "tablet"));
            setKeyVideo(getStringByJsonTag(jsonObject, "video"));
        }
        return this;
    }

    /**
     * Only the key for the given kind is read: BANNER sets the phone key, VIDEO sets the video
     * key, and any other kind reads nothing.
     */
    public ADBanner initFromJsonTyped(JSONObject jsonObject, AdvertisingManagerBase.AdvertisingType advertisingType) throws JSONException {
        if (jsonObject != null) {
            switch (advertisingType) {
                case BANNER:
                    setKeyPhone(getStringByJsonTag(jsonObject, "phone"));
                    break;
                case VIDEO:
                    setKeyVideo(getStringByJsonTag(jsonObject, "video"));
                    break;
            }
        }
        return this;
    }

    /**
     * Returns the value stored under key, or an empty string when the key is absent; a
     * JSONException from getString is passed on to the caller.
     */
    private String getStringByJsonTag(JSONObject jsonObject, String key) throws JSONException {
        String res = "";
        if (jsonObject.has(key))
            res = jsonObject.getString(key);
        return res;
    }

    public enum BannerType {
        ADMOB("admob"), MOPUB_NATIVE("mopub_native"), MOPUB_MEDIATION("mopub_mediation"), MM_MEDIATION("mopub_mediation_millennial"), COLONY("adcolony"), IAD("iad");

        public String name;

        BannerType(String name) {
            this.name = name;
        }

        /**
         * Unlike fromString, this comparison is case-sensitive, and null never matches.
         */
        public boolean equalsName(String otherName) {
            return (otherName != null) && name.equals(otherName);
        }

        public String toString() {
            return name;
        }

        /**
         * Matches each constant's id while ignoring case, so "ADMOB" and "admob" both give ADMOB;
         * null input or an unknown id gives null.
         */
        public static BannerType fromString(String text) {
            if (text != null) {
                for (BannerType b : BannerType.values()) {
                    if (text.equalsIgnoreCase(b.name)) {
                        return b;
                    }
                }
            }
            return null;
        }
    }

    @Override
    public String toString() {
        // Builds text such as "admob phone=abc video=xyz", leaving out either key part when that
        // key is null or empty.
        return new StringBuilder(type.toString()).append(" ").append(!TextUtils.isEmpty(keyPhone) ? "phone=" + keyPhone : "").append(!TextUtils.isEmpty(keyVideo) ? " video=" + keyVideo : "").toString();
    }
}

package com.mirera.commandozx.platform;

public interface IIabActionResolver {
    // SKUs for our products: the no ads premiumInfo access and gold
    public static final String SKU_NOADS = "noads";
    public static final String SKU_GOLD = "2500_gold_coins";
    /**
     * Request code for purchase flows; results coming back with this code belong to an in-app
     * purchase started here.
     */
    public static final int RC_REQUEST = 10001;

    void buyRemoveAds();

    void buyGold();

    boolean isPremium();
    String getSKUNoAdsPrice();
    String getSKUGoldPrice();

    void callAndroidToSubmitScore(int currLevel);

    void callAndroidSignOutGPRS();

    void callAndroidLoginGPGS();

    void callAndroidGetLeaderboardGPGS();
}

package com.mirera.commandozx.game.userdatas.medals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.utils.Assets;

/**
 * A medal of one type: how many were awarded and the progress toward the next one. Regions of
 * Assets.medalsAtlas are looked up when asked for, since medals are built while stats load, before
 * assets exist.
 */
public class Medal {
    private static final String TAG = "Medal";

    public enum MedalType {
        UNDEF(0), GOLD_STAR(1), SILVER_STAR(2), PURPLE_HEART(3), KNIFE_COMBAT_SPECIALIST(4), DEMOLITIONS_SPECIALIST(5), VEHICLE_SPECIALIST(6);

        private int value;

        MedalType(int value) {
            this.value = value;
        }

        public int toValue() {
            return value;
        }

        /**
         * An unknown number gives UNDEF rather than null, so saved data with an unrecognised medal
         * still loads.
         */
        public static MedalType fromValue(int value) {
            for (MedalType type : MedalType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNDEF;
        }
    }

    private final MedalType mMedalType;
    private final String mAtlasName;
    private final String mI18NName;
    /**
     * Progress needed for one award.
     */
    private final int _progressLimit;
    private int _progress = 0;
    /**
     * Awards are counted here. addProgress never changes this count; the caller adds to it after a
     * trigger.
     */
    private int _amount = 0;
    private boolean isTriggered = false;

    protected Medal(MedalType medalType, String atlasName, String i18nName, int progressLimit) {
        mMedalType = medalType;
        mAtlasName = atlasName;
        mI18NName = i18nName;
        _progressLimit = progressLimit;
    }

    public MedalType getMedalType() {
        return mMedalType;
    }

    public int getAmount() {
        return _amount;
    }

    public void setAmount(int amount) {
        _amount = amount;
    }

    public void increaseAmount() {
        _amount++;
    }

    public void increaseAmountByValue(int value) {
        _amount += value;
    }

    /**
     * Triggers the medal on the call that reaches the limit; progress then starts again from 0.
     */
    public void addProgress(int progress) {
        _progress += progress;
        // Recomputed on every call, so it is true only right after the reaching call. Overflow is
        // dropped: progress 24 plus 3 with limit 25 triggers and restarts at 0, not 2.
        isTriggered = _progress >= _progressLimit;
        if (isTriggered) {
            _progress = 0;
        }
    }

    public boolean isTriggered() {
        return isTriggered;
    }

    /**
     * Display name from the game's bundle; without a game, the bundle key.
     */
    public String getName(MyGame game) {
        // Without a game the raw bundle key is returned.
        return game != null ? game.getStringFromI18N(mI18NName) : mI18NName;
    }

    public TextureRegion getBigTexureRegion() {
        // Looked up on every call, for example "GoldStarBig". libGDX's findRegion gives null when
        // the region is absent.
        return Assets.getTextureAtlas(Assets.medalsAtlas).findRegion(mAtlasName + "Big");
    }

    public TextureRegion getSmallTextureRegion() {
        return Assets.getTextureAtlas(Assets.medalsAtlas).findRegion(mAtlasName + "Small");
    }

    public TextureRegion getDisabledTexureRegion() {
        return Assets.getTextureAtlas(Assets.medalsAtlas).findRegion(mAtlasName + "Disabled");
    }
}

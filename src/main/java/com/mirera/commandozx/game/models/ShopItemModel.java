/*
 * Holds the data for one shop entry: its type, price, stock count, localization tag, atlas tag,
 * owned, equipped and default flags, and optional characteristics. It does no validation, and
 * state changes only through its setters. Each constructor sets the type, and the longer ones
 * chain to add the localization tag and then the atlas tag.
 */
package com.mirera.commandozx.game.models;

import com.mirera.commandozx.game.enums.ShopItemTypeEnum;

public class ShopItemModel {
    private final static String TAG = ShopItemModel.class.getSimpleName();
    private ShopItemTypeEnum mType;
    private int _price;
    private int _amount;
    private String mI18Tag;
    /**
     * All three flags start as false until a setter changes them.
     */
    private boolean isOwned = false;
    private boolean isEquiped = false;
    private boolean isDefault = false;
    private String atlasTag;
    /**
     * Stays null until setCharacteristicData is called.
     */
    private CharacteristicData mCharacteristicData;

    public ShopItemModel(ShopItemTypeEnum type) {
        mType = type;
    }

    public ShopItemModel(ShopItemTypeEnum type, String i18Name) {
        this(type);
        mI18Tag = i18Name;
    }

    public ShopItemModel(ShopItemTypeEnum typeEnum, String i18Name, String atlasTag) {
        this(typeEnum, i18Name);
        this.atlasTag = atlasTag;
    }

    public int getPrice() {
        return _price;
    }

    public void setPrice(int price) {
        _price = price;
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

    public void decreaseAmount() {
        // This count has no lower bound, so calling this at 0 gives -1.
        _amount--;
    }

    public CharacteristicData getCharacteristicData() {
        return mCharacteristicData;
    }

    public void setCharacteristicData(CharacteristicData mCharacteristicData) {
        this.mCharacteristicData = mCharacteristicData;
    }

    public ShopItemTypeEnum getType() {
        return mType;
    }

    public String getAtlasTag() {
        return atlasTag;
    }

    public void setAtlasTag(String tag) {
        atlasTag = tag;
    }

    public String getI18Tag() {
        return mI18Tag;
    }

    public void setI18Tag(String mI18Tag) {
        this.mI18Tag = mI18Tag;
    }

    /**
     * isBuyed reports the isOwned field, and the isBuyed(boolean) overload sets it.
     */
    public boolean isBuyed() {
        return isOwned;
    }

    public void isBuyed(boolean isOwned) {
        this.isOwned = isOwned;
    }

    public boolean isEquiped() {
        return isEquiped;
    }

    public void setIsEquiped(boolean isEquiped) {
        this.isEquiped = isEquiped;
    }

    /**
     * This setter shares its name with the isDefault() getter and differs only by its parameter.
     */
    public void isDefault(boolean isDef) {
        isDefault = isDef;
    }

    public boolean isDefault() {
        return isDefault;
    }
}

/*
 * Draws a single atlas region as the hero picture, optionally mirrored horizontally, and sizes the
 * actor to that region. Two overloads map a weapon, given either as a shop item model or as a
 * WeaponName, to one of four hero region names.
 */
package com.mirera.commandozx.game.huds.ui.shop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mirera.commandozx.game.enums.ShopItemTypeEnum;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.models.ShopItemModel;
import com.mirera.commandozx.utils.Assets;

public class UIShopStatsPlayer extends Actor {
    private static final String TAG = UIShopStatsPlayer.class.getSimpleName();
    private TextureRegion mImageRegion;
    /**
     * Loaded once in the constructor; every later image lookup uses this atlas.
     */
    private TextureAtlas mAtlas;
    private boolean isFlippedX = false;

    public UIShopStatsPlayer() {
        mAtlas = Assets.getTextureAtlas(Assets.hudShopInfo);
    }

    public UIShopStatsPlayer(boolean isFlippedX) {
        this();
        this.isFlippedX = isFlippedX;
    }

    /**
     * If the region is not found, nothing is drawn afterwards and the actor keeps its previous
     * size.
     */
    public void setImage(String tag) {
        if (mAtlas != null) {
            mImageRegion = mAtlas.findRegion(tag);
            if (mImageRegion != null) {
                setSize(mImageRegion.getRegionWidth(), mImageRegion.getRegionHeight());
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mImageRegion != null) {
            // When flipped, drawing starts at the right edge with a negative width, mirroring the
            // picture within the same bounds. Example: x = 10 and width = 50 draws from 60 with
            // width -50, covering 10 to 60.
            batch.draw(mImageRegion,
                    isFlippedX ? getX() + getWidth() : getX(),
                    getY(),
                    isFlippedX ? -getWidth() : getWidth(), getHeight());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public void changePlayerWeaponImage(ShopItemModel shopItemModel) {
        // Only models whose type has subtype 0 are considered. A type not listed in the switch
        // leaves the current image unchanged.
        if (shopItemModel != null && shopItemModel.getType().getSubType() == 0) {
            ShopItemTypeEnum weaponTypeEnum = shopItemModel.getType();
            switch (weaponTypeEnum) {
                case WEAPON_RIFLE:
                    setImage("EquipmentHero1");
                    break;
                case WEAPON_SHOTGUN:
                    setImage("EquipmentHero2");
                    break;
                case WEAPON_MACHINEGUN:
                    setImage("EquipmentHero3");
                    break;
                case WEAPON_MINIGUN:
                    setImage("EquipmentHero4");
                    break;
            }
        }
    }

    /**
     * Same region mapping as the model overload, but keyed by WeaponName with no subtype check.
     */
    public void changePlayerWeaponImage(WeaponName weaponName) {
        if (weaponName != null) {
            switch (weaponName) {
                case RIFLE:
                    setImage("EquipmentHero1");
                    break;
                case SHOTGUN:
                    setImage("EquipmentHero2");
                    break;
                case MACHINEGUN:
                    setImage("EquipmentHero3");
                    break;
                case MINIGUN:
                    setImage("EquipmentHero4");
                    break;
            }
        }
    }
}

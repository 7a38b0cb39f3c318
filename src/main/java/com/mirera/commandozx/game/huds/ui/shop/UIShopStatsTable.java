/*
 * Builds the shop stats panel: the hero picture on top, and below it a column with a gun icon, a
 * distance bar, a strength bar, an armor icon and an armor bar. Each bar group holds a current and
 * an expected progress. Callers feed the bars from CharacteristicData, with values cast to int, or
 * reset them to zero. Current values equal to UICharacteristicProgressBar.DISABLE are ignored,
 * while expected values are always applied.
 */
package com.mirera.commandozx.game.huds.ui.shop;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.game.models.CharacteristicData;
import com.mirera.commandozx.game.models.ShopItemModel;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.Assets;

public class UIShopStatsTable extends Table {
    private static final String TAG = "UIEquimpmentStats";

    private final UIShopStatsPlayer mUiShopStatsPlayer;
    private float _height;
    private float _width;

    private UICharacteristicVerticalGroup
            mStrenghtCharacteristicVerticalGroup,
            mDistanceUiCharacteristicVerticalGroup,
            mArmorUiCharacteristicVerticalGroup
            ;
    public UIShopStatsTable(AbstractScreen screen) {
        TextureAtlas mAtlas = Assets.getTextureAtlas(Assets.hudShopInfo);
        mStrenghtCharacteristicVerticalGroup = new UICharacteristicVerticalGroup();
        mDistanceUiCharacteristicVerticalGroup = new UICharacteristicVerticalGroup();
        mArmorUiCharacteristicVerticalGroup = new UICharacteristicVerticalGroup();
        // The default call goes through the DISABLE-checked helper. The direct calls that follow
        // then set every bar's current progress to 1, so the panel starts at 1, not 0.
        setCurrentChacteriticDefault();
        mStrenghtCharacteristicVerticalGroup.setCurrentProgress(1);
        mDistanceUiCharacteristicVerticalGroup.setCurrentProgress(1);
        mArmorUiCharacteristicVerticalGroup.setCurrentProgress(1);

        // A skin built from the atlas gives drawables by region name for the two icons.
        Skin skin = new Skin();
        skin.addRegions(mAtlas);
        Image mGunImage = new Image(skin.getDrawable("ScaleIcoGun"));
        Image mArmorImage = new Image(skin.getDrawable("ScaleIcoVest"));
        Label.LabelStyle style = GameLabelStylesHandler.getUIEquimpmentLabelStyle();
        Label mLabelStrenght = new Label(screen.getStringI18N("shop_ui_playerstats_strenght"), style);
        Label mLabelDistance = new Label(screen.getStringI18N("shop_ui_playerstats_distance"), style);

        Table playerTable = new Table();
        mUiShopStatsPlayer = new UIShopStatsPlayer();
        // Starts with the same region the rifle maps to in UIShopStatsPlayer.
        mUiShopStatsPlayer.setImage("EquipmentHero1");
        playerTable.add(mUiShopStatsPlayer);

        // equipment data
        Table dataTable = new Table();
        // All gaps in the data column derive from the distance bar's preferred height. Example: a
        // preferred height of 40 gives 20-unit padding.
        float padding = mDistanceUiCharacteristicVerticalGroup.getPrefHeight() / 2;
        dataTable.add(mGunImage).align(Align.left).padBottom(padding).padTop(padding);
        dataTable.row();
        dataTable.add(mLabelDistance).align(Align.left).padBottom(padding);
        dataTable.row();
        dataTable.add(mDistanceUiCharacteristicVerticalGroup).padBottom(padding);
        dataTable.row();
        dataTable.add(mLabelStrenght).align(Align.left);
        dataTable.row();
        dataTable.add(mStrenghtCharacteristicVerticalGroup).padBottom(padding);
        dataTable.row();
        dataTable.add(mArmorImage).align(Align.left).padBottom(padding).padTop(padding);
        dataTable.row();
        dataTable.add(mArmorUiCharacteristicVerticalGroup).padBottom(padding);

        // The picture row expands and sits at the bottom of its space, directly above the data
        // column.
        add(playerTable).expandY().align(Align.bottom);
        row();
        add(dataTable).expandY();
        this.pack();
    }

    public void changePlayerWeaponImage(ShopItemModel shopItemModel) {
        if (shopItemModel != null && mUiShopStatsPlayer != null) {
            mUiShopStatsPlayer.changePlayerWeaponImage(shopItemModel);
        }
    }

    /**
     * Unlike the current values, expected values are passed on without a DISABLE check.
     */
    public void showExpectedCharacteristic(CharacteristicData characteristicData) {
        if (characteristicData == null) {
            return;
        }
        // The cast to int drops any fraction, for example 3.9 becomes 3.
        final int strenght = (int) characteristicData.getStrenght();
        final int distance = (int) characteristicData.getDistance();
        final int armor = (int) characteristicData.getArmor();
        setExpectedCharacteristic(mStrenghtCharacteristicVerticalGroup, strenght);
        setExpectedCharacteristic(mDistanceUiCharacteristicVerticalGroup, distance);
        setExpectedCharacteristic(mArmorUiCharacteristicVerticalGroup, armor);
    }

    /**
     * A null value leaves all bars unchanged. Any component equal to DISABLE keeps that bar's current
     * progress.
     */
    public void showCurrentCharacteristic(CharacteristicData characteristicData) {
        if (characteristicData != null) {
            final int strenght = (int) characteristicData.getStrenght();
            final int distance = (int) characteristicData.getDistance();
            final int armor = (int) characteristicData.getArmor();

            setCurrentCharacteristic(mStrenghtCharacteristicVerticalGroup, strenght);
            setCurrentCharacteristic(mDistanceUiCharacteristicVerticalGroup, distance);
            setCurrentCharacteristic(mArmorUiCharacteristicVerticalGroup, armor);
        }
    }

    public void setCurrentChacteriticDefault() {
        setCurrentCharacteristic(mStrenghtCharacteristicVerticalGroup, 0);
        setCurrentCharacteristic(mDistanceUiCharacteristicVerticalGroup, 0);
        setCurrentCharacteristic(mArmorUiCharacteristicVerticalGroup, 0);
    }

    /**
     * Called after a bought item is selected, to clear the preview left by an unbought one.
     */
    public void setExpectedCharacteristicDefault() {
        setExpectedCharacteristic(mStrenghtCharacteristicVerticalGroup, 0);
        setExpectedCharacteristic(mDistanceUiCharacteristicVerticalGroup, 0);
        setExpectedCharacteristic(mArmorUiCharacteristicVerticalGroup, 0);
    }

    private void setExpectedCharacteristic(UICharacteristicVerticalGroup uiCharacteristicVerticalGroup, int progress) {
        if (uiCharacteristicVerticalGroup != null) {
            uiCharacteristicVerticalGroup.setExpectedProgress(progress);
        }
    }

    // DISABLE marks a value that leaves the current progress unchanged
    private void setCurrentCharacteristic(UICharacteristicVerticalGroup uiCharacteristicVerticalGroup, int progress) {
        if (uiCharacteristicVerticalGroup != null && progress != UICharacteristicProgressBar.DISABLE) {
            uiCharacteristicVerticalGroup.setCurrentProgress(progress);
        }
    }

}

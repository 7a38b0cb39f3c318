/*
 * Builds Scene2D label styles for the game's UI from shared fonts and colors. Every method creates
 * a new LabelStyle on each call, so a caller can change its copy without touching labels that use
 * another. Fonts are read from the static font fields at the moment of the call, so a style built
 * before a font field is assigned keeps the value that field held then.
 */
package com.mirera.commandozx.managers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.mirera.commandozx.utils.CoreColorUtils;
import com.mirera.commandozx.utils.CoreFonts;

public class GameLabelStylesHandler {
    private static final String TAG = "GameLabelStyles";

    /**
     * Returns the same font and color as getUIEquimpmentAmountLabelStyle, but as a separate
     * object.
     */
    public static LabelStyle getDialogTextStyle() {
        LabelStyle style = new LabelStyle();
        style.font = CoreFonts.aboutFont;
        style.fontColor = CoreColorUtils.DIALOG_LABEL;
        return style;
    }

    /**
     * Same settings as getPanelGoldLabelStype: the default font with the dialog label color.
     */
    public static LabelStyle getButtonCountdownLabelStyle() {
        LabelStyle style = new LabelStyle();
        style.font = CoreFonts.defFont;
        style.fontColor = CoreColorUtils.DIALOG_LABEL;
        return style;
    }

    public static LabelStyle getPerkPanelLabelStyle() {
        LabelStyle labelStyle = new LabelStyle();
        labelStyle.fontColor = Color.WHITE;
        labelStyle.font = CoreFonts.aboutFont;
        return labelStyle;
    }

    public static LabelStyle getLevelStatisticLabelStyle() {
        LabelStyle style = new LabelStyle();
        style.font = CoreFonts.aboutFont;
        style.fontColor = CoreColorUtils.GREEN_DARK_STATS;
        return style;
    }

    public static LabelStyle getMedalInfoLabelStyle() {
        LabelStyle style = new LabelStyle();
        style.fontColor = CoreColorUtils.BROWN_LIGHT_LOADINGSCREEN;
        style.font = CoreFonts.aboutFont;
        return style;
    }

    public static LabelStyle getPanelGoldLabelStype() {
        LabelStyle style = new LabelStyle();
        style.font = CoreFonts.defFont;
        style.fontColor = CoreColorUtils.DIALOG_LABEL;
        return style;
    }

    /**
     * The only factory whose font comes from the caller; a null font is stored as given.
     */
    public static LabelStyle getUserRankLabelStyle(BitmapFont fontRank) {
        LabelStyle style = new LabelStyle();
        style.font = fontRank;
        style.fontColor = CoreColorUtils.GREEN_DARK_STATS;
        return style;
    }


    /**
     * Pairs with getUIEquimpmentEquipedLabelStyle, which differs only in its color constant.
     */
    public static LabelStyle getUIEquimpmentLabelStyle() {
        LabelStyle style = new LabelStyle();
        style.font = CoreFonts.aboutFont;
        style.fontColor = CoreColorUtils.GREEN_DARK_STATS;
        return style;
    }

    public static LabelStyle getUIEquimpmentEquipedLabelStyle() {
        LabelStyle style = new LabelStyle();
        style.font = CoreFonts.aboutFont;
        style.fontColor = CoreColorUtils.YELLOW_STATS;
        return style;
    }

    public static LabelStyle getUIEquimpmentAmountLabelStyle() {
        LabelStyle style = new LabelStyle();
        style.font = CoreFonts.aboutFont;
        style.fontColor = CoreColorUtils.DIALOG_LABEL;
        return style;
    }

    public static LabelStyle getUIShopCelltLabelStyle() {
        LabelStyle style = new LabelStyle();
        style.font = CoreFonts.defFont;
        style.fontColor = CoreColorUtils.GREEN_DARK_STATS;
        return style;
    }

    /**
     * Uses the small font, unlike the other factories, which use the default or about font or a
     * caller's font.
     */
    public static LabelStyle getUiHallMedalNameStyle() {
        LabelStyle style = new LabelStyle();
        style.font = CoreFonts.smallFont;
        style.fontColor = Color.WHITE;
        return style;
    }

    /**
     * Shares its font and color with getUIEquimpmentLabelStyle but builds through the common
     * helper.
     */
    public static LabelStyle getUiWindowLabelStyle() {
        return getLabelStyle(CoreFonts.aboutFont, CoreColorUtils.GREEN_DARK_STATS);
    }

    public static LabelStyle getUiWindowButtonStyle() {
        return getLabelStyle(CoreFonts.aboutFont, CoreColorUtils.YELLOW_STATS);
    }

    /**
     * Shared builder behind the two window styles; the other factories set the same two fields
     * inline.
     */
    private static LabelStyle getLabelStyle(BitmapFont font, Color color) {
        LabelStyle style = new LabelStyle();
        style.font = font;
        style.fontColor = color;
        return style;
    }
}

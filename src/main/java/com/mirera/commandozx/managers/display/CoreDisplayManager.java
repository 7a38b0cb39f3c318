/*
 * Classifies the screen size into a DisplayTypeEnum and sets static values the rest of the game
 * reads. convertDisplayMetrics stores the type, the Box2D pixels-per-unit scale and the tablet and
 * low-density flags in static fields. The font-size getters then index per-type tables by that
 * type's ordinal. So convertDisplayMetrics must run before either font getter, because until then
 * currentDisplayType is null.
 */
package com.mirera.commandozx.managers.display;

import com.mirera.commandozx.enums.display.DisplayTypeEnum;

public class CoreDisplayManager {

	private static final String TAG = CoreDisplayManager.class.getSimpleName();
	public static float BOX2D_UNITS_PER_METER = 0;
	private static CoreDisplayManager instance = null;
	private static CoreDisplayManager singleton;
	private static DisplayTypeEnum currentDisplayType;
	static boolean isTablet = false;
	public static boolean isLowDens = false;


	/**
	 * Both font tables are indexed by DisplayTypeEnum ordinal, so their entries must follow the
	 * enum's declaration order, one per constant.
	 */
	int _displaysCount = DisplayTypeEnum.values().length;
	int [] fontDefault = new int [] {18,22,28,38,51,13};
	int [] fontSmall = new int [] {14,18,22,35,46,10};

	/** Lazily created singleton **/
	public static CoreDisplayManager getInstance() {
		if (singleton == null) {
			singleton = new CoreDisplayManager();
		}
		return singleton;
	}

	public DisplayTypeEnum getCurrentDisplayType() {
		return currentDisplayType;
	}

	public static DisplayTypeEnum convertDisplayMetrics(int displayWidth, int displayHeight) {

		// A screen counts as a tablet when either side exceeds 800 pixels, so 1080x1920 gives true
		// and 480x800 gives false.
		isTablet = displayHeight > 800 || displayWidth > 800;
		isLowDens=false;
		DisplayTypeEnum dte =null;
		// Branches are tried in order, so the first matching range wins: a 960x540 screen matches
		// the 800..960 branch, a 960x640 one the 960..1136 one.
		if (displayHeight >=480 && displayHeight<= 533 && displayWidth >=320)	{
			currentDisplayType = DisplayTypeEnum.MEDIUM;
			BOX2D_UNITS_PER_METER = 48;
			isLowDens =true;
			dte=DisplayTypeEnum.MEDIUM;
		} else
		if (displayHeight >=800 && displayHeight<= 960 && (displayWidth >=480 && displayWidth <=540))	{
			currentDisplayType = DisplayTypeEnum.STANDART;
			BOX2D_UNITS_PER_METER = 40;
			dte=DisplayTypeEnum.STANDART;
		}else
		if (displayHeight >=960 && displayHeight<= 1136 && displayWidth >=600 && displayWidth <=768) {
			currentDisplayType = DisplayTypeEnum.MEDIUM;
			BOX2D_UNITS_PER_METER = 48;
            dte=DisplayTypeEnum.MEDIUM;
		}
		else
		if (displayHeight >=1280 && displayHeight<= 1334 && displayWidth >=720 && displayWidth <=800) {
			currentDisplayType = DisplayTypeEnum.HD;
			BOX2D_UNITS_PER_METER = 60;
            dte=DisplayTypeEnum.HD;
		}
		else
		if (displayHeight >=1920 && displayWidth >=1080 && displayWidth <=1200) {
			currentDisplayType = DisplayTypeEnum.FULLHD;
			BOX2D_UNITS_PER_METER = 96;
            dte=DisplayTypeEnum.FULLHD;
		}
		else  {
			currentDisplayType = DisplayTypeEnum.LARGE;
			BOX2D_UNITS_PER_METER = 120;
            dte=DisplayTypeEnum.LARGE;
		}
		return dte;
	}

	public int getDefaultFontSize()	{
		int f = fontDefault[currentDisplayType.ordinal()];
		// Low-density screens (only the 480..533 height branch sets the flag) get a fixed 20 here
		// and a fixed 17 for the small size, whatever the table holds.
		if (isLowDens)f=20;
		return f;
	}
	public int getSmallFontSize()	{
		int f = fontSmall[currentDisplayType.ordinal()];
		if (isLowDens)f=17;
		return f;
	}

}

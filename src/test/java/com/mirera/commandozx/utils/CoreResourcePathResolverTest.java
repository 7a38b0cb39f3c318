/*
 * Checks the whole path from window size to asset path: 720 and 1280 are classed as HD. For HD,
 * the resolver adds an hd folder and an _Hd suffix to each path, plus the ending for its kind:
 * .png, .txt or .tmx.
 */
package com.mirera.commandozx.utils;

import com.mirera.commandozx.enums.display.DisplayTypeEnum;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CoreResourcePathResolverTest {

	@Test
	public void landscapeHdWindowResolvesHdAssetPaths() {
		DisplayTypeEnum type = CoreDisplayManager.convertDisplayMetrics(720, 1280);
		assertEquals(DisplayTypeEnum.HD, type);
		// The Box2D scale is a constant, so it reads 60 no matter which display type was resolved.
		assertEquals(60f, CoreDisplayManager.BOX2D_UNITS_PER_METER, 0f);
		assertEquals("data/images/hd/unit/heads_Hd.png", CoreResourcePathResolver.getImagePath(type, "unit/heads"));
		assertEquals("data/txt/hd/hud/digits_Hd.txt", CoreResourcePathResolver.getTxtPath(type, "hud/digits"));
		assertEquals("map/hd/Level_1_Hd.tmx", CoreResourcePathResolver.getMapPath(type, "Level_1"));
	}
}

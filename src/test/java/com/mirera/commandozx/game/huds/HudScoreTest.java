/*
 * Checks two HUD pieces once HeadlessSupport.start() has loaded the assets. DigitsActor must turn
 * an integer into regions from the digits atlas for its digit slots. A score-panel cell built for
 * a MortireWeapon must end up with no current texture region.
 */
package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.game.huds.scorepanel.HudPanelScoreCell;
import com.mirera.commandozx.game.models.weapon.MortireWeapon;
import com.mirera.commandozx.utils.Assets;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class HudScoreTest {

    @Test
    public void parsedNumberFillsTheDigitSlots() throws Exception {
        HeadlessSupport.start();
        TextureAtlas digits = Assets.manager.get(Assets.digitsAtlas);
        DigitsActor score = new DigitsActor();
        // With five slots, 407 is expected to fill slots 2 to 4 as "4", "0" and "7", with a "0"
        // region in slot 1. Slot 0 is left unchecked.
        score.setEmptyZero(5);
        score.parseInteger(407);

        assertEquals(407, score.getCurrentNum());
        assertSame(digits.findRegion("0"), score.mTextureRegions[1]);
        assertSame(digits.findRegion("4"), score.mTextureRegions[2]);
        assertSame(digits.findRegion("0"), score.mTextureRegions[3]);
        assertSame(digits.findRegion("7"), score.mTextureRegions[4]);
    }

    @Test
    public void cellForAWeaponWithoutArsenalIconShowsNone() throws Exception {
        HeadlessSupport.start();
        assertNull(new HudPanelScoreCell(new MortireWeapon(), true).mCurrentTextureRegion);
    }
}

/*
 * Taps a perk cell of the HUD panel through the stage's own touch handling. It then checks that
 * the perk is active on the player and that its stored amount dropped, both in the cell and in the
 * shared game statistics.
 */
package com.mirera.commandozx.game.huds.perkspanel;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.enums.PerksType;
import com.mirera.commandozx.game.models.Perk;
import com.mirera.commandozx.managers.shop.GameShopManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.stages.MapUiStage;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HudPanelPerksTest {

    @Test
    public void tapActivatesPerkAndLowersItsCount() throws Exception {
        HeadlessSupport.start();
        // Two invisibility perks are stored before the world is built; the test expects the
        // panel's first cell to carry them, so one tap leaves 1.
        GameShopManager.getInstance().updateBonusAmount(new Perk(PerksType.INVISIBILITY, 2));
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        MapUiStage stage = world.getHudStage();
        // Resizing to 960x640 lays out the HUD, so the cell's stage position is settled before it
        // is read.
        world.resize(960, 640);
        HudPanelPerks panel = stage.getArsenalController().getHudPanelPerks();
        HudPanelPerksCell cell = (HudPanelPerksCell) ((Table) panel.getChildren().first()).getChildren().first();
        Vector2 at = cell.localToStageCoordinates(new Vector2(cell.getWidth() / 2, cell.getHeight() / 2));

        // Stage touch input takes screen coordinates with y down from the top, so the stage y is
        // flipped against the 640 px height.
        stage.touchDown((int) at.x, (int) (640 - at.y), 0, Input.Buttons.LEFT);
        stage.touchUp((int) at.x, (int) (640 - at.y), 0, Input.Buttons.LEFT);

        assertTrue(world.getPlayer().isInvisibleMode);
        assertEquals(1, cell.getAttachedPerk().getAmount());
        // The test relies on index 3 of the statistics perk list being the invisibility entry.
        assertEquals(1, GameStatController.getInstance().getAllStatsDescriptor().getPerksData().getPerksList().get(3).getAmount());
    }
}

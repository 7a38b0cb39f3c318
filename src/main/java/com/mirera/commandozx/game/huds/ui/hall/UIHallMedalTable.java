/*
 * Lays out six medal cells in two rows from the player's medal map, which is read from the stat
 * controller when the table is created. The top row holds the gold star, silver star and purple
 * heart with the big frame and bottom padding. The second row holds three specialist medals with
 * the small frame and no bottom padding. Each cell's padding is derived from its amount badge
 * width, and the last right padding is exposed so a parent can line up other content with the
 * cells.
 */
package com.mirera.commandozx.game.huds.ui.hall;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.game.userdatas.medals.Medal.MedalType;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.AbstractScreen;

import java.util.Map;

public class UIHallMedalTable extends Table {
    private static final String TAG = "UIHallModelTable";
    /**
     * Runs as a field initializer, before the constructor body, so the map is already available
     * when the cells are added.
     */
    private final Map<MedalType, Medal> mMedalMap = GameStatController.getInstance().getAllStatsDescriptor().getUserStats().getMedalStats().getMedalsList();
    private MyGame mGame;
    private float _rightPadding = 0;

    public UIHallMedalTable(AbstractScreen parentScreen) {
        // With no screen or no game, the table stays empty and is never packed.
        if (parentScreen != null && parentScreen.mGame != null) {
            mGame = parentScreen.mGame;
            if (mMedalMap != null) {
                addCellToTable(parentScreen.mGame, MedalType.GOLD_STAR, true, true, true);
                addCellToTable(parentScreen.mGame, MedalType.SILVER_STAR, true, true, true);
                addCellToTable(parentScreen.mGame, MedalType.PURPLE_HEART, true, true, true);
                row();
                addCellToTable(parentScreen.mGame, MedalType.VEHICLE_SPECIALIST, true, false, false);
                addCellToTable(parentScreen.mGame, MedalType.DEMOLITIONS_SPECIALIST, true, false, false);
                addCellToTable(parentScreen.mGame, MedalType.KNIFE_COMBAT_SPECIALIST, true, false, false);
                pack();
            }
        }
    }

    /**
     * Returns null for a null type, UNDEF, or a type absent from the map, and the caller then
     * skips that slot.
     */
    private UIHallMedalCell getCellByMedalType(MyGame game, MedalType medalType, boolean isBigBorder) {
        UIHallMedalCell cell = null;
        if (mMedalMap != null && medalType != null && medalType != MedalType.UNDEF
                && mMedalMap.containsKey(medalType)) {
            cell = new UIHallMedalCell(game, mMedalMap.get(medalType), isBigBorder);
        }
        return cell;
    }

    private void addCellToTable(MyGame game, MedalType medalType, boolean padRight, boolean padBottom, boolean isBigBoader) {
        UIHallMedalCell cell = getCellByMedalType(game, medalType, isBigBoader);
        if (cell != null) {
            float padding = cell.getAmountLabelWidth();
            // Overwritten on every added cell, so getCellPaddingRight reports the last cell's
            // value; a badge 48 wide gives a right padding of 32 and a bottom padding of 24.
            _rightPadding = padding * 2 / 3;
            // Every call passes padRight as true, so even the last cell in each row keeps its
            // right padding.
            add(cell).padRight(padRight ? _rightPadding : 0f).padBottom(padBottom ? padding / 2 : 0f);
        }
    }

    public float getCellPaddingRight() {
        return _rightPadding;
    }
}

/*
 * Builds a strip of perk buttons at the bottom of the stage from the current round's perk data,
 * and turns taps on them into perk use. The constructor reads the perk list once. It adds one
 * HudPanelPerksCell to a single Table for each perk with a positive amount, and that Table becomes
 * the group's only child, which getWidth and removeZeroPerk both rely on. In the listener,
 * touchDown lets a tap through only while the arsenal controller runs, and clicked spends one unit
 * and updates the world, sound, shop and badge. A perk that reaches zero is passed to the parent's
 * removeZeroPerk. This group's removeZeroPerk collapses that perk's cell and re-centers the strip.
 */
package com.mirera.commandozx.game.huds.perkspanel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.game.enums.PerksType;
import com.mirera.commandozx.game.huds.GameHudArsenalController;
import com.mirera.commandozx.game.managers.GameObjectsController;
import com.mirera.commandozx.game.models.Perk;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.shop.GameShopManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.PerksData;
import com.mirera.commandozx.stages.MapUiStage;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreClickListener;

public class HudPanelPerks extends Group {
    private static final String TAG = HudPanelPerks.class.getSimpleName();

    /**
     * Holds the width of the most recently created cell and stays -1 until a cell exists. A
     * quarter of it sets both the gap between cells and the table's bottom padding, so a width of
     * 80 gives 20.
     */
    private float _cellWidth = -1;
    private TextureAtlas mAtlas;

    /**
     * These typed references exist so dispose can reach each cell; a later perk of the same type
     * would replace the earlier reference.
     */
    HudPanelPerksCell perkSpeedUpCell;
    HudPanelPerksCell perkInvisiblityCell;
    HudPanelPerksCell perkBerserkCell;
    HudPanelPerksCell perkBombCell;

    public HudPanelPerks() {
        // The atlas comes from the shared asset manager, so it must already be loaded before this
        // panel is built.
        mAtlas = Assets.manager.get(Assets.hudPerksAtlas);
        initPerksCells();
    }

    private void initPerksCells() {
        // With null data or an empty list no table is added, so the group has no children and
        // getWidth returns 0.
        PerksData data = GameStatController.getInstance().getRoundStatsDescriptor().getPerksData();
        if (data != null) {
            Array<Perk> mPerks = data.getPerksList();

            if (mPerks != null && mPerks.size > 0) {
                Table perkTable = new Table();

                for (Perk perk : mPerks) {
                    // Perks with an amount of zero or less get no cell, and an UNKNOWN type
                    // matches no case and is skipped too.
                    if (perk != null && perk.getAmount() > 0) {
                        PerksType type = perk.getType();
                        switch (type) {
                            case BOMB:
                                // initPerkCell builds a new Perk from the type and amount, so the
                                // cell works on its own object rather than the entry in the stats
                                // list.
                                perkBombCell = initPerkCell(perkTable, perk.getType(), perk.getAmount());
                                break;
                            case BERSERK:
                                perkBerserkCell = initPerkCell(perkTable, perk.getType(), perk.getAmount());
                                break;
                            case INVISIBILITY:
                                perkInvisiblityCell = initPerkCell(perkTable, perk.getType(), perk.getAmount());
                                break;
                            case SPEEDUP:
                                perkSpeedUpCell = initPerkCell(perkTable, perk.getType(), perk.getAmount());
                                break;
                        }
                    }
                }

                // Runs after the loop, so the bottom padding uses the last cell's width.
                perkTable.padBottom(_cellWidth / 4f);

                // Packing sizes the table to its cells, so getWidth reports the real strip width
                // before centerInParent uses it.
                perkTable.pack();
                addActor(perkTable);
            }
        }
    }

    private HudPanelPerksCell initPerkCell(Table parent, PerksType type, int amount) {
        HudPanelPerksCell cell = null;
        if (type != PerksType.UNKNOWN) {
            Perk perk = new Perk(type, amount);
            cell = new HudPanelPerksCell(perk, mAtlas);
            _cellWidth = cell.getWidth();
            // Each cell keeps its atlas size and gets a right gap of a quarter width; three cells
            // 80 wide span 3 * (80 + 20) = 300.
            parent.add(cell).width(cell.getWidth()).height(cell.getHeight()).padRight(_cellWidth / 4f);
            addPerkCellListener(cell);
        }
        return cell;
    }

    @Override
    public float getWidth() {
        // Sums the children's widths; because the table is the only child, this equals the packed
        // strip width.
        float totalWidth = 0f;
        for (Actor actor : getChildren()) {
            totalWidth += actor.getWidth();
        }
        return totalWidth;
    }

    private void addPerkToTable(Table table, HudPanelPerksCell perk) {
        if (table != null && perk != null) {
            float w = perk.getWidth();
            float h = perk.getHeight();
            table.add(perk).width(w).height(h).padRight(w / 4f);
        }
    }

    private void addPerkCellListener(final HudPanelPerksCell cell) {
        cell.addListener(new CoreClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean success = true;
                // The tap is refused unless the arsenal controller parent is in RUN state; under
                // any other parent it is allowed. Returning false from touchDown drops the rest of
                // this touch, so clicked does not fire.
                if (getParent() != null && getParent() instanceof GameHudArsenalController) {
                    if (((GameHudArsenalController) getParent()).getCurrentState() != GameStates.RUN) {
                        success = false;
                    }
                }
                if (success) {
                    // Makes the cell draw its icon pushed down until touchUp clears the flag.
                    cell.isPressed = true;
                }
                return success && super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The player hears the perk start, the bomb calls the air strike, and the shop's
                // count and the cell's label follow the lowered amount; a used-up perk leaves the
                // strip.
                Perk perk = cell.getAttachedPerk();
                // The stage must be a MapUiStage. The world controller hears about the chosen perk
                // before its amount is lowered.
                GameObjectsController controller = ((MapUiStage) getStage()).getCoreWorld().mGameObjectsController;
                controller.perkWasSelected(perk);
                perk.usedPerkByPlayer();
                GameSoundManager.playPerkSoundByType(perk.getType());
                if (perk.getType() == PerksType.BOMB) controller.makeAirStrike();
                GameShopManager.getInstance().updateBonusAmount(perk);
                cell.changePerkAmount();
                // The perk passed on is the instance the cell holds, so the identity match in
                // removeZeroPerk can find that cell.
                if (perk.getAmount() <= 0) ((GameHudArsenalController) getParent()).removeZeroPerk(perk);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The pressed look is cleared on every release, whether or not the click counted.
                cell.isPressed = false;
            }
        });
    }

    public void centerInParent() {
        // Centers the strip horizontally on the stage at y 0. With a stage 800 wide and a strip
        // 300 wide, x becomes 250. The group must already be on a stage.
        setPosition(getStage().getWidth() / 2f - getWidth() / 2f, 0f);
    }

    public void removeZeroPerk(Perk perk) {
        Array<Actor> children = getChildren();
        if (children.size > 0) {
            // The first child must be the perk table; with any other actor the panel is left
            // unchanged.
            Actor actor = children.first();
            if (actor instanceof Table) {
                Table table = (Table) actor;
                Array<Actor> tableChildren = table.getChildren();
                Array<Cell> cells = table.getCells();
                for (int i = 0; i < cells.size; i++) {
                    Cell cell = cells.get(i);
                    Actor a = cell.getActor();
                    if (a instanceof HudPanelPerksCell) {
                        // The match is by object identity, not by perk type.
                        boolean needDelete = ((HudPanelPerksCell) a).getAttachedPerk() == perk;
                        if(needDelete) {
                            // The cell is collapsed rather than removed. Its width and padding go
                            // to zero so the other cells close the gap in the same order, its
                            // height stays, and hide stops it drawing.
                            cell.width(0f);
                            cell.padRight(0f);
                            cell.padLeft(0f);
                            ((HudPanelPerksCell) a).hide();
                        }
                    }
                }
                table.invalidate();
                // These calls recompute the cell positions and shrink the table to the new total
                // width.
                table.layout();
                table.pack();
                // Each cell is laid out again so its amount badge follows the cell's new x.
                for (Actor a : tableChildren) {
                    if(a instanceof HudPanelPerksCell) {
                        ((HudPanelPerksCell) a).layout();
                    }
                }
                // Re-centers the strip using the narrower width.
                centerInParent();
            }
        }
    }

    /**
     * Releases the skin each stored cell created; a null field means no perk of that type got a
     * cell.
     */
    public void dispose(){
        if (perkBerserkCell != null) {
            perkBerserkCell.dispose();
        }
        if (perkBombCell != null) {
            perkBombCell.dispose();
        }
        if (perkInvisiblityCell != null) {
            perkInvisiblityCell.dispose();
        }
        if (perkSpeedUpCell != null) {
            perkSpeedUpCell.dispose();
        }
    }
}

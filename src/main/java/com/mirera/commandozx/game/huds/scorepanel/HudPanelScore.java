/*
 * Builds one player's HUD panel in a top corner of the screen. The panel holds a score readout, an
 * FPS readout shown only in debug builds, an optional stopwatch, a health cell and one icon cell
 * per weapon, stacked in a scene2d Table. The constructors create the cells and tell each one the
 * corner, which decides alignment and mirroring. initTable must then be called to build the table,
 * and only after layout does it attach the count digits to the grenade and health cells. Pickup
 * and update calls choose the target cell by WeaponName, and act refreshes the FPS readout roughly
 * once a second.
 */
package com.mirera.commandozx.game.huds.scorepanel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.huds.DigitsActor;
import com.mirera.commandozx.game.huds.DigitsTimeActor;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.weapon.GrenadeWeapon;
import com.mirera.commandozx.game.models.weapon.MachinegunWeapon;
import com.mirera.commandozx.game.models.weapon.MiniGunWeapon;
import com.mirera.commandozx.game.models.weapon.RifleWeapon;
import com.mirera.commandozx.game.models.weapon.ShotgunWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.utils.CoreUtils;

public class HudPanelScore extends Group {
    /**
     * The corner the panel sits in; it sets which side each row aligns and pads on, and whether
     * the cell icons are mirrored.
     */
    public enum Place {
        LEFT_TOP, RIGHT_TOP;

        public Integer getAlign(){
            switch (this){
                case RIGHT_TOP:
                case LEFT_TOP: return Align.right;
            }
            return Align.left;
        }

        /**
         * Player 1 maps to LEFT_TOP and player 2 to RIGHT_TOP; any other number falls back to
         * LEFT_TOP.
         */
        public static Place getPlaceByPlayerNum(int playerNum) {
            switch (playerNum) {
                case 1: return LEFT_TOP;
                case 2: return RIGHT_TOP;
            }
            return LEFT_TOP;
        }
    }

    private static final String TAG = "PlayerArsenal";
    /**
     * Seconds of accumulated frame time between FPS readout refreshes.
     */
    private static final float FPS_TIME = 1f;

    private HudPanelScoreCell mDefaultCell;
    private HudPanelScoreCell mMachineCell;
    private HudPanelScoreCell mShotgunCell;
    private HudPanelScoreCell mMiniGunCell;
    private HudPanelScoreCell mGrenadeCell;
    private HudPanelScoreCellHealth mHealthCell;
    private DigitsActor mScoreDigitsActor;
    private DigitsActor mFpsDigitsActor;
    private DigitsTimeActor mTimeActor;
    private Player2D mPlayer2D;
    private Place mPlace = Place.LEFT_TOP;
    /**
     * Side padding for most rows, taken from the grenade cell's width in init; the top padding is
     * a third of it.
     */
    private float _tablePadding = 0;
    private float _fpsElapsed = 0;


    /**
     * The place must be set before init, because init hands mPlace to every cell and each cell
     * decides its mirroring from it.
     */
    public HudPanelScore(Player2D player2D) {
        final int playerNum = player2D._playerNum;
        setPlace(Place.getPlaceByPlayerNum(playerNum));
        init();
    }

    public HudPanelScore(Player2D player2d, Place place) {
        setPlace(place);
        init();
    }

    private void init() {
        // The machinegun cell starts with a zero-bullet weapon, so it shows its disabled icon
        // until one is collected; the other cells keep whatever count their weapon starts with.
        MachinegunWeapon machinegunWeapon = new MachinegunWeapon();
        machinegunWeapon.setHowManyBullets(0);
        mDefaultCell = new HudPanelScoreCell(new RifleWeapon());
        mMachineCell = new HudPanelScoreCell(machinegunWeapon);
        mShotgunCell = new HudPanelScoreCell(new ShotgunWeapon());
        // Only the grenade cell is given the digits flag; its DigitsActor is created later, when
        // initTable calls connectDigitsIfWithDigits.
        mGrenadeCell = new HudPanelScoreCell(new GrenadeWeapon(), true);
        mHealthCell = new HudPanelScoreCellHealth();
        mMiniGunCell = new HudPanelScoreCell(new MiniGunWeapon());

        mDefaultCell.setPlace(mPlace);
        mMachineCell.setPlace(mPlace);
        mShotgunCell.setPlace(mPlace);
        mGrenadeCell.setPlace(mPlace);
        mHealthCell.setPlace(mPlace);
        mMiniGunCell.setPlace(mPlace);

        mScoreDigitsActor = new DigitsActor();
        mScoreDigitsActor.setEmptyZero(8);
        mScoreDigitsActor.parseInteger(0);

        mFpsDigitsActor = new DigitsActor();
        mFpsDigitsActor.setEmptyZero(3);
        mFpsDigitsActor.parseInteger(0);

        // At this point the grenade cell's digits do not exist yet, so its width is just its icon
        // width (icon width plus zero digit width).
        _tablePadding = mGrenadeCell.getWidth();
        setTouchable(Touchable.disabled);

    }

    public float getTablePaddingSides() {
        return _tablePadding;
    }

    /**
     * With a side padding of 30 the top padding is 10.
     */
    public float getTablePaddingTop() {
        return _tablePadding / 3;
    }

    /**
     * Builds a new Table on each call, one actor per row: score, FPS in debug only, stopwatch when
     * withTime is set, health, grenade, rifle, machinegun, shotgun and minigun. The health and
     * grenade rows share a width of machinegun plus grenade cell width and get no side padding.
     * The group then takes the packed table's size.
     */
    public void initTable(boolean withTime) {

        Table mTable = new Table();

        addRow(mTable, mScoreDigitsActor,  mScoreDigitsActor.getWidth(), _tablePadding);
        if (CoreUtils.isDebug) addRow(mTable, mFpsDigitsActor,  mFpsDigitsActor.getWidth(), _tablePadding);
        if (withTime) {
            // The stopwatch counts up from 0 with Integer.MAX_VALUE as its limit and starts at
            // once; setIsPausing and setIsRunning stop and restart it.
            mTimeActor = new DigitsTimeActor(DigitsTimeActor.TYPE.STOPWATCH);
            mTimeActor.setFrom(0);
            mTimeActor.setTo(Integer.MAX_VALUE);
            mTimeActor.startTimer();

            addRow(mTable, mTimeActor, mTimeActor.getWidth(), _tablePadding);
        }
        addRow(mTable, mHealthCell, mMachineCell.getWidth() + mGrenadeCell.getWidth(), 0);
        addRow(mTable, mGrenadeCell, mMachineCell.getWidth() + mGrenadeCell.getWidth(), 0);
        addRow(mTable, mDefaultCell, mDefaultCell.getWidth(), _tablePadding);
        addRow(mTable, mMachineCell, mMachineCell.getWidth(), _tablePadding);
        addRow(mTable, mShotgunCell, mShotgunCell.getWidth(), _tablePadding);
        addRow(mTable, mMiniGunCell, mMiniGunCell.getWidth(), _tablePadding);

        // pack must come before the size is copied to the group below and before the digits are
        // connected, since both read laid-out sizes and positions.
        mTable.padTop(getTablePaddingTop());
        mTable.padLeft(_tablePadding/7);
        mTable.pack();

        addActor(mTable);


        // This must follow pack, because checkWithDigits places the digits from the cell's getX,
        // getY and getWidth, which only hold their final values after layout.
        mGrenadeCell.connectDigitsIfWithDigits(mPlace);
        mHealthCell.connectDigitsIfWithDigits(mPlace);

        setHeight(mTable.getHeight());
        setWidth(mTable.getWidth());
        setTouchable(Touchable.disabled);
    }

    /**
     * Removes the current table only if it is the group's first child, then rebuilds the panel
     * without the stopwatch row.
     */
    public void removeTime(){
        Table table = null;
        if (this.getChildren().first() instanceof Table)
            table = (Table) this.getChildren().first();
        if (table != null) {
            table.remove();
        }
        initTable(false);
    }

    public void setIsPausing() {
        if(mTimeActor != null) mTimeActor.stopTimer();
    }

    public void setIsRunning() {
        if(mTimeActor != null) mTimeActor.startTimer();
    }

    /**
     * true stops the stopwatch and false restarts it; without a stopwatch both do nothing.
     */
    public void setGameState(boolean isPaused) {
        if (isPaused) setIsPausing();
        else setIsRunning();
    }

    /**
     * Pins the panel to its corner in screen pixels: LEFT_TOP puts x at 0, RIGHT_TOP puts x at
     * screen width minus panel width, and both put y at screen height minus panel height.
     */
    private void setPostionByPlace() {
        switch (mPlace) {
            case LEFT_TOP:setPosition(0,   Gdx.graphics.getHeight() - getHeight());                         break;
            case RIGHT_TOP: setPosition(Gdx.graphics.getWidth() - getWidth(), Gdx.graphics.getHeight() - getHeight());break;
        }
    }

    /**
     * Gives the actor a fixed cell width and aligns it to the panel's side, with padding on that
     * same side, and then ends the row.
     */
    private void addRow(Table mTable, Actor cell, float width, float paddingSides) {
        if (mTable != null) {
            Cell mTableCell = mTable.add(cell).width(width);
            if (mPlace == Place.LEFT_TOP) {
                mTableCell.left();
                mTableCell.padLeft(paddingSides);

            }else if(mPlace == Place.RIGHT_TOP) {
                mTableCell.right();
                mTableCell.padRight(paddingSides);
            }

            mTableCell.row();
        }
    }

    public void setPlace(Place place) { mPlace = place;    }
    public Place getPlace() { return mPlace; }
    public DigitsActor getScoreActor() { return mScoreDigitsActor; }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Adds up frame deltas; once at least FPS_TIME has passed the readout is refreshed and the
        // total resets to zero, so any excess is dropped.
        _fpsElapsed += delta;
        if (_fpsElapsed >= FPS_TIME) {
            if(mFpsDigitsActor != null) mFpsDigitsActor.parseIntegerSmart(Gdx.graphics.getFramesPerSecond());
            _fpsElapsed = 0;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Only grenade pickups change the panel here, and the player's current second weapon is
     * treated as the weapon being replaced.
     */
    public void collectSecondary(Player2D player2D, Weapon collectedWeapon) {
        if (collectedWeapon instanceof GrenadeWeapon) {
            collectWeaponAndPutToCell(collectedWeapon, player2D.getSecondWeapon(), false);
        }
    }

    /**
     * Passes the amount to the health cell, which shows its active icon above zero and its
     * disabled icon otherwise.
     */
    public void setHealth(int health) {
        if(mHealthCell != null) mHealthCell.updateCurrentWeaponState(health);
    }

    public void collectPrimary(Player2D player2D, Weapon collectedWeapon, Weapon oldWeapon) {
        collectWeaponAndPutToCell(collectedWeapon, oldWeapon, true);
    }

    public void updatePrimary(Player2D player2D, Weapon weapon) {
    }

    /**
     * Copies the live bullet count into the weapon held by the matching cell before refreshing, so
     * the digits and the icon state follow the player's weapon.
     */
    public void updateSecondary(Player2D player2D, Weapon weapon) {
        final HudPanelScoreCell cell = getWeaponCellByWeapon(weapon);
        if (cell != null) {
            cell.getConnectedWeapon().setHowManyBullets(weapon.getHowManyBullets());
            cell.updateCurrentWeaponState();
        }
    }

    public void updateScore(int score) {
        if(mScoreDigitsActor != null) mScoreDigitsActor.addValue(score);
    }

    public void reborn(Player2D player2D) {
    }

    /**
     * When the collected weapon has a different name from the old one, the old weapon is set to
     * zero bullets so that its cell switches to the disabled icon. The collected weapon is then
     * attached to its own cell and refreshed. For example, holding a shotgun and picking up a
     * minigun empties the shotgun cell and lights the minigun cell. If both have the same name,
     * only the collected weapon's cell is updated.
     */
    public void collectWeaponAndPutToCell(Weapon collectedWeapon, Weapon oldWeapon, boolean isPrimary) {
        if (collectedWeapon != null) {
            if (oldWeapon != null && oldWeapon.getWeaponName() != collectedWeapon.getWeaponName()) {
                oldWeapon.setHowManyBullets(0);
                final HudPanelScoreCell oldWeaponCell = getWeaponCellByWeapon(oldWeapon);
                if (oldWeaponCell != null) {
                    oldWeaponCell.setWeapon(oldWeapon);
                    updateCurrentWeaponCell(oldWeapon);
                }
            }

            final HudPanelScoreCell collectedWeaponCell = getWeaponCellByWeapon(collectedWeapon);
            if (collectedWeaponCell != null) {
                collectedWeaponCell.setWeapon(collectedWeapon);
                updateCurrentWeaponCell(collectedWeapon);

            }
        }
    }

    /**
     * Weapon names with no matching case refresh nothing.
     */
    public void updateCurrentWeaponCell(Weapon updatedWeapon) {
        if (updatedWeapon != null) {
            final WeaponName weaponName = updatedWeapon.getWeaponName();
            switch (weaponName) {
                case MACHINEGUN:  updateCell(mMachineCell);       break;
                case SHOTGUN:     updateCell(mShotgunCell);       break;
                case RIFLE:       updateCell(mDefaultCell);       break;
                case GRENADE_LAUNCHER: updateCell(mGrenadeCell);  break;
                case MINIGUN:     updateCell(mMiniGunCell);      break;
            }
        }
    }

    private void updateCell(HudPanelScoreCell cell) { if(cell != null) cell.updateCurrentWeaponState(); }

    /**
     * Returns null for a null weapon or for a name with no cell; this mapping must match the
     * switch in updateCurrentWeaponCell.
     */
    public HudPanelScoreCell getWeaponCellByWeapon(Weapon weapon) {
        if (weapon != null) {
            switch (weapon.getWeaponName()) {
                case MACHINEGUN:  return mMachineCell;
                case SHOTGUN:     return mShotgunCell;
                case RIFLE:       return mDefaultCell;
                case GRENADE_LAUNCHER: return mGrenadeCell;
                case MINIGUN:     return mMiniGunCell;
            }
        }
        return null;
    }
}

/*
 * Scene2d group that holds the in-game HUD: a score panel and a perks panel per player, a shared
 * time-and-lives panel, and medal popups. addPanelForPlayer must run once the group is on a stage,
 * as it reads the stage size to place panels. Pausing stops the shared timer and passes the flag
 * to each score panel. act advances children only while the state is RUN, and restart clears
 * everything so the next player added builds fresh panels.
 */
package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.game.huds.perkspanel.HudPanelPerks;
import com.mirera.commandozx.game.huds.scorepanel.HudPanelScore;
import com.mirera.commandozx.game.huds.ui.MedalActor;
import com.mirera.commandozx.game.models.Perk;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.stages.MapUiStage;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;

public class GameHudArsenalController extends Group {
    private Array<HudPanelScore> mPanels = new Array<>();
    private Weapon mPrimaryWeapon;
    private Weapon mSecondaryWeapon;

    private boolean isGamePaused = false;
    private GameStates currentState = GameStates.RUN;

    private HudPanelPerks mHudPanelPerks;

    private static final String TAG = "GameHudArsenal";
    private TextureAtlas mTextureAtlas;
    private MapUiStage mMapStage;
    private HudTimeAndLivePanel mHudTimeAndLivePanel;

    public GameHudArsenalController(MapUiStage mapUiStage) {
        mTextureAtlas = Assets.manager.get(Assets.hudScorePanelAtlas);
        mMapStage = mapUiStage;
    }

    public void addPanelForPlayer(Player2D player2D) {
        HudPanelScore mHudPanelScore = new HudPanelScore(player2D);
        mHudPanelScore.initTable(false);
        mPanels.add(mHudPanelScore);
        addActor(mHudPanelScore);
        player2D.setPlayerScorePanel(mHudPanelScore);
        mHudPanelScore.collectPrimary(player2D, player2D.getPrimaryWeapon(), player2D.getPrimaryWeapon());
        mHudPanelScore.setHealth(player2D.getHealth());

        // Each call makes a new perks panel and stores it here, so the field holds the last one
        // while earlier ones stay as children.
        mHudPanelPerks = new HudPanelPerks();
        addActor(mHudPanelPerks);
        mHudPanelPerks.centerInParent();
        player2D.setPlayerPerkPanel(mHudPanelPerks);

        // The shared time panel is built once and kept for later players.
        checkPlayersCount();
        setPostionByPlace(mHudPanelScore);

    }

    /**
     * LEFT_TOP sits at the visible map's left edge and RIGHT_TOP flush with its right edge, both
     * touching the stage top; other places are left where they are.
     */
    private void setPostionByPlace(HudPanelScore panelScore) {
        if (panelScore != null) {
            HudPanelScore.Place place = panelScore.getPlace();
            float startX = mMapStage.getCoreWorld().getMapManager().getMapDeltaX();
            float width = mMapStage.getCoreWorld().getMapManager().getVisibleMapWidth();
            switch (place) {
                case LEFT_TOP:
                    panelScore.setPosition(startX, getStage().getHeight() - panelScore.getHeight());
                    break;
                case RIGHT_TOP:
                    panelScore.setPosition(startX + width - panelScore.getWidth(), getStage().getHeight() - panelScore.getHeight());
                    break;
            }
        }
    }

    public void addMedalWithAnimation(Medal medal) {
        if (medal != null) {
            MedalActor medalActor = new MedalActor(medal, false);
            // Requires the time-and-lives panel to exist, which addPanelForPlayer ensures.
            DigitsTimeActor timeActor = mHudTimeAndLivePanel.getTimeActor();
            if (timeActor != null) {
                // Adds the panel position to convert the time actor's position into this group's
                // coordinates, then centers the medal horizontally under it.
                float x = mHudTimeAndLivePanel.getX() + timeActor.getX() + timeActor.getWidth() / 2 - medalActor.getWidth() / 2;
                // The medal's bottom sits one and a half medal heights below the time actor's
                // bottom.
                float y = mHudTimeAndLivePanel.getY() + timeActor.getY() - medalActor.getHeight() * 3 / 2;
                medalActor.setPosition(x, y);
                medalActor.setScale(0.8f);
                // Starting at 0.8 scale, the medal grows to 1.1 and settles at 1 over 0.2 seconds.
                medalActor.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f),
                        Actions.scaleTo(1, 1, 0.1f)));
                medalActor.addGlowAnimation(true);
                addActor(medalActor);
            }
        }
    }

    public void setCurrentGameState(GameStates currentState) {
        this.currentState = currentState;
    }

    public GameStates getCurrentState() {
        return currentState;
    }

    public HudPanelPerks getHudPanelPerks() {
        return mHudPanelPerks;
    }

    public HudTimeAndLivePanel getTimeAndLivePanel() {
        return mHudTimeAndLivePanel;
    }

    public HudPanelScore getScorePanel() {
        // First player's panel, or null before any player is added.
        return mPanels.size > 0 ? mPanels.first() : null;
    }

    private void checkPlayersCount() {
        if (mPanels != null) {
            float screenWidth = getStage().getWidth();

            float screenHeight = getStage().getHeight();
            boolean isSinglePlayer = false;

            /**
             * empty space between top of stage and panel
             */
            float paddingTop = paddingTop();
            // isSinglePlayer is always false, so the shared time panel is always present and the
            // panels' own time displays are removed.
            if (!isSinglePlayer) {
                // Rebuilds the panel when none exists or when it was removed from this group, as
                // after restart; it is centered on the stage width and hangs from the top padding.
                if (mHudTimeAndLivePanel == null || mHudTimeAndLivePanel.getParent() != this) {
                    mHudTimeAndLivePanel = new HudTimeAndLivePanel(screenWidth / 2, screenHeight - paddingTop);
                    addActor(mHudTimeAndLivePanel);
                }
                for (HudPanelScore panel : mPanels) {
                    panel.removeTime();
                }
            }

        }

    }


    public float paddingTop() {
        float paddingTop = 0;
        if (mPanels.size > 0 && mPanels.first() != null) {
            // Taken from the first player's panel; 0 when there is none.
            paddingTop = mPanels.first().getTablePaddingTop();
        }
        return paddingTop;
    }


    public void removeZeroPerk(Perk perk) {
        if (mHudPanelPerks != null) {
            mHudPanelPerks.removeZeroPerk(perk);
        }
    }

    public void recountLive(Player2D player2D) {
        int curLive = player2D.getLiveCount();
        // Shows the player's current live count on the shared indicator.
        mHudTimeAndLivePanel.changeLiveCounter(curLive);
    }

    public void increaseAllLiveTest() {
        mHudTimeAndLivePanel.increaseLiveCounter();
    }

    public void decreaseAllLiveTest() {
        mHudTimeAndLivePanel.decreaseLiveCounter();
    }

    public void addFullLife(Player2D player2D) {
        int livePlayer = player2D.getLiveCount();
        // Shows the full constant count rather than the player's value.
        int curLive = CoreB2Constants.Unit.LIVE_COUNTER;
        mHudTimeAndLivePanel.changeLiveCounter(curLive);
    }

    public void setGamePaused(boolean val) {
        this.isGamePaused = val;
        if (val) {
            if (mHudTimeAndLivePanel != null) {
                mHudTimeAndLivePanel.stopTimer();
            }
        } else {
            if (mHudTimeAndLivePanel != null)
                mHudTimeAndLivePanel.startTimer();
        }

        for (HudPanelScore panel : mPanels) {
            panel.setGameState(val);
        }
    }

    @Override
    public void act(float delta) {
        // In other states children and their actions stop, so the timer and medal animations
        // freeze.
        if (currentState == GameStates.RUN) {
            super.act(delta);
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }


    public void restart() {
        // Removes all children, detaching the time panel, while the field still points at it.
        clear();
        if (mPanels != null) {
            mPanels.clear();
        }
    }

    public void dispose() {
        // Requires a perks panel, so at least one player must have been added.
        mHudPanelPerks.dispose();
    }
}

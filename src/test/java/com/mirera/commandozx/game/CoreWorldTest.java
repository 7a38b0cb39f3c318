package com.mirera.commandozx.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.mirera.commandozx.HeadlessSupport;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.game.huds.MySquaredTouchpad;
import com.mirera.commandozx.game.models.FlagBase2D;
import com.mirera.commandozx.game.models.GameObjectBase;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.GameStatsDescriptor;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CoreWorldTest {

    @Test
    public void roundKeepsTheLevelsRunAwayAllowance() throws Exception {
        HeadlessSupport.start();
        // Building the world starts the round whose stats are read below.
        new CoreWorld(null);
        GameStatsDescriptor round = GameStatController.getInstance().getRoundStatsDescriptor();

        // 50 soldiers on the level allow one to run away without losing the purple heart.
        round.decreaseEnemyRunAway();
        assertTrue(round.isPurpleHeartAwarded());
    }

    @Test
    public void firstLevelMapBuildsThePlayerAndTheFlag() throws Exception {
        HeadlessSupport.start();
        // The positions asserted below come from this map.
        HeadlessSupport.useRealFirstLevel();
        CoreWorld world = HeadlessSupport.newWorldWithPlayer();
        Player2D player = world.getPlayer();
        // The start object's corner is at (630, 1620 + 60) px from the top of the 1800 px map.
        assertEquals(10.5f, player.mBody.getPosition().x, 0.01f);
        assertEquals(2f, player.mBody.getPosition().y, 0.01f);

        // Near the top the camera reaches the last zone, which holds the flag.
        player.mBody.setTransform(11f, 20f, 0);
        // One 0.02 s step at the new position moves the camera and brings in that zone's objects.
        world.update(0.02f, GameStates.RUN);
        // Removals queued during the step are carried out before the objects are inspected.
        world.clearBodiesToRemove();
        boolean flag = false;
        // The flag is held among the sheltered enemies.
        for (GameObjectBase object : world.mGameObjectsController.mShelteredEnemys) flag |= object instanceof FlagBase2D;
        assertTrue(flag);
    }

    @Test
    public void fireHeldWhenTheLevelEndsMidFrameDoesNotReachTheDisposedWorld() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = new CoreWorld(null);
        // The controls group comes first in the HUD: touchpad, fire, grenade.
        Group controls = (Group) world.getHudStage().getActors().first();
        ((ImageButton) controls.getChildren().get(1)).getClickListener().touchDown(null, 1, 1, 0, 0);

        // As in the frame where the flag is reached: the screen switch disposes the world inside
        // its update, then the HUD acts.
        world.dispose();
        // The test passes only if acting with fire still held throws nothing once the world is
        // gone.
        world.getHudStage().act(0.02f);
    }

    @Test
    public void touchBesideThePadMovesItUnderTheFinger() throws Exception {
        HeadlessSupport.start();
        CoreWorld world = new CoreWorld(null);
        Group controls = (Group) world.getHudStage().getActors().first();
        MySquaredTouchpad pad = (MySquaredTouchpad) controls.getChildren().first();
        // Set to RUN, the state the pad is in during play.
        pad.setCurrentState(GameStates.RUN);
        float x = pad.getX(), y = pad.getY();

        // 200 px right of and 100 px above the pad's corner, in the pad's own coordinates.
        ((InputListener) pad.getListeners().first()).touchDown(null, 200, 100, 0, 0);

        // The touch lands a quarter of the pad's size in from its new corner.
        assertEquals(x + 200 - pad.getWidth() / 4, pad.getX(), 0.01f);
        // With a 160 px pad, a touch at (200, 100) moves its corner by (160, 60).
        assertEquals(y + 100 - pad.getHeight() / 4, pad.getY(), 0.01f);
    }
}

/*
 * Switches the game between screens through a lazily created single instance. That instance keeps
 * the MyGame passed to initialize and a history of the screens shown. Each switch builds the
 * target screen from its ScreenEnum, sets it on the game, disposes the screen it replaced and
 * records the enum. The animated variants queue actions on the current screen's root, so the
 * switch runs only after a fade or slide finishes. initialize must run before any switch, since
 * every switch reads the game.
 */
package com.mirera.commandozx.managers;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.enums.display.ScreenEnum;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.screen.transitions.IScreenTransition;

public class GameScreenManager {

    private static final String TAG = "GameScreenManager";// class name

    // SINGLETON
    private static GameScreenManager instance;
    private MyGame game;
    /**
     * Entries are only appended, never removed, so the list holds every screen shown in order,
     * repeats included.
     */
    private Array<ScreenEnum> mHistoryList = new Array<ScreenEnum>();

    private GameScreenManager() {
    }

    public static GameScreenManager getInstance() {
        if (instance == null) {
            instance = new GameScreenManager();
        }
        return instance;
    }

    public void initialize(MyGame gam) {
        this.game = gam;
    }


    public void showScreen(ScreenEnum screenEnum, Object... params) {
        // Captured before setScreen, because afterwards getScreen returns the new screen.
        Screen currentScreen = game.getScreen();

        AbstractScreen newScreen = screenEnum.getScreen(game, params);

        // show New Screen
        newScreen.buildStage();
        // The stage is built before setScreen, so it already exists when the game shows the new
        // screen.
        game.setScreen(newScreen);

        // Dispose Old Screen
        disposeOldScreen(currentScreen);
        addToHistoryList(screenEnum);
    }

    private void disposeOldScreen(Screen currentScreen) {
        if (currentScreen != null) {
            currentScreen.dispose();
        }
    }

    public void showScreen(ScreenEnum screenEnum, IScreenTransition screenTransition, Object... params) {
        Screen currentScreen = game.getScreen();

        AbstractScreen newScreen = screenEnum.getScreen(game, params);

        // show New Screen
        newScreen.buildStage();
        game.setScreen(newScreen);

        // Dispose Old Screen
        disposeOldScreen(currentScreen);
        addToHistoryList(screenEnum);
    }

    private void addToHistoryList(ScreenEnum screenEnum) {
        mHistoryList.add(screenEnum);
    }

    /**
     * Returns the last entry added to the history, or null if there is none. peek does not remove
     * it. A screen is added once the switch to it is done, so while the next screen is built this
     * is the screen being left.
     */
    public ScreenEnum getPrevScreenEnum() {
        return mHistoryList.size > 0 ? mHistoryList.peek() : null;
    }


    public void showScreenAnimated(final ScreenEnum screenEnum, final Object... params) {
        // The current screen must be a non-null AbstractScreen, because its root carries the
        // actions.
        final AbstractScreen currentScreen = (AbstractScreen) game.getScreen();

        // Alpha is forced to fully opaque first, so the fade always runs from 1 to 0 over 0.15 s,
        // even if an earlier fade left the root partly transparent.
        currentScreen.getRoot().getColor().a = 1f;

        SequenceAction showAction = new SequenceAction();

        AlphaAction fadeOut = Actions.fadeOut(0.15f);
        RunnableAction showScreen = Actions.run(new Runnable() {
            @Override
            public void run() {
                showScreen(screenEnum, params);
            }
        });

        showAction.addAction(fadeOut);
        // The sequence runs the switch only after the fade ends, and only while the old stage
        // keeps acting.
        showAction.addAction(showScreen);

        currentScreen.getRoot().addAction(showAction);
    }

    public void showScreenAnimatedSwift(final ScreenEnum screenEnum, final Object... params) {

        final AbstractScreen currentScreen = (AbstractScreen) game.getScreen();

        AbstractScreen newScreen = screenEnum.getScreen(params);
        newScreen.buildStage();
        // Starts the new root one full width to the right, off screen, so that moving it to 0,0
        // slides it in.
        newScreen.getRoot().setX(newScreen.getRoot().getWidth());

        float w = currentScreen.getRoot().getWidth();
        float h = currentScreen.getRoot().getHeight();

        SequenceAction showAction = new SequenceAction();

        ParallelAction hideOldShowNewAction = new ParallelAction();
        // Slides the old root left by its full width over 0.5 s, keeping its Y.
        MoveToAction toLeftAction = Actions.moveTo(-w, currentScreen.getRoot().getY(), 0.5f);

        MoveToAction toCenterAction = Actions.moveTo(0, 0, 0.5f);
        RunnableAction showScreen = Actions.run(new Runnable() {
            @Override
            public void run() {
                showScreen(screenEnum, params);
            }
        });

        hideOldShowNewAction.addAction(toLeftAction);
        showAction.addAction(toLeftAction);
        showAction.addAction(showScreen);

        newScreen.getRoot().addAction(toCenterAction);
        currentScreen.getRoot().addAction(showAction);
    }
}

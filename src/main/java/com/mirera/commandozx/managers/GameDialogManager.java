/*
 * Tracks the dialogs shown on stages and which one has input focus. Each show method builds a
 * fresh dialog from a GameDialogEnum constant, optionally positions it or attaches a fade-in, and
 * passes it to addDialog, which registers it in an id-to-dialog map and pushes its id onto the
 * front of a list used as a focus stack. Removing a dialog takes it out of both, and the dialog
 * whose id is then at the front regains focus. The single shared instance keeps this state across
 * screens until dispose clears it.
 */
package com.mirera.commandozx.managers;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mirera.commandozx.game.huds.dialogs.GameDialog;
import com.mirera.commandozx.game.huds.dialogs.GameDialogAbout;
import com.mirera.commandozx.game.huds.dialogs.GameDialogInApp;
import com.mirera.commandozx.game.huds.dialogs.GameDialogLifeBuy;
import com.mirera.commandozx.game.huds.dialogs.GameDialogPause;
import com.mirera.commandozx.game.huds.dialogs.GameFinishDialog;
import com.mirera.commandozx.game.huds.dialogs.GameWarningDialog;
import com.mirera.commandozx.interfaces.IDialogCallback;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.CoreB2Constants;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class GameDialogManager {
    private static GameDialogManager instance;

    /**
     * Focus order comes from the id list, not from this map's insertion order.
     */
    private Map<Integer, GameDialog> openedDialogs = new LinkedHashMap<>();

    /**
     * Open dialog ids, most recent first; the head is the focused dialog.
     */
    private LinkedList<Integer> mOpenedDialogsId = new LinkedList<>();

    /**
     * Used as the duration in seconds of both the fade-in and the fade-out.
     */
    private static final float DUR_HIDE_ANIM = .05f;

    private GameDialogManager() {
    }

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static GameDialogManager getInstance() {
        if (instance == null) {
            instance = new GameDialogManager();
        }
        return instance;
    }

    public enum CenteringType {
        CENTERED_XY, CENTERED_X, CENTERED_Y
    }

    public enum GameDialogEnum {
        /**
         * Each constant constructs a new dialog on every call and stamps it with the given id, so
         * two calls never share a dialog instance.
         */
        PAUSE {
            @Override
            GameDialog getDialog(AbstractScreen screen, int id) {
                GameDialog dialog = new GameDialogPause(screen);
                dialog.setId(id);
                return dialog;
            }
        },
        BUY_LIFE {
            @Override
            GameDialog getDialog(AbstractScreen screen, int id) {
                GameDialog dialog = new GameDialogLifeBuy(screen);
                dialog.setId(id);
                return dialog;
            }
        },
        ABOUT {
            @Override
            GameDialog getDialog(AbstractScreen screen, int id) {
                GameDialog dialog = new GameDialogAbout(screen);
                dialog.setId(id);
                return dialog;
            }
        },
        BUY_COINS {
            @Override
            GameDialog getDialog(AbstractScreen screen, int id) {
                GameDialog dialog = new GameDialogInApp(screen);
                dialog.setId(id);
                return dialog;
            }
        },
        WARNING {
            @Override
            GameDialog getDialog(AbstractScreen screen, int id) {
                GameDialog dialog = new GameWarningDialog(screen);
                dialog.setId(id);
                return dialog;
            }
        },
        FINISH {
            @Override
            GameDialog getDialog(AbstractScreen screen, int id) {
                GameDialog dialog = new GameFinishDialog(screen);
                dialog.setId(id);
                return dialog;
            }
        };
        public int id = -1;

        abstract GameDialog getDialog(AbstractScreen screen, int id);
    }

    //////////////////////////SIMPLE SHOW FUNCTIONS /////////////////////////////
    public GameDialog showDialog(AbstractScreen screen, Stage stage, GameDialogEnum dialogEnum, int id) {
        GameDialog dialog = dialogEnum.getDialog(screen, id);
        addDialog(stage, id, dialog);
        return dialog;
    }

    /**
     * The listener is attached before addDialog, so it is already in place when onShow runs.
     */
    public GameDialog showDialog(AbstractScreen screen, Stage stage, GameDialogEnum dialogEnum, int id, IDialogCallback callback) {
        GameDialog dialog = dialogEnum.getDialog(screen, id);
        dialog.setListener(callback);
        addDialog(stage, id, dialog);
        return dialog;
    }

    /**
     * The flag only selects between the fade-in and the plain show path; both register the dialog
     * the same way.
     */
    public GameDialog showDialog(AbstractScreen screen, Stage stage, GameDialogEnum dialogEnum, int id, boolean withAnimation) {
        return withAnimation ? showDialogAnimated(screen, stage, dialogEnum, id) : showDialog(screen,
                stage, dialogEnum, id);
    }

    /**
     * Shows dialog at given position on the stage;
     *
     * @param stage      - game stage
     * @param dialogEnum - pre-defined screen dialog enum
     * @param id         - unique id of dialog
     * @param x          - x position
     * @param y          - y position
     * @return actual dialog
     */
    public GameDialog showDialogAtPosition(AbstractScreen screen, Stage stage, GameDialogEnum dialogEnum, int id, float x, float y) {
        GameDialog dialog = dialogEnum.getDialog(screen, id);
        dialog.setDialogPosition(x, y);
        addDialog(stage, id, dialog);
        return dialog;
    }

    public GameDialog showDialogAtPositionCentered(AbstractScreen screen, Stage stage,
                                                   GameDialogEnum dialogEnum, int id,
                                                   float x, float y) {
        GameDialog dialog = dialogEnum.getDialog(screen, id);
        float dialogWidth = dialog.getDialogWidth();
        float dialogHeight = dialog.getDialogHeight();

        // Shifts the position by half the size on each axis: a 200 by 100 dialog asked for at
        // (400, 240) is placed at (300, 190).
        dialog.setDialogPosition(x - dialogWidth / 2, y - dialogHeight / 2);
        addDialog(stage, id, dialog);
        return dialog;
    }


    public GameDialog showDialogAtPositionCenteredByType(AbstractScreen screen, Stage stage,
                                                         GameDialogEnum dialogEnum, int id,
                                                         float x, float y, CenteringType centeringType) {
        GameDialog dialog;
        // CENTERED_XY has no case of its own and takes the default branch, centering on both axes.
        switch (centeringType) {
            case CENTERED_X:
                dialog = showDialogAtPositionCenteredX(screen, stage, dialogEnum, id, x, y);
                break;
            case CENTERED_Y:
                dialog = showDialogAtPositionCenteredY(screen, stage, dialogEnum, id, x, y);
                break;
            default:
                dialog = showDialogAtPositionCentered(screen, stage, dialogEnum, id, x, y);
                break;
        }

        return dialog;
    }

    public GameDialog showDialogAtPositionCenteredY(AbstractScreen screen, Stage stage,
                                                    GameDialogEnum dialogEnum, int id,
                                                    float x, float y) {
        GameDialog dialog = dialogEnum.getDialog(screen, id);
        // Only y is offset by half the height; x is used as given.
        dialog.setDialogPosition(x, y - dialog.getDialogHeight() / 2);
        addDialog(stage, id, dialog);
        return dialog;
    }

    public GameDialog showDialogAtPositionCenteredX(AbstractScreen screen, Stage stage,
                                                    GameDialogEnum dialogEnum, int id,
                                                    float x, float y) {
        GameDialog dialog = dialogEnum.getDialog(screen, id);
        // Only x is offset by half the width; y is used as given.
        dialog.setDialogPosition(x - dialog.getDialogWidth() / 2, y);
        addDialog(stage, id, dialog);
        return dialog;
    }

    /**
     * A null dialog is ignored and changes no state.
     */
    private void addDialog(Stage stage, int id, GameDialog dialog) {
        if (dialog != null) {
            // Must run before the new id is pushed, since it reads the current head to tell that
            // dialog it lost focus.
            unfocusPreviousDialog();
            dialog.onShow();
            dialog.onFocus();
            stage.addActor(dialog);
            // An id that is already open is overwritten in the map and pushed again, so the list
            // then holds it twice while the map keeps only the newer dialog.
            openedDialogs.put(id, dialog);
            mOpenedDialogsId.addFirst(id);
        }
    }

    private void unfocusPreviousDialog() {
        if (!mOpenedDialogsId.isEmpty()) {
            int id = mOpenedDialogsId.getFirst();
            GameDialog prevDialog = openedDialogs.get(id);
            if (prevDialog != null) {
                prevDialog.onLostFocus();
            }
        }
    }

    public int getCurrentFocusableDialogId() {
        // Returns -1 when nothing is open, so an open dialog with id -1 would be indistinguishable
        // from none.
        return !mOpenedDialogsId.isEmpty() ? mOpenedDialogsId.getFirst() : -1;
    }

    public GameDialog getCurrentFocusedDialog() {
        int dialogId = getCurrentFocusableDialogId();
        return dialogId != -1 ? openedDialogs.get(dialogId) : null;
    }

    public boolean isNoDialogVisible() {
        return mOpenedDialogsId.isEmpty();
    }

    public int getOpenedCount() {
        return mOpenedDialogsId != null ? mOpenedDialogsId.size() : 0;
    }

    /**
     * Called after an id is removed, so the head it reads is the dialog that was below the removed
     * one.
     */
    private void focusPrevDialog() {
        if (!mOpenedDialogsId.isEmpty()) {
            int id = mOpenedDialogsId.getFirst();
            GameDialog prevDialog = openedDialogs.get(id);
            if (prevDialog != null) {
                prevDialog.onFocus();
            }
        }
    }

    /**
     * An id that is not open is ignored. The dialog leaves the stage and gets onClose and
     * onLostFocus before the bookkeeping is updated; indexOf removes only the first occurrence of
     * the id.
     */
    public void removeDialog(int id) {
        if (openedDialogs.containsKey(id)) {
            GameDialog dialog = openedDialogs.get(id);
            dialog.remove();
            dialog.onClose();
            dialog.onLostFocus();
            openedDialogs.remove(id);
            int index = mOpenedDialogsId.indexOf(id);
            if (index != -1) {
                mOpenedDialogsId.remove(index);
            }
            focusPrevDialog();
        }
    }

    /**
     * Builds a dialog without adding it to a stage or tracking it, so removeDialog and the focus
     * methods do not see it.
     */
    public GameDialog getDialog(AbstractScreen screen, GameDialogEnum dialogEnum, int id) {
        return dialogEnum.getDialog(screen, id);
    }

    //////////////////////////ANIM DIALOGS /////////////////////////////

    public GameDialog showDialogAnimated(AbstractScreen screen, Stage stage, GameDialogEnum dialogEnum,
                                         int id) {
        GameDialog dialog = dialogEnum.getDialog(screen, id);
        // The fade-in action is attached before the dialog joins the stage; it runs once the stage
        // starts acting on the actor.
        addShowAnimation(dialog);
        addDialog(stage, id, dialog);
        return dialog;
    }

    public GameDialog showDialogAnimatedAtPosition(AbstractScreen screen, Stage stage,
                                                   GameDialogEnum dialogEnum,
                                                   int id, float x, float y) {
        GameDialog dialog = dialogEnum.getDialog(screen, id);
        dialog.setDialogPosition(x, y);
        addShowAnimation(dialog);
        addDialog(stage, id, dialog);
        return dialog;
    }

    private void addShowAnimation(GameDialog dialog) {
        if (dialog != null) {
            // Starts nearly transparent so the fade-in ramps alpha from 0.1 to full over the short
            // duration.
            dialog.getColor().a = .1f;
            dialog.addAction(Actions.fadeIn(DUR_HIDE_ANIM));
        }
    }

    public void removeDialogAnimated(int id) {
        if (openedDialogs.containsKey(id)) {
            final GameDialog dialog = openedDialogs.get(id);
            // Removal from the stage and the onClose and onLostFocus calls are deferred until the
            // fade-out ends, after 0.05 seconds.
            dialog.addAction(Actions.sequence(Actions.fadeOut(DUR_HIDE_ANIM), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            dialog.remove();
                            dialog.onClose();
                            dialog.onLostFocus();
                        }
                    }
            )));
            // Bookkeeping is updated immediately, so the next dialog is refocused while the old
            // one is still fading and before it receives onLostFocus.
            openedDialogs.remove(id);
            int index = mOpenedDialogsId.indexOf(id);
            if (index != -1) {
                mOpenedDialogsId.remove(index);
            }
            focusPrevDialog();
        }
    }

    /**
     * Only forgets the tracked dialogs; it calls no dialog callbacks and leaves their actors on
     * whatever stage holds them.
     */
    public void dispose() {
        if (!openedDialogs.isEmpty()) {
            openedDialogs.clear();
        }
        if (!mOpenedDialogsId.isEmpty()) {
            mOpenedDialogsId.clear();
        }
    }

    /**
     * Removes a fixed set of dialog ids per screen; ids that are not open are skipped by
     * removeDialog, and an unknown screen id removes nothing.
     */
    public void clearDialogsOnScreen(int screenId) {
        switch (screenId) {
            case CoreB2Constants.SCREEN.MAIN.ID:
                removeDialog(CoreB2Constants.SCREEN.MAIN.DIALOG_WARNING);
                removeDialog(CoreB2Constants.SCREEN.MAIN.DIALOG_ABOUT);
                removeDialog(CoreB2Constants.SCREEN.MAIN.DIALOG_FINISH);
                break;
            // The hall-of-fame screen falls through to the shop case and removes the shop's coin
            // dialog id.
            case CoreB2Constants.SCREEN.HALL_OF_FAME.ID:
            case CoreB2Constants.SCREEN.SHOP.ID:
                removeDialog(CoreB2Constants.SCREEN.SHOP.DIALOG_BUY_COINS);
                break;
            case CoreB2Constants.SCREEN.GAME.ID:
                removeDialog(CoreB2Constants.SCREEN.GAME.DIALOG_BUY_COINS);
                removeDialog(CoreB2Constants.SCREEN.GAME.DIALOG_PAUSE);
                removeDialog(CoreB2Constants.SCREEN.GAME.DIALOG_BUY_LIFE);
                removeDialog(CoreB2Constants.SCREEN.GAME.DIALOG_WARNING);
                break;
            case CoreB2Constants.SCREEN.GAME_END.ID:
                removeDialog(CoreB2Constants.SCREEN.GAME_END.DIALOG_BUY_COINS);
                removeDialog(CoreB2Constants.SCREEN.GAME_END.DIALOG_BUY_LIFE);
                removeDialog(CoreB2Constants.SCREEN.GAME_END.DIALOG_PAUSE);
                removeDialog(CoreB2Constants.SCREEN.GAME_END.DIALOG_WARNING);
                break;

        }
    }
}

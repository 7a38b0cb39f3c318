package com.mirera.commandozx.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.enums.display.ScreenEnum;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.game.huds.dialogs.GameDialog;
import com.mirera.commandozx.interfaces.IDialogCallback;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.GameMusicManager;
import com.mirera.commandozx.managers.GameScreenManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;
import com.uwsoft.editor.renderer.SceneLoader;

/**
 * Base for every screen: it is its own Stage and Screen, so render() acts and draws this stage's
 * actors. Subclasses pass a fixed screen id that drives back-key handling, music choice and dialog
 * cleanup.
 */
public abstract class AbstractScreen extends Stage implements Screen {
    private final static String TAG = "AbstractScreen";
    public MyGame mGame;
    public SceneLoader mSceneLoader;
    private InputMultiplexer mInputMultiplexer;
    /**
     * screenWidth variable corrected with orientation
     */
    public float screenWidth;
    /**
     * screenHeight variable corrected by orientation
     */
    public float screenHeight;
    /**
     * Stays -1 until the constructor assigns it; showLog() calls made before that point print -1.
     */
    private int _screenId = -1;

    /**
     * Public Constructor. Should be called at inheriting class
     *
     * @param game MyGame
     */
    public AbstractScreen(MyGame game, int screenId) {
        // Low-density devices use a fixed 960x640 virtual size; all others use the game's reported
        // display size.
        if (CoreDisplayManager.isLowDens) {
            setViewport(new StretchViewport(960.0F, 640.0F));
        } else {
            setViewport(new StretchViewport(game._displayWidth, game._displayHeight));
        }
        // Width and height are swapped when needed so screenWidth is always the longer side. For
        // example, a 640x960 viewport gives screenWidth 960 and screenHeight 640.
        if (getWidth() < getHeight()) {//correct screen orientation
            screenWidth = getHeight();
            screenHeight = getWidth();
        } else {
            screenWidth = getWidth();
            screenHeight = getHeight();
        }
        showLog("Constructor");
        mGame = game;
        _screenId = screenId;

        // The stage is the multiplexer's first processor, so actors get input before the back-key
        // handler added by setSoftKeyListener().
        mInputMultiplexer = new InputMultiplexer(this);
        Gdx.input.setCatchBackKey(true);
        setSoftKeyListener();
    }

    /**
     * sets reference to scene loader
     *
     * @param sceneLoader SceneLoader
     */
    public void setSceneLoader(SceneLoader sceneLoader) {
        this.mSceneLoader = sceneLoader;
    }

    @Override
    public void show() {
        showLog("Show");
        // Input is only routed to this screen while it is shown; hide() sets the processor to null
        // again.
        Gdx.input.setInputProcessor(mInputMultiplexer);
        playMusicLoop();
    }

    @Override
    public void render(float delta) {

        // Clear the screen, then update and draw the actors
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.act(delta);
        super.draw();

    }

    @Override
    public void resize(int width, int height) {
        showLog("Resize ----------");
        int w = width;
        int h = height;
        // The same landscape rule as the constructor: a 720x1280 resize updates the viewport with
        // 1280x720.
        if (width < height) {
            w = height;
            h = width;
        }
        Viewport viewport = getViewport();
        if (viewport != null) {
            showLog("Resize was w=" + viewport.getScreenWidth() + " h=" + viewport.getScreenHeight());
            viewport.update(w, h);
            // Passing true to apply() centers the camera in the updated viewport.
            viewport.apply(true);
            showLog("Resize now w=" + viewport.getScreenWidth() + " h=" + viewport.getScreenHeight());
        }
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    @Override
    public void pause() {
        showLog("Pause");

    }

    @Override
    public void resume() {
        showLog("Resume");
    }

    @Override
    public void hide() {
        showLog("hide");
        // Clearing the input processor stops a hidden screen from receiving key or touch events.
        Gdx.input.setInputProcessor(null);
        pauseMusicLoop();

    }

    /**
     * Show dialog at center of the screen
     *
     * @param parent     - Pointer to Parent
     * @param type       -GameDialogEnum type
     * @param dialog_enum -  dialog id
     * @return GameDialog ref to dialog
     */
    public GameDialog showDialog(Stage parent, GameDialogManager.GameDialogEnum type, int dialog_enum) {
        // Each overload passes this screen as the owner, so dispose() can later clear its dialogs
        // by screen id.
        return GameDialogManager.getInstance().showDialog(this, parent, type, dialog_enum);
    }

    /**
     * Show dialog at center of the screen
     *
     * @param parent     - Pointer to Parent
     * @param type       -GameDialogEnum type
     * @param dialog_enum - dialog id
     * @param callback   - IDialogCallback callback for dialogs listener
     * @return GameDialog ref to dialog
     */
    public GameDialog showDialog(Stage parent, GameDialogManager.GameDialogEnum type, int dialog_enum, IDialogCallback callback) {
        return GameDialogManager.getInstance().showDialog(this, parent, type, dialog_enum, callback);
    }

    /** Show centered of the screen
     * @param isAnimated - is use animation?
     */
    public GameDialog showDialog(Stage parent, GameDialogManager.GameDialogEnum type, int dialog_enum, boolean isAnimated) {
        return GameDialogManager.getInstance().showDialog(this, parent, type, dialog_enum, isAnimated);
    }

    /**
     * Show dialog at specific position without prefixes (simple dialog)
     *
     * @param parent     - Pointer to Parent
     * @param type       -GameDialogEnum type
     * @param dialog_enum - dialog id
     * @param px         - position X
     * @param py         - position Y
     * @return GameDialog ref to dialog
     */
    public GameDialog showDialogAtPosition(Stage parent, GameDialogManager.GameDialogEnum type, int dialog_enum, float px, float py, boolean withAnim) {
        if (withAnim)
            return GameDialogManager.getInstance().showDialogAnimatedAtPosition(this, parent, type, dialog_enum, px, py);
        else
            return GameDialogManager.getInstance().showDialogAtPosition(this, parent, type, dialog_enum, px, py);
    }

    /**
     * Show dialog at specific position using specific centering type
     *
     * @param parent     - Stage
     * @param type       - GameDialogEnum
     * @param dialog_enum - int
     * @param px         - float
     * @param py         - float
     * @return GameDialog
     */
    public GameDialog showDialogAtPositionCeneteredByType(Stage parent, GameDialogManager.GameDialogEnum type, int dialog_enum, float px, float py, GameDialogManager.CenteringType centeringType) {
        return GameDialogManager.getInstance().showDialogAtPositionCenteredByType(this, parent, type, dialog_enum, px, py, centeringType);
    }

    /**
     * @return current focused dialog
     */
    public GameDialog getCurrentFocusedDialog() {
        return GameDialogManager.getInstance().getCurrentFocusedDialog();
    }

    /**
     * @return current focusable dialog id
     */
    public int getCurrentFocusedDialogId() {
        return GameDialogManager.getInstance().getCurrentFocusableDialogId();
    }

    /**
     * @return true if no any dialog visible
     */
    public boolean isNoDialogVisible() {
        return GameDialogManager.getInstance().isNoDialogVisible();
    }

    /**
     * wrapper for removing dialogs by id
     *
     * @param dialog_enum int
     */
    public void closeDialog(int dialog_enum) {
        GameDialogManager.getInstance().removeDialog(dialog_enum);
    }

    @Override
    public void dispose() {
        showLog("dispose");
        // destroy all dialogs
        GameDialogManager.getInstance().clearDialogsOnScreen(getScreenId());
        super.dispose();
    }

    /**
     * builds the screen's actors
     */
    public abstract void buildStage();


    /**
     * set back key press listener
     */
    protected void setSoftKeyListener() {
        // Handles ESCAPE and BACK only and reports them consumed; every other key returns false so
        // it passes on.
        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    // Back logic
                    //if is Main Screen
                    boolean isMainLaunched = false;
                    // On the main screen back toggles the warning dialog instead of leaving the
                    // screen.
                    if (_screenId == CoreB2Constants.SCREEN.MAIN.ID) {
                        isMainLaunched = true;
                    }
                    boolean isNoDialogsAlive = GameDialogManager.getInstance().isNoDialogVisible();
                    // When no dialog is visible, back either toggles the main-screen warning or
                    // goes up one screen. Otherwise it only closes the focused dialog.
                    if (isNoDialogsAlive) {
                        if (isMainLaunched) {
                            //special dialog raised
                            int currentDialogId = GameDialogManager.getInstance().getCurrentFocusableDialogId();

                            if (currentDialogId != CoreB2Constants.SCREEN.MAIN.DIALOG_WARNING) {
                                showExitDialog(CoreB2Constants.SCREEN.MAIN.DIALOG_WARNING);
                            }
                            else {
                                closeDialog(CoreB2Constants.SCREEN.MAIN.DIALOG_WARNING);
                            }
                        } else {
                            movePrevScreen();
                        }
                    } else {
                        // get current focused dialog and close it
                        GameDialog diag = GameDialogManager.getInstance().getCurrentFocusedDialog();
                        if (diag != null) {
                            diag.close();
                        }
                    }
                    // The subclass hook runs on every back press, after the default handling
                    // above; its return value is ignored.
                    onBackKeyClicked();
                    return true;
                }
                return false;
            }
        };
        mInputMultiplexer.addProcessor(backProcessor);
        // Set here as well as in show(), so the back key works even before show() is called.
        Gdx.input.setInputProcessor(mInputMultiplexer);
    }

    /**
     * move back to parent of current screen
     */
    public void movePrevScreen() {
        // Only the shop, end and hall of fame screens go back to MAIN_MENU; back does nothing on
        // any other screen unless a subclass overrides this.
        switch (_screenId) {
            case CoreB2Constants.SCREEN.SHOP.ID:
                showPrevScreen(ScreenEnum.MAIN_MENU);
                break;
            case CoreB2Constants.SCREEN.GAME_END.ID:
                showPrevScreen(ScreenEnum.MAIN_MENU);
                break;
            case CoreB2Constants.SCREEN.HALL_OF_FAME.ID:
                showPrevScreen(ScreenEnum.MAIN_MENU);
                break;
        }
    }

    /**
     * override and implements any special action on back key press
     *
     * @return boolean
     */
    public boolean onBackKeyClicked() {
        return false;
    }

    /**
     * wrapper for showing prev screen
     *
     * @param screen enum  ScreenEnum
     */
    public void showPrevScreen(final ScreenEnum screen) {
        GameScreenManager.getInstance().showScreen(screen);
    }

    /**
     * wrapper for showing some screen
     *
     * @param screen enum ScreenEnum
     */
    public void showScreen(final ScreenEnum screen) {
        GameScreenManager.getInstance().showScreen(screen);
    }

    /**
     * wrapper for showing some screen
     *
     * @param screen enum ScreenEnum, boolean isWin
     */
    public void showScreen(final ScreenEnum screen, boolean isWin) {
        GameScreenManager.getInstance().showScreen(screen, isWin);
    }

    /**
     * wrapper for showing GameEndScreen (last)
     *
     * @param lastState GameStates
     */
    public void showScreenEndGame(GameStates lastState) {
        GameScreenManager.getInstance().showScreen(ScreenEnum.GAME_END, lastState);
    }

    /**
     * wrapper for showing some screen with parameters
     *
     * @param screen enum ScreenEnum, param
     */
    public void showScreen(final ScreenEnum screen, Object... param) {
        GameScreenManager.getInstance().showScreen(screen, param);
    }


    /**
     * safe Screen switch mech void inside all update methods
     *
     * @param screen ScreenEnum
     */
    public void showScreenSafely(final ScreenEnum screen) {
        // The switch is deferred to the next frame through postRunnable, so it does not happen in
        // the middle of the current act or draw.
        Gdx.app.postRunnable(new Runnable() {
            // replace your currently active screen with a new one
            @Override
            public void run() {
                showScreen(screen);
            }
        });
    }

    /**
     * safe Screen switch mech void inside all update methods
     *
     * @param screen ScreenEnum
     * @param param  Object
     */
    public void showScreenSafely(final ScreenEnum screen, final Object... param) {
        Gdx.app.postRunnable(new Runnable() {
            // replace your currently active screen with a new one
            @Override
            public void run() {
                showScreen(screen, param);
            }
        });
    }

    /**
     * wrapper for show EXIT DIALOG
     *
     * @param id int
     */
    public void showExitDialog(int id) {
        showDialog(this, GameDialogManager.GameDialogEnum.WARNING, id);
    }

    /**
     * core getter for String labels by key (from I18nBundle)
     *
     * @param key String
     * @return String
     */
    public String getStringFromBundleByKey(final String key) {
        // Without a game reference the raw key is returned, so a label shows its key rather than
        // being null.
        return (mGame != null) ? mGame.getStringFromI18N(key) : key;
    }

    /**
     * core getter for formatted String from I18nBundle
     *
     * @param key       String
     * @param arguments Object
     * @return String
     */
    public String getStringFromBundleByKey(final String key, Object... arguments) {
        return (mGame != null) ? mGame.getStringFromI18N(key, arguments) : key;
    }

    /**
     * Getter for screen id
     *
     * @return int
     */
    public int getScreenId() {
        return _screenId;
    }

    /**
     * getter for multiplexer
     *
     * @return InputMultiplexer
     */
    public InputMultiplexer getInputMultiplexer() {
        return mInputMultiplexer;
    }

    /**
     * wrapper for Music framework
     */
    public void playMusicLoop() {
        if (mGame != null) {
            // Id 1 (splash and loading) leaves music as it is, the game screen resumes battlefield
            // music, and every other screen resumes GUI music.
            switch (_screenId) {
                case 1:
                    break;
                case CoreB2Constants.SCREEN.GAME.ID:
                    mGame.resumeMusic(GameMusicManager.MusicType.BATTLEFIELD);
                    break;
                default:
                    mGame.resumeMusic(GameMusicManager.MusicType.GUI);
                    break;
            }
        }
    }

    /**
     * wrapper for Music framework
     */
    public void pauseMusicLoop() {
        if (mGame != null) {
            mGame.pauseMusic();
        }
    }

    /**
     * wrapper for Music framework
     */
    public void stopMusicLoop() {
        if (mGame != null) {
            mGame.stopMusic();
        }
    }

    /**
     * wrapper for getting string from mGame
     *
     * @param stringKey String
     * @return String
     */
    public String getStringI18N(String stringKey) {
        return (mGame != null) ? mGame.getStringFromI18N(stringKey) : stringKey;
    }

    private void showLog(final String msg) {
        CoreUtils.write(TAG, "screen_id=" + _screenId + " " + msg);
    }

}

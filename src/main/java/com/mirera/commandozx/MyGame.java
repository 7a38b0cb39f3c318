/*
 * Acts as the libGDX game root that connects platform callbacks to the game's managers. The
 * constructor stores the platform resolvers and puts the display size in landscape order. create()
 * starts asset loading, shows the loading screen and builds the music and settings managers.
 * render() passes loading progress to that screen until the asset manager finishes, then binds
 * assets, loads player statistics and switches to the main menu once. Most other methods forward
 * to the resolvers, the ad managers or the music and settings managers, and do nothing when the
 * target is null.
 */
package com.mirera.commandozx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mirera.commandozx.enums.display.DisplayTypeEnum;
import com.mirera.commandozx.enums.display.ScreenEnum;
import com.mirera.commandozx.game.managers.ApplicationBundle;
import com.mirera.commandozx.game.managers.GameSKUConcroller;
import com.mirera.commandozx.game.managers.GameSettingsManager;
import com.mirera.commandozx.interfaces.IAdsGameListener;
import com.mirera.commandozx.interfaces.ICoreAdvertisingListener;
import com.mirera.commandozx.interfaces.IView;
import com.mirera.commandozx.interfaces.SizeChangeListener;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.GameMusicManager;
import com.mirera.commandozx.managers.GameScreenManager;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.advertising.CoreAdvertisingManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.managers.display.CoreLanguageManager;
import com.mirera.commandozx.managers.shop.GameShopManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.platform.IIabActionResolver;
import com.mirera.commandozx.platform.IMainActionResolver;
import com.mirera.commandozx.platform.ITrackerActionResolver;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.screen.GameEndScreen;
import com.mirera.commandozx.screen.LoadingScreen;
import com.mirera.commandozx.screen.MainScreen;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreFonts;
import com.mirera.commandozx.utils.CoreUtils;
import com.uwsoft.editor.renderer.SceneLoader;

import java.util.Locale;

/**
 * Extends libGDX Game, so the current Screen receives render, pause, resume and dispose through
 * the super calls in the overrides below.
 */
public class MyGame extends Game {
    private static final String TAG = "MyGame";

    private Label labelFps;

    private SceneLoader sceneLoader;
    /**
     * Set and read only through the isRealyExitFlag accessor pair; this class never acts on it.
     */
    private boolean isRealyExitFlag = false;

    /**
     * Static, so every MyGame instance shares it, and each constructor call replaces it with a
     * fresh manager and drops any listeners added before.
     */
    public static CoreAdvertisingManager advertisingBannerListener;
    public static CoreAdvertisingManager advertisingVideoListener;

    /**
     * Holds the longer side of the display and _displayHeight the shorter one, as set by
     * initDisplayMetrics.
     */
    public int _displayWidth;
    public int _displayHeight;
    public DisplayTypeEnum _displayType;

    public IMainActionResolver mMainActionResolver;
    public ITrackerActionResolver mTrackerActionResolver;
    public IIabActionResolver mIabActionResolver;
    public FPSLogger mFpsLogger;
    private GameMusicManager mGameMusicManager;
    private GameSettingsManager mGameSettingsManager;
    private CoreLanguageManager mLanguageManager;
    private ApplicationBundle mAndroidBundle;

    /**
     * actionResolver must be non-null because it is dereferenced here, although later methods
     * still null-check mMainActionResolver.
     */
    public MyGame(IMainActionResolver actionResolver, ITrackerActionResolver trackerActionResolver,
                  IIabActionResolver iIabActionResolver, ApplicationBundle applicationBundle, int width, int height) {
        this.mMainActionResolver = actionResolver;
        this.mTrackerActionResolver = trackerActionResolver;
        this.mIabActionResolver = iIabActionResolver;
        // Runs before create(), so _displayType is already known when screens are built.
        initDisplayMetrics(width, height);
        mFpsLogger = new FPSLogger();
        builder = new StringBuilder();
        CoreUtils.isDebug = mMainActionResolver.isDebuggableMode();
        advertisingBannerListener = new CoreAdvertisingManager();
        advertisingVideoListener = new CoreAdvertisingManager();
        mAndroidBundle = applicationBundle;
    }

    /**
     * Does nothing when there is no bundle or the bundle has no view; clearKeyboardStateListener
     * removes a listener the same way.
     */
    public void addKeyboardStateListener(SizeChangeListener sizeChangeListener) {
        if (mAndroidBundle != null) {
            IView view = mAndroidBundle.getView();
            if (view != null) view.addListener(sizeChangeListener);
        }
    }

    public void clearKeyboardStateListener(SizeChangeListener sizeChangeListener) {
        if (mAndroidBundle != null) {
            IView view = mAndroidBundle.getView();
            if (view != null) view.removeListener(sizeChangeListener);
        }
    }

    public void addSkuData(GameSkuData skuData) {
        GameSKUConcroller.getInstance().addSku(skuData);
    }

    private void initDisplayMetrics(int width, int height) {
        // Swaps the sides so width is always the larger one: a 720x1280 portrait input gives
        // _displayWidth 1280 and _displayHeight 720, while 1280x720 is kept as is.
        if (width < height) {
            _displayWidth = height;
            _displayHeight = width;
        } else {
            _displayHeight = height;
            _displayWidth = width;
        }
        // The shorter side is passed first, then the longer one.
        _displayType = CoreDisplayManager.convertDisplayMetrics(_displayHeight, _displayWidth);
    }

    public void addAdvertisingBannerListener(ICoreAdvertisingListener listener) {
        // Listeners go into the static manager, so they are registered for every instance of the
        // game.
        if (advertisingBannerListener != null) advertisingBannerListener.add(listener);
    }

    public void addAdvertisingBannerListener() {

    }

    public void addAdvertisingVideoListener(ICoreAdvertisingListener listener) {
        if (advertisingVideoListener != null) advertisingVideoListener.add(listener);
    }

    public void showADSBanner() {
        // Non-premium users toggle the banner: if the STATYS call returns true, HIDEAD is sent,
        // otherwise SHOWAD. The false argument marks the banner channel, while showADSVideo passes
        // true.
        if (!isPremiumVersion()) {
            if (advertisingBannerListener.call(CoreAdvertisingManager.Type.STATYS, false)) {
                advertisingBannerListener.call(CoreAdvertisingManager.Type.HIDEAD, false);
            } else {
                advertisingBannerListener.call(CoreAdvertisingManager.Type.SHOWAD, false);
            }
        } else {
            // Premium users get no banner. If the current screen is an AbstractScreen with id 5,
            // it is cast to GameEndScreen and told onAdsError(false), so that screen still
            // receives an answer.
            Screen screen = getScreen();
            if (screen instanceof AbstractScreen) {
                int screenId = ((AbstractScreen) screen).getScreenId();
                switch (screenId) {
                    // game end screen
                    case 5:
                        ((GameEndScreen) screen).onAdsError(false);
                        break;
                }
            }
        }
    }

    public void showADSVideo() {
        // Same STATYS-then-HIDEAD-or-SHOWAD toggle as the banner, with no premium check, so video
        // ads are offered to premium users as well.
        if (advertisingVideoListener.call(CoreAdvertisingManager.Type.STATYS, true)) {
            advertisingVideoListener.call(CoreAdvertisingManager.Type.HIDEAD, true);
        } else {
            advertisingVideoListener.call(CoreAdvertisingManager.Type.SHOWAD, true);
        }
    }

    @Override
    public void create() {
        CoreUtils.write(TAG, "Create");
        // assets
        Assets.initAssetsOnStart();
        // Asset setup runs before GameScreenManager is initialized, and the manager is initialized
        // before it is asked to show any screen.
        Assets.load(mMainActionResolver.getPackageName(), mMainActionResolver.getVersionCode());
        GameScreenManager.getInstance().initialize(this);
        // load sound
        GameSoundManager.load();
        // init language manager
        initLanguageManager();
        // init fonts
        CoreFonts.initFontGenerator();
        // Queues the Assets class with the asset manager. The loading itself advances frame by
        // frame through Assets.manager.update() in render().
        Assets.manager.load(Assets.class);
        // The loading screen must be current before the first render(), because render() casts
        // getScreen() to LoadingScreen while loading is in progress.
        GameScreenManager.getInstance().showScreen(ScreenEnum.LOADING_SCREEN, this);
        batch = new SpriteBatch();
        // batch and font are created here, not in the constructor, and dispose() releases them
        // without a null check, so it relies on create() having run.
        font = new BitmapFont();
        // set font scale
        font.getData().setScale(2f, 2f);
        // Music/Sound Manager
        mGameMusicManager = new GameMusicManager();
        // The settings manager exists only from here on. Until then, the getters fall back to true
        // for music and sound and to an empty string for shared data.
        mGameSettingsManager = new GameSettingsManager();
        // Stored settings decide whether music and sound start enabled.
        mGameMusicManager.setEnabled(mGameSettingsManager.isMusicEnabled());
        GameSoundManager.setEnabled(mGameSettingsManager.isSoundEnabled());
        CoreUtils.write(TAG, "Disaply type = " + _displayType + " w=" + _displayWidth + " h=" + _displayHeight);
    }

    private BitmapFont createFont(FreeTypeFontGenerator generator, float dp) {
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The size in pixels is density times dp, truncated to an int. For example, density 2.0
        // and dp 16 give a 32px font, and 1.5 with 15 gives 22 (22.5 cut down).
        int fontSize = (int) (Gdx.graphics.getDensity() * dp);
        parameter.size = fontSize;
        Gdx.app.log(TAG, "Font size: " + fontSize + "px");
        return generator.generateFont(parameter);
    }

    @Override
    public void render() {
        super.render();
        // Assets.manager.update() advances asset loading and returns true once everything queued
        // is loaded; isAssetsLoaded then latches so binding, stats loading and the switch to the
        // main menu run only once, even though update() keeps returning true on later frames.
        if (Assets.manager.update() && !isAssetsLoaded) {
            isAssetsLoaded = true;
            // Bind assets
            Assets.bind();
            // init statistics for user
            GameStatController.getInstance().loadDataFromStorage(this);
            // Statistics are loaded before the main menu appears, and pause() saves them only
            // after this point.
            GameScreenManager.getInstance().showScreen(ScreenEnum.MAIN_MENU);
        } else if (!Assets.manager.update()) {
            // AssetManager.getProgress() gives a fraction from 0 to 1, which is passed to the
            // loading screen unchanged.
            float percent = Assets.manager.getProgress();
            ((LoadingScreen) getScreen()).setAssetsProgressPercent(percent);
        }
    }

    public GameSettingsManager getGameSettingsManager() {
        return mGameSettingsManager;
    }

    public String getDataFromShared() {
        // Returns an empty string before create() builds the settings manager; saveDataShared
        // ignores its input in the same case.
        return mGameSettingsManager != null ? mGameSettingsManager.getAllDataString() : "";
    }

    public void saveDataShared(String str) {
        if (mGameSettingsManager != null) {
            mGameSettingsManager.saveAllData(str);
        }
    }

    ///////////DEBUG//////////////////

    String fpsString = "";

    /**
     * Draws the frame rate at y 20 and the Java and native heap sizes, each divided by 1000, at y
     * 60 and 90. Calls to font.draw must happen between batch.begin() and batch.end().
     */
    private void drawCPU(float delta) {
        fpsString = String.valueOf(Gdx.graphics.getFramesPerSecond());
        font.draw(batch, fpsString, 10, 20);
        fpsString = String.valueOf(Gdx.app.getJavaHeap() / 1000);
        font.draw(batch, fpsString + " Java heap", 10, 60);
        fpsString = String.valueOf(Gdx.app.getNativeHeap() / 1000);
        font.draw(batch, fpsString + " Native heap", 10, 90);
    }

    /////////END DEBUG//////////////

    public boolean isRealyExitFlag() {
        return isRealyExitFlag;
    }

    public void isRealyExitFlag(boolean isRealyExit) {
        this.isRealyExitFlag = isRealyExit;
    }


    public void initLanguageManager() {
        // Uses the device default locale's language code as the requested language.
        loadLanguageIfNeeded(getCurrentLanguagePrefs());
    }

    public void loadLanguageIfNeeded(String lang) {
        // The manager is created lazily, so this method works even before create() has set
        // anything else up.
        if (mLanguageManager == null) {
            mLanguageManager = new CoreLanguageManager();
        }
        // Matches case-insensitively against the LANG enum names and loads the English or Russian
        // bundle from internal i18n files only if it is not loaded yet.
        if (lang.equalsIgnoreCase(CoreLanguageManager.LANG.ENGLISH.toString())) {
            FileHandle englishFileHandle = Gdx.files.internal("i18n/strings_en");
            mLanguageManager.loadLanguageIfNotExist(CoreLanguageManager.LANG.ENGLISH.toString(), englishFileHandle, Locale.ENGLISH, false);
        } else if (lang.equalsIgnoreCase(CoreLanguageManager.LANG.RUSSIAN.toString())) {
            FileHandle russianFileHandle = Gdx.files.internal("i18n/strings_ru_RU");
            mLanguageManager.loadLanguageIfNotExist(CoreLanguageManager.LANG.RUSSIAN.toString(), russianFileHandle, new Locale("ru", "RU"), false);
        } else {
            FileHandle englishFileHandle = Gdx.files.internal("i18n/strings_en");
            mLanguageManager.loadLanguageIfNotExist(CoreLanguageManager.LANG.ENGLISH.toString(), englishFileHandle, Locale.ENGLISH, false);
            // lang is rewritten so that the saved current language names the bundle that was
            // actually loaded, not the unsupported code.
            lang = CoreLanguageManager.LANG.ENGLISH.toString();
        }
        saveCurrentLanguage(lang);
    }

    public CoreLanguageManager getLanguageManager() {
        return mLanguageManager;
    }

    public String getStringFromI18N(String key) {
        // Returns an empty string rather than null when no language manager exists yet.
        return mLanguageManager != null ? mLanguageManager.getStringCurrentBundle(key) : "";
    }

    public String getStringFromI18N(String key, Object... params) {
        return mLanguageManager != null ? mLanguageManager.getStringCurrentBundle(key, params) : "";
    }

    public void saveCurrentLanguage(String lang) {
        if (mLanguageManager != null) {
            mLanguageManager.setCurrentLanguage(lang);
        }
    }

    public String getCurrentLanguagePrefs() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void pause() {
        CoreUtils.write(TAG, "Pause");
        super.pause();
        // Statistics are loaded only after assets finish in render(), so a pause during loading
        // skips the save and does not write data that was never read.
        if (isAssetsLoaded)
            GameStatController.getInstance().saveDataToStorage(this, true);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void dispose() {
        CoreUtils.write(TAG, "Disposing");
        // super.dispose() lets the current screen release its own resources first, before the
        // shared batch, fonts, sounds and assets are freed.
        super.dispose();
        batch.dispose();
        font.dispose();
        // dispose fonts
        CoreFonts.defFont.dispose();
        CoreFonts.aboutFont.dispose();
        GameSoundManager.dispose();
        Assets.dispose();
        GameShopManager.getInstance().dispose();
        // Music is null-checked here, but the batch and font above are not.
        if (mGameMusicManager != null) mGameMusicManager.dispose();
        GameDialogManager.getInstance().dispose();
    }

    //Android Action
    public void exit() {
        Gdx.app.exit();
    }

    public void sendEmail() {
        if (mMainActionResolver != null)
            mMainActionResolver.callAndroidSendEmailIntent("Problem/Question/Suggestion", "Test");
    }

    public void openBrowserUrl(String url) {
        if (mMainActionResolver != null)
            mMainActionResolver.callAndroidShowInBrowser(url);
    }

    public void buyCoins() {
        if (mIabActionResolver != null)
            mIabActionResolver.buyGold();
    }

    public void buyNoAds() {
        if (mIabActionResolver != null)
            mIabActionResolver.buyRemoveAds();
    }

    public void onPremiumVersionBuyed(boolean isPremium) {
        CoreUtils.write(TAG, "onPremiumVersionBuyed");
        Screen screen = getScreen();
        // Only the screen with id 2 reacts to a premium purchase. It is cast to MainScreen, and
        // any other screen ignores the event.
        if (screen instanceof AbstractScreen) {
            int screenId = ((AbstractScreen) screen).getScreenId();
            switch (screenId) {
                // main menu screen
                case 2:
                    ((MainScreen) screen).onPremiumBuyed(isPremium);
                    break;
            }
        }
    }

    public boolean isPremiumVersion() {
        // Reports non-premium when there is no in-app billing resolver, so banner ads stay enabled
        // in that case.
        return mIabActionResolver != null ? mIabActionResolver.isPremium() : false;
    }

    public void addCoins() {
        // Adds the fixed GOLD_SKU_AMOUNT from CoreB2Constants to the player's gold through the
        // statistics controller.
        GameStatController.getInstance().changeGolAmount(CoreB2Constants.GOLD_SKU_AMOUNT, true);
    }

    public void postAchivementLevel(int level) {
        if (mMainActionResolver != null)
            mMainActionResolver.callAndroidOpenLevelAchivement(level);
    }

    public void registerAdsListener(IAdsGameListener listener, boolean isVideo) {
        // A null listener or a null resolver makes this a no-op; unregisterAdsListener uses the
        // same guard.
        if (listener != null && mMainActionResolver != null)
            mMainActionResolver.callAndroidRegisterAdsListener(listener, isVideo);
    }

    public void unregisterAdsListener(IAdsGameListener listener, boolean isVideo) {
        if (listener != null && mMainActionResolver != null)
            mMainActionResolver.callAndroidUnregisterAdsListener(listener, isVideo);
    }

    public void showLeaderBoard() {
        if (mIabActionResolver != null)
            mIabActionResolver.callAndroidGetLeaderboardGPGS();
    }

    public void submitScore(int score) {
        if (mIabActionResolver != null)
            mIabActionResolver.callAndroidToSubmitScore(score);
    }

    public void playMusic(GameMusicManager.MusicType musicType) {
        if (mGameMusicManager != null) {
            mGameMusicManager.play(musicType);
        }
    }

    public void resumeMusic(GameMusicManager.MusicType musicType) {
        if (mGameMusicManager != null) {
            // If the track played last differs from the requested one, that track is started fresh
            // through playMusic. If it is the same track, it resumes from where it paused.
            GameMusicManager.MusicType playingLast = mGameMusicManager.getMusicBeingPlayed();
            if (playingLast != musicType) {
                playMusic(musicType);
            } else {
                mGameMusicManager.resume();
            }
        }
    }

    public void pauseMusic() {
        if (mGameMusicManager != null) {
            mGameMusicManager.pause();
        }
    }

    public void stopMusic() {
        if (mGameMusicManager != null) {
            mGameMusicManager.stop();
        }
    }

    public void enableSound(boolean enable) {
        if (mGameSettingsManager != null) {
            mGameSettingsManager.setSoundEnabled(enable);
        }
        // The sound manager is switched even when there is no settings manager, so only saving the
        // choice is skipped.
        GameSoundManager.setEnabled(enable);
    }

    public void enableMusic(boolean enable) {
        if (mGameSettingsManager != null) {
            mGameSettingsManager.setMusicEnabled(enable);
        }
        if (mGameMusicManager != null) {
            mGameMusicManager.setEnabled(enable);
        }
        // After the setting is saved and the music manager switched, the current screen is told to
        // start or stop its own music loop, so the change is heard at once.
        Screen screen = getScreen();
        if (screen instanceof AbstractScreen) {
            if (enable) {
                ((AbstractScreen) screen).playMusicLoop();
            } else {
                ((AbstractScreen) screen).stopMusicLoop();
            }
        }
    }

    public boolean isMusicEnabled() {
        // Defaults to enabled while the settings manager does not exist yet; isSoundEnabled does
        // the same.
        return mGameSettingsManager != null ? mGameSettingsManager.isMusicEnabled() : true;
    }

    public boolean isSoundEnabled() {
        return mGameSettingsManager != null ? mGameSettingsManager.isSoundEnabled() : true;
    }

    /**
     * game stuff
     */
    SpriteBatch batch;

    public BitmapFont font;
    /**
     * Latches once the asset manager finishes, so the one-time setup in render() runs only once.
     * pause() also reads it.
     */
    boolean isAssetsLoaded = false;
    float _oneSec = 1.0f;

    /**
     * temp stuff
     */
    StringBuilder builder;

}

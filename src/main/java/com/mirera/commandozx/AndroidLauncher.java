/*
 * Android entry activity: onCreate builds the game helper, the analytics tracker, the platform
 * resolvers and MyGame. It then registers three ad listeners each for banner and video, creates
 * the AdvertisingHandler and puts the libGDX view into a RelativeLayout that LayoutSizeView
 * watches for size changes. The lifecycle callbacks pass start, stop and activity results to
 * GameHelper, and resume, pause and destroy to the AdvertisingHandler. The remaining public
 * methods let callers ask whether a game dialog is open, close the focused one on the render
 * thread, or exit.
 */
package com.mirera.commandozx;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.mirera.commandozx.desktop.DesktopPlatformResolver;
import com.mirera.commandozx.game.huds.dialogs.GameDialog;
import com.mirera.commandozx.game.managers.ApplicationBundle;
import com.mirera.commandozx.handlers.AdvertisingHandler;
import com.mirera.commandozx.handlers.TrackerHandler;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.resolvers.HideAdsResolver;
import com.mirera.commandozx.resolvers.MainPlatformResolver;
import com.mirera.commandozx.resolvers.ShowAdsResolver;
import com.mirera.commandozx.resolvers.StatusAdsResolver;
import com.mirera.commandozx.resolvers.TrackerPlatformResolver;
import com.mirera.commandozx.utils.basegameutils.GameHelper;

/**
 * The Android start: builds the platform resolvers and MyGame, and shows the game's view inside
 * {@link #layout}.
 */
public class AndroidLauncher extends AndroidApplication {
    private static final String TAG = "AndroidLauncher";

    /**
     * Root view that holds the game view added in onCreate; LayoutSizeView wraps it, so the game
     * learns when its size changes.
     */
    public RelativeLayout layout;
    private GameHelper mGameHelper;
    private AdvertisingHandler mAdvertisingHandler;
    private MainPlatformResolver mMainPlatformResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        TrackerHandler trackerHandler = new TrackerHandler(this, MyApplication.TrackerName.APP_TRACKER);
        TrackerPlatformResolver trackerResolver = new TrackerPlatformResolver(this, trackerHandler);
        mMainPlatformResolver = new MainPlatformResolver(this);
        // Created before MyGame because the LayoutSizeView handed to ApplicationBundle registers a
        // layout listener on it in its constructor.
        layout = new RelativeLayout(this);
        // The display's pixel size is only the game's starting size; later size changes of the
        // layout arrive through LayoutSizeView.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Billing is the unpaid stand-in: never premium, no purchase succeeds.
        MyGame game = new MyGame(mMainPlatformResolver, trackerResolver, new DesktopPlatformResolver(),
                new ApplicationBundle(new LayoutSizeView(layout)), metrics.widthPixels, metrics.heightPixels);
        // MyGame's constructor makes the ad managers these are registered with.
        game.addAdvertisingBannerListener(new ShowAdsResolver(this));
        game.addAdvertisingBannerListener(new HideAdsResolver(this));
        game.addAdvertisingBannerListener(new StatusAdsResolver(this));
        game.addAdvertisingVideoListener(new ShowAdsResolver(this));
        game.addAdvertisingVideoListener(new HideAdsResolver(this));
        game.addAdvertisingVideoListener(new StatusAdsResolver(this));
        // Built after the listeners are registered and after MyGame exists; its constructor starts
        // loading both banner and video ads straight away.
        mAdvertisingHandler = new AdvertisingHandler(this, game, trackerHandler);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Both sensors are switched off, so libGDX does not listen to them.
        config.useAccelerometer = false;
        config.useCompass = false;
        // initializeForView starts the libGDX application for game and returns its view, which
        // goes into the layout instead of being set directly as content.
        layout.addView(initializeForView(game, config));
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGameHelper.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdvertisingHandler.resume(this);
    }

    @Override
    protected void onPause() {
        // Ads are paused before the activity's own pause, the reverse of onResume, where the super
        // call comes first.
        mAdvertisingHandler.pause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ad managers are destroyed before the activity itself is torn down.
        mAdvertisingHandler.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result also reaches GameHelper after the activity's own handling.
        mGameHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The super call is not made, so Back does not finish the activity here; it only shows the
        // exit hint through the platform resolver.
        mMainPlatformResolver.showExitToast(getString(R.string.exit_hint));
    }

    public boolean isDialogNotOpened() {
        return GameDialogManager.getInstance().isNoDialogVisible();
    }

    public void closeGame() {
        // exit() asks libGDX to close the application rather than calling finish() directly.
        exit();
    }

    public void closeFocusedDialog() {
        // Dialogs live in the game's scene, so the lookup and the close run on the libGDX render
        // thread through postRunnable, whichever thread calls this method.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameDialog dialog = GameDialogManager.getInstance().getCurrentFocusedDialog();
                // With no focused dialog there is nothing to close.
                if (dialog != null) {
                    dialog.close();
                }
            }
        });
    }

    public AdvertisingHandler getAdvertisingHandler() {
        return mAdvertisingHandler;
    }

    public GameHelper getGameHelper() {
        return mGameHelper;
    }
}

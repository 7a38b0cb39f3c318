/*
 * Robolectric tests that start AndroidLauncher under a recording application and drive it through
 * MyGame. They cover back-press handling, the email and browser intents, ad callbacks, achievement
 * unlocks and analytics hits. The helpers drain the main looper, cast the launcher's listener to
 * MyGame, and read the hits the application recorded, newest last. Every test builds its own
 * launcher. Tests that replace shared state (the achievements client, the dialog manager's maps, a
 * local HTTP server) put it back in finally.
 */
package com.mirera.commandozx;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.mirera.commandozx.game.huds.dialogs.GameDialog;
import com.mirera.commandozx.interfaces.IAdsGameListener;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.advertising.CoreAdvertisingManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Android start under Robolectric: the launcher's own wiring, driven as the game drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RecordingApplication.class)
public class AndroidLauncherTest {

    /**
     * Runs every task queued on the main looper, so posted UI work finishes before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MyGame game(AndroidLauncher launcher) {
        return (MyGame) launcher.getApplicationListener();
    }

    /**
     * Hits are kept in arrival order as key-value maps; lastHit throws if none were recorded.
     */
    private static List<Map<String, String>> hits() {
        return ((RecordingApplication) RuntimeEnvironment.getApplication()).hits;
    }

    private static Map<String, String> lastHit() {
        return hits().get(hits().size() - 1);
    }

    @Test
    public void secondBackPressWithinTheHintClosesTheGame() {
        // setupActivity runs the activity through create, start and resume.
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        // The first press only shows the view tagged "exit" and leaves the activity running.
        launcher.onBackPressed();
        idle();
        assertNotNull(launcher.layout.findViewWithTag("exit"));
        assertFalse(launcher.isFinishing());
        // Advances the looper clock by 100 ms, so the second press falls within the hint's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        launcher.onBackPressed();
        idle();
        assertTrue(launcher.isFinishing());
    }

    /**
     * A game dialog on screen. A real one needs GL to build, so this one is made without running
     * its constructor and put where GameDialogManager keeps its open dialogs.
     */
    public static class OpenDialog extends GameDialog {
        /**
         * Records that close was called instead of running GameDialog's real close.
         */
        boolean closed;

        public OpenDialog() {
            super(null);
        }

        @Override
        public void close() {
            closed = true;
        }

        public Table initTable(TextureAtlas atlas) { return null; }
        public Drawable getBackgroundDrawable(Skin skin) { return null; }
        public Drawable getImageDrawable(Skin skin) { return null; }
        public void initButtonRow(Table table) { }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void backPressWithADialogOpenClosesTheDialog() throws Exception {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        // The serialization constructor built from Object's no-arg constructor allocates an
        // OpenDialog without running GameDialog's or OpenDialog's constructors or field
        // initializers; closed starts as false by default.
        OpenDialog dialog = (OpenDialog) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(OpenDialog.class, Object.class.getDeclaredConstructor()).newInstance();
        GameDialogManager manager = GameDialogManager.getInstance();
        // These names must match GameDialogManager's private fields; renaming either there makes
        // this throw NoSuchFieldException.
        Field opened = GameDialogManager.class.getDeclaredField("openedDialogs");
        Field ids = GameDialogManager.class.getDeclaredField("mOpenedDialogsId");
        opened.setAccessible(true);
        ids.setAccessible(true);
        ((Map<Integer, GameDialog>) opened.get(manager)).put(7, dialog);
        ((LinkedList<Integer>) ids.get(manager)).addFirst(7);
        // At this point the dialog is registered under id 7, both in the map and first in the id
        // list.
        try {
            launcher.onBackPressed();
            idle();
            // There is no exit hint, because the press went to the dialog.
            assertNull(launcher.layout.findViewWithTag("exit"));
            // The back press queues the close on the launcher's runnables for the game thread;
            // running them by hand here delivers it.
            for (Runnable gameThreadTask : launcher.getRunnables()) gameThreadTask.run();
            assertTrue(dialog.closed);
            assertFalse(launcher.isFinishing());
        } finally {
            // In finally, so the singleton holding the fake dialog is disposed even when an
            // assertion fails.
            manager.dispose();
        }
    }

    @Test
    public void sendEmailOffersAChooserWithTheVersionInTheSubject() {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        // A fake mail app with a mailto SENDTO filter lets the package manager resolve the email
        // intent.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(mailApp, filter);

        game(launcher).sendEmail();

        // Expects a chooser started for result with request code 1010, wrapping the email intent
        // as EXTRA_INTENT.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        assertEquals(1010, started.requestCode);
        Intent email = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The exact subject, including the space before the closing parenthesis.
        assertEquals("Problem/Question/Suggestion (v 1.0 )", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void browserUrlStartsActionView() {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        // The URL must arrive unchanged as the ACTION_VIEW intent's data.
        game(launcher).openBrowserUrl("https://example.com/terms");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/terms", started.getDataString());
    }

    @Test
    public void endScreenAdRequestReachesTheManagerAndItsCallbacksReachTheListener() throws Exception {
        // Started before the activity, so the ads-config request made during startup finds a
        // server.
        HttpServer server = AdsConfigServer.start(RuntimeEnvironment.getApplication());
        try {
            AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
            String adsAction = launcher.getString(R.string.ga_ads_action);
            // Waits until the latest hit carries the ads action, then checks its label.
            AdsConfigServer.waitFor(() -> !hits().isEmpty() && adsAction.equals(lastHit().get("&ea")));
            assertEquals(launcher.getString(R.string.ga_ads_label_mm_med_filled), lastHit().get("&el"));

            final List<String> events = new ArrayList<>();
            IAdsGameListener endScreen = new IAdsGameListener() {
                @Override
                public void onAdsShow(boolean isVideo) {
                    // Records what the banner listener answers for STATYS at the moment show is
                    // reported; the expected list wants true.
                    events.add("show, showing=" + MyGame.advertisingBannerListener.call(CoreAdvertisingManager.Type.STATYS, false));
                }

                @Override
                public void onAdsHide(boolean isVideo) {
                    events.add("hide");
                }

                @Override
                public void onAdsError(boolean isVideo) {
                    events.add("error");
                }
            };
            game(launcher).registerAdsListener(endScreen, false);
            game(launcher).showADSBanner();
            idle();
            // Expects show, with the answer true, then hide, and no error, all delivered within
            // one looper drain.
            assertEquals("[show, showing=true, hide]", events.toString());
        } finally {
            // Stops the server at once, with no grace period.
            server.stop(0);
        }
    }

    @Test
    public void rankLevelUnlocksItsAchievementOnlyWhenSignedIn() {
        // Keeps the controller so the activity can be paused and stopped later.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher launcher = controller.get();
        idle();
        final List<String> unlocked = new ArrayList<>();
        Achievements playGames = Games.Achievements;
        // Replaced by a lambda that collects the unlocked ids; the original is restored in
        // finally.
        Games.Achievements = (client, id) -> unlocked.add(id);
        try {
            // Level 3 must unlock exactly the achievement named by
            // g_play_achivement_sergeant_stuff.
            game(launcher).postAchivementLevel(3);
            assertEquals(List.of(launcher.getString(R.string.g_play_achivement_sergeant_stuff)), unlocked);
            // After pause and stop the helper is signed out, so level 4 must unlock nothing and
            // the list stays at one id.
            controller.pause().stop();
            assertFalse(launcher.getGameHelper().isSignedIn());
            game(launcher).postAchivementLevel(4);
            assertEquals(1, unlocked.size());
        } finally {
            Games.Achievements = playGames;
        }
    }

    @Test
    public void networkAvailableEventCarriesCategoryActionAndLabel() {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        game(launcher).mTrackerActionResolver.sendTrackerNetworkAvailableEvent(true);
        Map<String, String> hit = lastHit();
        // Hit keys: &ec is the category (expected as the string "1"), &ea the action and &el the
        // label; true selects the connected label.
        assertEquals("1", hit.get("&ec"));
        assertEquals(launcher.getString(R.string.ga_action_network_available), hit.get("&ea"));
        assertEquals(launcher.getString(R.string.ga_label_network_available_connected), hit.get("&el"));
    }

    @Test
    public void inAppTryEventIsLabelledTryToBuy() {
        AndroidLauncher launcher = Robolectric.setupActivity(AndroidLauncher.class);
        // true selects the try-to-buy label.
        game(launcher).mTrackerActionResolver.sendTrackerInAppEvent(true);
        assertEquals(launcher.getString(R.string.ga_inapp_label_trytobuy), lastHit().get("&el"));
    }
}

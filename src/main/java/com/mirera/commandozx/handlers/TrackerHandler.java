/*
 * Wraps a Google Analytics tracker taken from the application singleton and turns game, purchase,
 * ad, push, network and screen events into analytics hits. Each track method builds an event
 * through initEventBuilder, which stamps the app version code as the category. It then sets an
 * action and a label read from string resources, plus a numeric value. Every send except the raw
 * send(Map) is gated by isOk, which needs a context, a tracker and a live connection, so hits
 * raised while offline are not sent. The context field is shared by getString, isConnected and
 * isNotificationDisabled, and each falls back to a default when it is null.
 */
package com.mirera.commandozx.handlers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.Tracker;
import com.mirera.commandozx.MyApplication;
import com.mirera.commandozx.MyApplication.TrackerName;
import com.mirera.commandozx.R;
import com.mirera.commandozx.utils.Connectivity;
import com.mirera.commandozx.utils.Utils;

import java.util.Map;

public class TrackerHandler {
    /**
     * Log tag for the Utils.writeLog calls in this class.
     */
    private static final String TAG = "TrackerHandler";
    /**
     * May be null; every helper that reads it checks for null first, and isOk refuses to send
     * without it.
     */
    private Context mContext;
    private TrackerName trackerName;
    /**
     * Shared by all track methods; if the application returns none it stays null, isOk is then
     * false and nothing is sent.
     */
    private Tracker tracker;

    public TrackerHandler(Context mContext, TrackerName trackerName) {
        this.mContext = mContext;
        this.trackerName = trackerName;
        // Runs only here, so the tracker is fixed for this handler's lifetime.
        initTraker(trackerName);
    }

    private void initTraker(TrackerName trackerName) {
        // The null check keeps an existing tracker; when called from the constructor the field is
        // still null, so the lookup always runs.
        if (tracker == null) {
            tracker = MyApplication.getInstance().getTracker(trackerName);
        }
    }

    public void trackNetworkType() {
        if (isOk()) {
            // Reached only after isOk has confirmed a context and a live connection.
            NetworkInfo networkInfo = Connectivity.getNetworkInfo(mContext);
            int networkType = networkInfo.getType();
            EventBuilder builder = initEventBuilder();
            builder.setAction(getString(R.string.ga_action_network_type));
            // Any network type other than TYPE_MOBILE gets the Wi-Fi label, not only Wi-Fi itself.
            builder.setLabel(networkType == ConnectivityManager.TYPE_MOBILE ? getString(R.string.ga_label_network_type_mobile) : getString(R.string.ga_label_network_type_wifi));
            // The value is fixed at 1, so the hit carries a count of one.
            builder.setValue(1);
            tracker.send(builder.build());
        }
    }

    public void trackGameStats(GameStats typeStat, long value) {
        // Logged before the isOk check, so the attempt shows in the log even when nothing is sent.
        Utils.writeLog(TAG, "isOk? " + isOk() + " trackGameStats " + typeStat.toString() + " " + value);
        if (isOk()) {
            EventBuilder builder = initEventBuilder();
            builder.setAction(getString(R.string.ga_gamestats_action));
            // Each of the three GameStats constants maps to its own label, and the caller's value
            // is sent unchanged: GameTime with 120 gives the time label and value 120.
            switch (typeStat) {
                case MaxLevel:
                    builder.setLabel(getString(R.string.ga_gamestats_label_level));
                    break;
                case GameTime:
                    builder.setLabel(getString(R.string.ga_gamestats_label_time));
                    break;
                case GameCount:
                    builder.setLabel(getString(R.string.ga_gamestats_label_count));
                    break;
            }
            builder.setValue(value);
            tracker.send(builder.build());
        }
    }

    public void trackInApp(InApp typeAction) {
        if (isOk()) {
            // Unlike trackGameStats, this logs only once the hit is going to be sent.
            Utils.writeLog(TAG, "trackInApp: " + typeAction);
            EventBuilder builder = initEventBuilder();
            builder.setAction(getString(R.string.ga_inapp_action));
            // Both InApp constants have a label, and the value is always 1.
            switch (typeAction) {
                case Visits:
                    builder.setLabel(getString(R.string.ga_inapp_label_visits));
                    break;
                case Try_to_Buy:
                    builder.setLabel(getString(R.string.ga_inapp_label_trytobuy));
                    break;
            }
            builder.setValue(1);
            tracker.send(builder.build());
        }
    }

    public void trackAds(ADS type) {
        if (isOk()) {
            Utils.writeLog(TAG, "trackAds: " + type);
            EventBuilder builder = initEventBuilder();
            builder.setAction(getString(R.string.ga_ads_action));
            // Each of the ten ADS constants maps to its own filled or no-fill label; the value is
            // always 1, so each call records one outcome.
            switch (type) {
                case MU_Mediation_FILLED:
                    builder.setLabel(getString(R.string.ga_ads_label_mu_med_filled));
                    break;
                case MU_Mediation_NOFILL:
                    builder.setLabel(getString(R.string.ga_ads_label_mu_med_nofill));
                    break;
                case MU_Marketplace_FILLED:
                    builder.setLabel(getString(R.string.ga_ads_label_mu_mar_filled));
                    break;
                case MU_Marketplace_NOFILL:
                    builder.setLabel(getString(R.string.ga_ads_label_mu_mar_nofill));
                    break;
                case AM_Native_FILLED:
                    builder.setLabel(getString(R.string.ga_ads_label_am_native_filled));
                    break;
                case AM_Native_NOFILL:
                    builder.setLabel(getString(R.string.ga_ads_label_am_native_nofill));
                    break;
                case MM_MEDIATION_FILLED:
                    builder.setLabel(getString(R.string.ga_ads_label_mm_med_filled));
                    break;
                case MM_MEDIATION_NOFILL:
                    builder.setLabel(getString(R.string.ga_ads_label_mm_med_nofill));
                    break;
                case CO_FILLED:
                    builder.setLabel(getString(R.string.ga_ads_label_co_med_filled));
                    break;
                case CO_NOFILL:
                    builder.setLabel(getString(R.string.ga_ads_label_co_med_nofill));
                    break;
            }
            builder.setValue(1);
            tracker.send(builder.build());
        }
    }

    /**
     * The push type is always logged; the event is sent only when isOk holds, whatever the type.
     */
    public void trackPush(PUSH pushType, boolean isFromNotification) {
        Utils.writeLog(TAG, "trackPush: " + pushType);
        // The builder and its labels are prepared before isOk. With a null context getString
        // yields empty labels, but isOk then blocks the send.
        EventBuilder builder = initEventBuilder();
        builder.setAction(getString(R.string.ga_push_action));
        switch (pushType) {
            case ENABLED:
                builder.setLabel(getString(R.string.ga_push_label_enabled));
                // For ENABLED the value is 1 when the package is listed among the enabled
                // notification listeners and 0 otherwise. DISABLED sends the inverse, so with the
                // package listed it sends 0.
                builder.setValue(isNotificationDisabled() ? 0 : 1);
                break;
            case DISABLED:
                builder.setLabel(getString(R.string.ga_push_label_disabled));
                builder.setValue(isNotificationDisabled() ? 1 : 0);
                break;
            case RESULT:
                builder.setLabel(getString(R.string.ga_push_label_result));
                // For RESULT the value simply mirrors the caller's flag.
                builder.setValue(isFromNotification ? 1 : 0);
                Utils.writeLog(TAG, "trackPush: is from notify " + (isFromNotification ? 1 : 0));
                break;
        }
        if (isOk()) {
            tracker.send(builder.build());
        }
    }

    /**
     * Reports true by default, including when the context is null or the secure setting is
     * missing.
     */
    private boolean isNotificationDisabled() {
        boolean isDisabled = true;
        if (mContext != null) {
            // The setting lists the enabled notification listeners; the test below is a plain
            // substring match against this app's package name.
            String listeners = Settings.Secure.getString(mContext.getContentResolver(),
                    "enabled_notification_listeners");
            final String packageName = mContext.getPackageName();

            if (listeners != null && listeners.contains(packageName)) {
                isDisabled = false;
            }
        }
        return isDisabled;
    }

    private EventBuilder initEventBuilder() {
        EventBuilder builder = new HitBuilders.EventBuilder();
        // Every event built here shares the app version code as its category.
        builder.setCategory(MyApplication.getInstance().getAppVersionCode());
        return builder;
    }

    public void trackScreenName(String screenName) {
        if (isOk()) {
            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
            // The screen name is set on the shared tracker, so it also applies to later hits from
            // that tracker, not only to this screen view.
            tracker.setScreenName(screenName);
            tracker.send(builder.build());
        }
    }

    private String getString(int res) {
        // Falls back to an empty string when there is no context, instead of throwing.
        String result = "";
        if (mContext != null) {
            result = mContext.getString(res);
        }
        return result;
    }

    public void send(Map<String, String> inputParams) {
        // Only the tracker is checked here, not the context or connectivity, so the raw parameter
        // map is forwarded even when offline.
        if (tracker != null) {
            tracker.send(inputParams);
        }
    }

    private boolean isConnected() {
        boolean result = false;
        // Without a context the connection is treated as down.
        if (mContext != null) {
            result = Connectivity.isConnected(mContext);
        }
        return result;
    }

    private boolean isOk() {
        // Short-circuits left to right, so connectivity is queried only when both the context and
        // the tracker exist.
        return (mContext != null && tracker != null && isConnected());
    }

    /**
     * Chooses which label trackGameStats attaches to the caller's value.
     */
    public enum GameStats {
        GameCount,
        GameTime,
        MaxLevel
    }

    /**
     * Chooses the in-app label; trackInApp always sends the value 1.
     */
    public enum InApp {
        Visits,
        Try_to_Buy
    }

    /**
     * Ten ad outcomes, each mapped by trackAds to its own label.
     */
    public enum ADS {
        MU_Mediation_FILLED,             /* Mediation filled  */
        MU_Mediation_NOFILL,             /* Mediation no Fill */
        MU_Marketplace_FILLED,             /* Marketplace filled  */
        MU_Marketplace_NOFILL,             /* Marketplace no Fill */
        AM_Native_FILLED,
        AM_Native_NOFILL,
        MM_MEDIATION_FILLED,
        MM_MEDIATION_NOFILL,
        CO_FILLED,
        CO_NOFILL
    }

    /**
     * ENABLED and DISABLED send the notification-listener state, while RESULT sends the caller's
     * flag.
     */
    public enum PUSH {
        ENABLED,
        DISABLED,
        RESULT
    }


}

/*
 * Forwards analytics events from the game code to a TrackerHandler and skips every event when no
 * handler was given. Screen-name and network-type events are passed straight through. The
 * network-availability event is built here from string resources, and the in-app event is sent
 * only while the device is online. The level, game-count and play-time methods have empty bodies
 * and send or save nothing.
 */
package com.mirera.commandozx.resolvers;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.mirera.commandozx.MyApplication;
import com.mirera.commandozx.R;
import com.mirera.commandozx.handlers.TrackerHandler;
import com.mirera.commandozx.platform.ITrackerActionResolver;
import com.mirera.commandozx.utils.Connectivity;

public class TrackerPlatformResolver implements ITrackerActionResolver {
    private static final String TAG = "TrackerPlatformResolver";
    private Context mContext;
    private TrackerHandler mHandler;

    public TrackerPlatformResolver(Context context, TrackerHandler mTrackerLoadHandler) {
        this.mContext = context;
        this.mHandler = mTrackerLoadHandler;
    }

    @Override
    public void sendTrackerScreenNameEvent(String GameScreen) {
        if (mHandler != null) {
            mHandler.trackScreenName(GameScreen);
        }
    }

    @Override
    public void sendTrackerNetworkTypeEvent() {
        if (mHandler != null) {
            mHandler.trackNetworkType();
        }
    }

    /**
     * Builds one event with the app version code as its category and a value of 1; with available
     * true, it carries the connected label under the network-available action.
     */
    @Override
    public void sendTrackerNetworkAvailableEvent(boolean available) {
        if (mHandler != null) {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.setCategory(MyApplication.getInstance().getAppVersionCode());
            eventBuilder.setAction(getString(R.string.ga_action_network_available));
            eventBuilder.setLabel(available ? getString(R.string.ga_label_network_available_connected) : getString(R.string.ga_label_network_available_unconnected));
            eventBuilder.setValue(1);
            mHandler.send(eventBuilder.build());
        }
    }

    @Override
    public void sendTrackerCurrentLevelEvent() {
    }

    @Override
    public void saveCurrentLevelPrefs(int currentLevel) {
    }

    /**
     * With isTry true it records a purchase attempt, and with false a visit; nothing is sent when
     * Connectivity reports no connection.
     */
    @Override
    public void sendTrackerInAppEvent(boolean isTry) {
        if (mHandler != null) {
            if (Connectivity.isConnected(mContext)) {
                mHandler.trackInApp(isTry ? TrackerHandler.InApp.Try_to_Buy : TrackerHandler.InApp.Visits);
            }
        }
    }

    @Override
    public void sendTrackerGameCountEvent() {
    }

    @Override
    public void saveGameCount() {
    }

    @Override
    public void sendTrackerGameTimeEvent() {
    }

    @Override
    public void saveGameTime(long currentTimeMillis) {
    }

    /**
     * Returns an empty string instead of failing when no context was given.
     */
    private String getString(int stringRes) {
        return mContext != null ? mContext.getString(stringRes) : "";
    }
}

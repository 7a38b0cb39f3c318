/*
 * Application subclass kept as a static singleton: onCreate stores the instance and records
 * whether the Play Store installed the app. The other methods answer install questions: the paid
 * flag from resources, the API level, whether Play Services is present, and the version code.
 * Analytics trackers are created lazily, one for each TrackerName, and cached.
 */
package com.mirera.commandozx;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The manifest's application: what the Android side asks about the install, and the analytics
 * trackers, one for each name.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    private static final String GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * Set in onCreate; null until the application has been created.
     */
    private static MyApplication instance;

    public boolean isInstalledFromGoogleMarket = false;
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public enum TrackerName {
        APP_TRACKER
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The installer name can be null, for example for sideloaded installs; calling equals on
        // the constant turns that case into false without a null check.
        isInstalledFromGoogleMarket = GOOGLE_PLAY_STORE_PACKAGE.equals(getPackageManager().getInstallerPackageName(getPackageName()));
    }

    public boolean isPaidVersion() {
        return getResources().getBoolean(R.bool.is_paid_version);
    }

    public boolean isApi16Less() {
        return Build.VERSION.SDK_INT < 16;
    }

    /**
     * Only checks that the Play Services package exists, not its version or whether it is enabled.
     */
    public boolean isGooglePlayInstalled() {
        try {
            getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getAppVersionCode() {
        try {
            return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the result is an empty string instead of an exception.
            return "";
        }
    }

    /**
     * synchronized so that two threads asking for the same name at once do not build two trackers;
     * the tracking id comes from resources.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        Tracker tracker = mTrackers.get(trackerName);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
            mTrackers.put(trackerName, tracker);
        }
        return tracker;
    }
}

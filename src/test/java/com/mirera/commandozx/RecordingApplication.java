/*
 * Replaces the application's analytics tracker with one that stores every hit map it is sent, so
 * tests can check what was tracked; any tracker name returns this same recording tracker.
 */
package com.mirera.commandozx;

import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The application with a tracker that keeps the hits sent to it. */
public class RecordingApplication extends MyApplication {
    /**
     * A copy-on-write list lets hits added on another thread be read safely by the test.
     */
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();
    private final Tracker tracker = new Tracker() {
        @Override
        public void send(Map<String, String> params) {
            hits.add(params);
        }
    };

    @Override
    public synchronized Tracker getTracker(TrackerName trackerName) {
        return tracker;
    }
}

// Stand-in for Google Analytics' Tracker (play-services-analytics). No analytics service here: a
// sent hit goes nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}

// Stand-in for AdColony's SDK entry point (com.jirbo.adcolony.AdColony). No ad network here: there is
// nothing to configure, no zone changes availability and no reward is granted, so the listeners are
// never called.
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}

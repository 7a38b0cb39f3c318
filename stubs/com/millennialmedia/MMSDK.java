// Stand-in for Millennial Media's MMSDK: its ads come through the MoPub stand-in, so there is
// nothing to set up.
package com.millennialmedia;

import android.app.Activity;

public class MMSDK {
    public static void initialize(Activity activity) {
    }
}

// Stand-in for GameHelper of Google's BaseGameUtils sample (Play Games sign-in): like the real one it
// connects its GoogleApiClient on start and disconnects on stop; signed in means connected.
package com.mirera.commandozx.utils.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 0x01;

    private final GoogleApiClient mGoogleApiClient = new GoogleApiClient();

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void onStart(Activity activity) {
        mGoogleApiClient.connect();
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public boolean isConnecting() {
        return mGoogleApiClient.isConnecting();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }
}

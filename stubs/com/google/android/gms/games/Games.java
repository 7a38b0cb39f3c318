// Stand-in for Play Games' Games (play-services-games): the Achievements entry point. No Play Games
// service here: unlocking goes nowhere.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;

public final class Games {
    public static Achievements Achievements = new Achievements() {
        @Override
        public void unlock(GoogleApiClient apiClient, String id) {
        }
    };
}

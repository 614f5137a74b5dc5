// Stand-in for Google Play Games: achievements and leaderboards kept in the client, intents that name what they show.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    public static final class AchievementsApi {
        public void unlock(GoogleApiClient client, String id) {
            client.achievements.add(id);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static final class LeaderboardsApi {
        /**
         * Keeps only the higher score per leaderboard in the client, whereas the real API submits
         * each score to the Play Games servers.
         */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = client.scores.get(leaderboardId);
            if (best == null || score > best)
                client.scores.put(leaderboardId, score);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}

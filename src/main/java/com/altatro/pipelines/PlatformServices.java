/*
 * Platform hooks that the shared game code calls for purchases, ads, achievements, leaderboards
 * and screen logging; PipelineGame keeps the instance it is given in a static field.
 */
package com.altatro.pipelines;

import com.altatro.pipelines.type.AdType;

import java.util.List;

public interface PlatformServices {
    void buyProduct(Product product, CompletionListener listener);
    void hideAd(AdType type);
    void unlockAchievement(String achievementId);
    void submitScore(String leaderboardId, long score);
    void logScreen(String screenName);
    int getAdHeight();
    List<String> getPurchases();
    void showScores();
    void showAchievements();
}

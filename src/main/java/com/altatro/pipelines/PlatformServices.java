package com.altatro.pipelines;

import com.altatro.pipelines.type.AdType;

import java.util.List;

/**
 * Platform hooks that the shared game code calls through PipelineGame.platform.
 */
public interface PlatformServices {
    void buyProduct(Product product, CompletionListener listener);
    void showAd(AdType type);
    void openUrl(String url);
    void submitScore(String leaderboardId, long score);
    void unlockItem(String itemId);
    int getCoins();
    List<String> getPurchases();
    void restorePurchases();
    void rateApp();
}

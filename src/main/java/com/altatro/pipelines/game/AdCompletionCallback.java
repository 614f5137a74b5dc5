package com.altatro.pipelines.game;

import com.badlogic.gdx.Gdx;
import com.altatro.pipelines.CompletionListener;
import com.altatro.pipelines.PipelineGame;
import com.altatro.pipelines.PipelinePrefs;
import com.altatro.pipelines.type.AdType;

/**
 * After the remove-ads purchase: turns ads off in the saved prefs, hides the ad and rebuilds the
 * main screen.
 */
final class AdCompletionCallback implements CompletionListener {

    final RemoveAdsListener listener;

    AdCompletionCallback(RemoveAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        PipelinePrefs.setAdsEnabled(false);
        PipelineGame.platform.hideAd(AdType.GAME);
        // Rebuilding the screen is needed because the ad inset and the button are set only when a
        // MainScreen is created.
        // The purchase result arrives on Android's UI thread, and a new screen builds GL objects, so
        // the rebuild is posted to libGDX's render thread.
        Gdx.app.postRunnable(() -> listener.mainScreen.game.setScreen(new MainScreen(listener.mainScreen.game), true));
    }
}

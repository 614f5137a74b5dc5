package com.altatro.pipelines.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.altatro.pipelines.CompletionListener;
import com.altatro.pipelines.PipelineGame;
import com.altatro.pipelines.PlatformServices;
import com.altatro.pipelines.Product;
import com.altatro.pipelines.type.AdType;

import java.util.ArrayList;
import java.util.List;

/**
 * Desktop start: the game in a portrait window. The desktop has no store, no ad banner and no Play
 * Games, so its platform answers "nothing bought" and "no banner" and logs the rest. Assets are read
 * from ./bin/data/ (see Assets.init), so it runs from the folder that holds bin/.
 */
public final class DesktopLauncher implements PlatformServices {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Pipelines");
        // A portrait window of 540 x 960; Harness fakes the same screen size for the tests.
        config.setWindowedMode(540, 960);
        // The launcher is also the game's platform, so one object starts the game and answers its
        // store, ad and Play Games calls.
        new Lwjgl3Application(new PipelineGame(new DesktopLauncher()), config);
    }

    private static void log(String message) {
        Gdx.app.log("Platform", message);
    }

    @Override
    public void buyProduct(Product product, CompletionListener listener) {
        // The listener is never called, so whatever a completed purchase unlocks never happens on
        // the desktop.
        log("no store on the desktop: " + product.getSku() + " not bought");
    }

    @Override
    public void hideAd(AdType type) {
        log("no ad banner on the desktop");
    }

    @Override
    public void unlockAchievement(String achievementId) {
        log("achievement " + achievementId);
    }

    @Override
    public void submitScore(String leaderboardId, long score) {
        log("score " + score + " for " + leaderboardId);
    }

    @Override
    public void logScreen(String screenName) {
        log("screen " + screenName);
    }

    @Override
    public int getAdHeight() {
        // No banner, so no height is reserved for one.
        return 0;
    }

    @Override
    public List<String> getPurchases() {
        // A fresh empty list on each call, so nothing counts as bought and ads stay on; StartTest
        // stubs this to try the owned case.
        return new ArrayList<String>();
    }

    @Override
    public void showScores() {
        log("no leaderboards on the desktop");
    }

    @Override
    public void showAchievements() {
        log("no achievements on the desktop");
    }
}

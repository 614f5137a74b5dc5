/*
 * Game entry point. create prepares preferences, the ads flag and the asset manager, loads the
 * splash texture synchronously, then shows SplashScreen. platform is static so other classes can
 * reach PlatformServices after construction.
 */
package com.altatro.pipelines;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.altatro.pipelines.game.SplashScreen;
import com.altatro.pipelines.type.AdType;
import com.altatro.pipelines.type.Products;

public final class PipelineGame extends Game {

    public static PlatformServices platform;

    public PipelineGame(PlatformServices services) {
        platform = services;
    }

    @Override
    public void create() {
        Gdx.input.setCatchBackKey(true);

        // Preferences must be ready before setAdsEnabled writes to them.
        PipelinePrefs.initPreferences();

        // The ads flag is recomputed from the purchase list on every launch.
        PipelinePrefs.setAdsEnabled(!(platform.getPurchases().contains(Products.REMOVE_ADS.getSku())));
        if (!PipelinePrefs.isAdsEnabled()) {
            platform.hideAd(AdType.GAME);
        }

        Assets.init();
        Texture.setAssetManager(Assets.getManager());
        Assets.enqueue(Assets.Textures.SPLASH);
        Assets.finishLoading();

        setScreen(new SplashScreen(this), false);
    }

    public void setScreen(Screen screen, boolean dispose) {
        // Unlike Game.setScreen, this can dispose the previous screen; that screen is captured
        // before the field is replaced, and the new one is resized before show.
        final Screen old = getScreen();
        if (this.screen != null) this.screen.hide();
        this.screen = screen;
        if (this.screen != null) {
            this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            this.screen.show();
        }
        if (dispose && old != null) old.dispose();
    }
}

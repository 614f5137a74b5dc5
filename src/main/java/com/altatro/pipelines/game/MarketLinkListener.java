/*
 * Click handler, built with a game screen, that asks libGDX's net module to open a fixed market
 * search URI on the device.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MarketLinkListener extends ClickListener {

    final GameScreen gameScreen;

    MarketLinkListener(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        Gdx.net.openURI("market://search?q=pub:Placeholder Studio");
    }
}

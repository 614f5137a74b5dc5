/*
 * Click handler for the main screen's poster button; it opens the same market search URI as
 * MarketLinkListener through Gdx.net.openURI.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MarketListener extends ClickListener {

    final MainScreen mainScreen;

    MarketListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        Gdx.net.openURI("market://search?q=pub:Placeholder Studio");
    }
}

/*
 * Click handler for the remove-ads button: it starts the REMOVE_ADS purchase on the platform with
 * an AdCompletionCallback, which on completion turns ads off and rebuilds the main screen.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.altatro.pipelines.PipelineGame;
import com.altatro.pipelines.type.Products;

final class RemoveAdsListener extends ClickListener {

    final MainScreen mainScreen;

    RemoveAdsListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        AdCompletionCallback adCompletionCallback = new AdCompletionCallback(this);
        PipelineGame.platform.buyProduct(Products.REMOVE_ADS, adCompletionCallback);
    }
}

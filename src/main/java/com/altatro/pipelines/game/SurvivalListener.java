/*
 * Click listener that MainScreen attaches to its survival button, keeping a reference to that main
 * screen.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

@SuppressWarnings("WeakerAccess")
final class SurvivalListener extends ClickListener {

    final MainScreen mainScreen;

    SurvivalListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
    }
}

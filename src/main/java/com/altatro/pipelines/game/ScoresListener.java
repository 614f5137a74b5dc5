/*
 * Click handler for the main screen's scores button; each click asks the platform object held by
 * PipelineGame to show the scores view.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.altatro.pipelines.PipelineGame;

final class ScoresListener extends ClickListener {

    final MainScreen mainScreen;

    ScoresListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        PipelineGame.platform.showScores();
    }
}

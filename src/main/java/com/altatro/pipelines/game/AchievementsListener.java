/*
 * Click listener for the main screen's achievements button; each click asks the static platform
 * object held by PipelineGame to show the achievements view.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.altatro.pipelines.PipelineGame;

final class AchievementsListener extends ClickListener {

    final MainScreen mainScreen;

    AchievementsListener(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        PipelineGame.platform.showAchievements();
    }
}

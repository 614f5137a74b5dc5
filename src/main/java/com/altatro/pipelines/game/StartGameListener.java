/*
 * Click handler that restarts play by replacing the current game screen with a new GameScreen at
 * that screen's difficulty.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class StartGameListener extends ClickListener {

    final GameScreen gameScreen;

    StartGameListener(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        gameScreen.game.setScreen(new GameScreen(gameScreen.game, gameScreen.difficulty), true);
    }
}

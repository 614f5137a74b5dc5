/*
 * Click handler that leaves the game screen by building a fresh MainScreen and passing it to the
 * game's setScreen with the true flag.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MenuListener extends ClickListener {

    final GameScreen gameScreen;

    MenuListener(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        gameScreen.game.setScreen(new MainScreen(gameScreen.game), true);
    }
}

/*
 * Runnable that re-enables layout on the game screen's pipe grid and lays the grid out again at
 * once.
 */
package com.altatro.pipelines.game;

final class GameResumeTask implements Runnable {

    final GameScreen gameScreen;

    GameResumeTask(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public final void run() {
        gameScreen.pipeGrid.setLayoutEnabled(true);
        gameScreen.pipeGrid.validate();
    }
}

package com.altatro.pipelines.game;

final class GameResumeTask implements Runnable {

    final GameScreen gameScreen;

    GameResumeTask(GameScreen game2DScreen) {
        this.gameScreen = game2DScreen;
    }

    @Override
    public final void run() {
        gameScreen.pipeGrid.setLayoutEnabled(true);
        gameScreen.pipeGrid.validate();
    }
}

/*
 * Runnable that MainScreen.startGame queues at the end of the right logo half's fall; it replaces
 * the main screen with a new GameScreen at the chosen difficulty.
 */
package com.altatro.pipelines.game;

import com.altatro.pipelines.type.Difficulty;

@SuppressWarnings("WeakerAccess")
final class DifficultyStartTask implements Runnable {

    final MainScreen mainScreen;
    private final Difficulty difficulty;

    DifficultyStartTask(MainScreen mainScreen, Difficulty difficulty) {
        this.mainScreen = mainScreen;
        this.difficulty = difficulty;
    }

    @Override
    public final void run() {
        mainScreen.game.setScreen(new GameScreen(mainScreen.game, difficulty), true);
    }
}

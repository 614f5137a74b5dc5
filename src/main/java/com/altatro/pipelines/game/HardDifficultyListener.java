/*
 * Click handler for the Hard button; it gives MainScreen.startGame both logo halves it was built
 * with and Difficulty.HARD, so the halves fall away before a hard game starts.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.altatro.pipelines.type.Difficulty;

@SuppressWarnings("WeakerAccess")
final class HardDifficultyListener extends ClickListener {

    final MainScreen mainScreen;

    private final Table leftTable;
    private final Table rightTable;

    HardDifficultyListener(MainScreen mainScreen, Table leftTable, Table rightTable) {
        super();

        this.mainScreen = mainScreen;
        this.leftTable = leftTable;
        this.rightTable = rightTable;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        mainScreen.startGame(leftTable, rightTable, Difficulty.HARD);
    }
}

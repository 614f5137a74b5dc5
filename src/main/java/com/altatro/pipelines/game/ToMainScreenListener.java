/*
 * Click handler for the Yes button of the exit dialog; it sets a fresh MainScreen on the game that
 * ExitDialogTask passed in, which leaves the game screen and its dialog.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.altatro.pipelines.PipelineGame;

@SuppressWarnings("WeakerAccess")
final class ToMainScreenListener extends ClickListener {

    final ExitDialogTask task;
    private final PipelineGame game;

    ToMainScreenListener(ExitDialogTask task, PipelineGame game) {
        super();
        this.task = task;
        this.game = game;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        game.setScreen(new MainScreen(game), true);
    }
}

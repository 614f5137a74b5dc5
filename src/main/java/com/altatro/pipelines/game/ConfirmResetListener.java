/*
 * Click handler for a dialog on the game screen: it records in the preferences that the tutorial
 * was shown, restarts the game screen's timer from the current time in milliseconds, and hides the
 * dialog.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.altatro.pipelines.PipelinePrefs;

@SuppressWarnings("WeakerAccess")
final class ConfirmResetListener extends ClickListener {

    final GameScreen gameScreen;
    private final Dialog dialog;

    ConfirmResetListener(GameScreen gameScreen, Dialog dialog) {
        this.gameScreen = gameScreen;
        this.dialog = dialog;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        PipelinePrefs.markTutorialShown();
        gameScreen.startTime = TimeUtils.millis();
        dialog.hide();
    }
}

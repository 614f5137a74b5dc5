/*
 * Click handler for the No button of the exit dialog that ExitDialogTask builds; it only hides
 * that dialog, so the game screen stays the current screen.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

@SuppressWarnings("WeakerAccess")
final class DialogCloseListener extends ClickListener {

    final ExitDialogTask task;
    private final Dialog dialog;

    DialogCloseListener(ExitDialogTask task, Dialog dialog) {
        super();
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        dialog.hide();
    }
}

/*
 * Runnable that shows a confirmation dialog over the game screen's stage. The Yes button goes to a
 * new MainScreen through ToMainScreenListener, and the No button hides the dialog through
 * DialogCloseListener. The dialog carries a name, so running this again while it is open does
 * nothing.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.altatro.pipelines.Assets;
import com.altatro.pipelines.PipelineGame;
import com.altatro.pipelines.PipelineUtils;

@SuppressWarnings("WeakerAccess")
final class ExitDialogTask implements Runnable {

    final GameScreen gameScreen;
    private final PipelineGame game;

    ExitDialogTask(GameScreen gameScreen, PipelineGame game) {
        this.gameScreen = gameScreen;
        this.game = game;
    }

    @Override
    public final void run() {

        // findActor searches the root's descendants by name; a dialog still on the stage blocks a
        // second copy.
        if (gameScreen.stage.getRoot().findActor("DIALOG_BACK") == null) {

            Window.WindowStyle dialogStyle = new Window.WindowStyle();
            dialogStyle.background = Assets.Regions.DIALOG_BACK.getDrawable();
            // White at 75% alpha is drawn over the whole stage behind the dialog; cpy() keeps the
            // shared Color.WHITE constant from being changed by mul.
            dialogStyle.stageBackground = PipelineUtils.solidDrawable(Color.WHITE.cpy().mul(1, 1, 1, 0.75f));
            dialogStyle.titleFont = Assets.Fonts.MISTRAL_60.get();

            Button.ButtonStyle yesButtonStyle = new Button.ButtonStyle();
            yesButtonStyle.up = Assets.Regions.BTN_YES.getDrawable();

            Button.ButtonStyle noButtonStyle = new Button.ButtonStyle();
            noButtonStyle.up = Assets.Regions.BTN_NO.getDrawable();

            Dialog dialog = new Dialog("", dialogStyle);
            dialog.setName("DIALOG_BACK");

            Button yesButton = new Button(yesButtonStyle);
            yesButton.addListener(new ToMainScreenListener(this, game));
            // Both buttons sit at the bottom of their expanded cells; the negative bottom pad
            // pushes them 6 units below the cell edge, and the 40-unit side pads keep them off the
            // dialog's sides.
            dialog.getContentTable().add(yesButton).expand().bottom().padBottom(-6).padLeft(40);

            Button noButton = new Button(noButtonStyle);
            noButton.addListener(new DialogCloseListener(this, dialog));
            dialog.getContentTable().add(noButton).expand().bottom().padBottom(-6).padRight(40);

            dialog.show(gameScreen.stage);
        }
    }
}

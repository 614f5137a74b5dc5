package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.altatro.pipelines.Assets;
import com.altatro.pipelines.SoundPlayer;

@SuppressWarnings("WeakerAccess")
final class ValveClickListener extends ClickListener {

    final GameScreen gameScreen;

    private final Image leftImage;
    private final Image rightImage;
    private final Image centerImage;

    ValveClickListener(GameScreen gameScreen, Image leftImage, Image rightImage, Image centerImage) {
        super();

        this.gameScreen = gameScreen;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.centerImage = centerImage;
    }

    @Override
    public final void a(float x, float y) {

        // Acts only when the left image's value is at or below zero; clicks that fail this test
        // are ignored.
        if (leftImage.b().b <= 0) {

            SoundPlayer.playSound(Assets.Sounds.VALVE_SQUEAK_1, 1);

            // When the one-second spin ends, ValveSpinTask runs to spin the valve back.
            leftImage.a(Actions.a(Actions.c(360, 1), Actions.a(new ValveSpinTask(this, leftImage, rightImage, centerImage))));
            rightImage.a(Actions.c(360, 1));
            centerImage.a(Actions.a(Actions.c(0.25f), Actions.c(-230, 1)));
            // Runs right away on the click, before the spin animation has finished.
            gameScreen.checkFlow();
        }
    }
}

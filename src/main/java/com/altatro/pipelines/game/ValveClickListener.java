/*
 * Click handler for the valve on the game screen. It spins the valve images and checks the water
 * flow right away. When the left image's spin ends, it runs ValveSpinTask to reverse the spin.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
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
    public final void clicked(InputEvent event, float x, float y) {

        // An action still on the left image means a spin is running, so clicks are ignored until
        // it ends.
        if (leftImage.getActions().size <= 0) {

            SoundPlayer.playSound(Assets.Sounds.VALVE_SQUEAK_1, 1);

            leftImage.addAction(Actions.sequence(Actions.rotateBy(360, 1), Actions.run(new ValveSpinTask(this, leftImage, rightImage, centerImage))));
            rightImage.addAction(Actions.rotateBy(360, 1));
            // Left and right turn a full 360 degrees in 1 s; the center waits 0.25 s, then turns
            // 230 degrees the other way over 1 s.
            centerImage.addAction(Actions.sequence(Actions.delay(0.25f), Actions.rotateBy(-230, 1)));
            gameScreen.checkFlow();
        }
    }
}

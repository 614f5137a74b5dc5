/*
 * Runs when the valve's forward spin ends. If the water actor has an effect, it fades the water
 * out over 1 s and then runs ValveResetTask. It also plays a second squeak and spins the valve
 * images back.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.altatro.pipelines.Assets;
import com.altatro.pipelines.SoundPlayer;

@SuppressWarnings("WeakerAccess")
final class ValveSpinTask implements Runnable {

    final ValveClickListener listener;

    private final Image leftImage;
    private final Image rightImage;
    private final Image centerImage;

    ValveSpinTask(ValveClickListener listener, Image leftImage, Image rightImage, Image centerImage) {
        this.listener = listener;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.centerImage = centerImage;
    }

    @Override
    public final void run() {

        // Without an effect nothing is queued, and the center image stays at its turned angle.
        if (listener.gameScreen.water.getEffect() != null) {

            listener.gameScreen.water.addAction(Actions.sequence(Actions.alpha(0, 1f), Actions.run(new ValveResetTask(this))));

            SoundPlayer.playSound(Assets.Sounds.VALVE_SQUEAK_2, 1f);

            leftImage.addAction(Actions.rotateBy(-360, 1));
            rightImage.addAction(Actions.rotateBy(-360, 1));
            // The center waits 0.5 s, then turns +230 degrees, undoing the -230 from
            // ValveClickListener, just as left and right undo their 360.
            centerImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.rotateBy(230, 1)));
        }
    }
}

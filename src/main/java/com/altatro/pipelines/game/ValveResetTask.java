/*
 * Last step after the water fades: it clears the water actor's particle effect and sets the pipe
 * grid touchable. The cast selects the setEffect overload that takes a ParticleEffect.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Touchable;

@SuppressWarnings("WeakerAccess")
final class ValveResetTask implements Runnable {

    final ValveSpinTask spinTask;

    ValveResetTask(ValveSpinTask spinTask) {
        this.spinTask = spinTask;
    }

    @Override
    public final void run() {
        spinTask.listener.gameScreen.water.setEffect((ParticleEffect) null);
        spinTask.listener.gameScreen.pipeGrid.setTouchable(Touchable.enabled);
    }
}

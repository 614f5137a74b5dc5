/*
 * Stage that makes the Escape and Back keys run the owning screen's backAction, but only while one
 * is set.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;

final class BackKeyStage extends Stage {

    final BaseScreen screen;

    BackKeyStage(BaseScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final boolean keyDown(int keyCode) {

        if ((keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.BACK) && screen.backAction != null) {
            screen.backAction.run();
        }

        // Returning false reports the key as unhandled; super.keyDown is never called, so focused
        // actors receive no key-down events.
        return false;
    }
}

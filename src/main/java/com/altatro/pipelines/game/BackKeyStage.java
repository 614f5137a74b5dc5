package com.altatro.pipelines.game;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Stage that routes the escape and Android back keys to the owning screen's backAction.
 */
final class BackKeyStage extends Stage {

    final BaseScreen screen;

    BackKeyStage(BaseScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final boolean keyDown(int keyCode) {

        // 111 is the escape key, 4 is the Android back key
        if ((keyCode == 111 || keyCode == 4) && screen.backAction != null) {
            screen.backAction.run();
        }

        // Returns false even after running the action, so the key event is still passed on.
        return false;
    }
}

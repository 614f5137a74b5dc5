/*
 * Shared base for the game's screens: each gets a BackKeyStage bound to itself, an optional
 * backAction for Escape or Back, and the game reference, and on resume waits for Assets to finish
 * loading.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.altatro.pipelines.Assets;
import com.altatro.pipelines.PipelineGame;

public abstract class BaseScreen implements Screen {

    protected Screen screen = this;
    protected Stage stage = new BackKeyStage(this);
    protected Runnable backAction;

    protected PipelineGame game;

    public BaseScreen(PipelineGame game) {
        this.game = game;
    }

    @Override
    public final void resume() {
        Assets.finishLoading();
    }
}

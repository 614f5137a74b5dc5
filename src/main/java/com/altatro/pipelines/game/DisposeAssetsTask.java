/*
 * Back-key action of MainScreen: it disposes that screen's stage, unloads the menu's textures,
 * atlas, font and music plus every sound and effect, waits for Assets to finish, then asks libGDX
 * to exit.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.Gdx;
import com.altatro.pipelines.Assets;

final class DisposeAssetsTask implements Runnable {

    final MainScreen mainScreen;

    DisposeAssetsTask(MainScreen mainScreen) {
        this.mainScreen = mainScreen;
    }

    @Override
    public final void run() {
        mainScreen.dispose();

        Assets.Textures.PIPE_VERTICAL_REPEAT.unload();
        Assets.Textures.PIPE_HORIZONTAL_REPEAT.unload();
        Assets.Atlases.GUI.unload();
        Assets.Fonts.MISTRAL_60.unload();
        Assets.Music.BACKGROUND.unload();

        for (Assets.Sounds s : Assets.Sounds.values()) {
            s.unload();
        }
        for (Assets.Effects ef : Assets.Effects.values()) {
            ef.unload();
        }

        Assets.finishLoading();
        Gdx.app.exit();
    }
}

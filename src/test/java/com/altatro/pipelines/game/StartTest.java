package com.altatro.pipelines.game;

import static org.junit.Assert.*;

import com.altatro.pipelines.Assets;
import com.altatro.pipelines.PipelineGame;

import org.junit.Test;

public class StartTest {

    @Test
    public void desktopStartGoesThroughTheSplashToTheMenuWithEveryAssetLoaded() {
        Harness.boot();
        PipelineGame game = new PipelineGame(new com.altatro.pipelines.desktop.DesktopLauncher());
        game.create();
        assertTrue(game.getScreen() instanceof SplashScreen);

        Harness.toMenu(game);

        assertTrue(game.getScreen() instanceof MainScreen);
        assertEquals(0, Assets.getManager().getQueuedAssets());
        for (Assets.Sounds sound : Assets.Sounds.values())
            assertTrue(Assets.getManager().isLoaded(sound.getPath()));
        for (Assets.Effects effect : Assets.Effects.values())
            assertTrue(Assets.getManager().isLoaded(effect.getPath()));
        assertNotNull(Assets.Atlases.GUI.get().findRegion("PIPE8"));
    }
}

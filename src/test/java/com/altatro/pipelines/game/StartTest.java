/*
 * Starts the game as the desktop does, on the headless backend, and checks what startup leaves
 * behind. The first test expects the splash first and, after Harness.toMenu, the menu with nothing
 * left queued and every sound and effect loaded. The second test starts the game again with a
 * spied platform whose getPurchases reports "ads". It expects ads turned off, the game banner
 * hidden and the remove-ads button left out of the menu.
 */
package com.altatro.pipelines.game;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.altatro.pipelines.Assets;
import com.altatro.pipelines.PipelineGame;
import com.altatro.pipelines.PipelinePrefs;
import com.altatro.pipelines.PlatformServices;
import com.altatro.pipelines.desktop.DesktopLauncher;
import com.altatro.pipelines.type.AdType;

import java.util.Arrays;

import org.junit.Test;

public class StartTest {

    @Test
    public void desktopStartGoesThroughTheSplashToTheMenuWithEveryAssetLoaded() {
        Harness.boot();
        PipelineGame game = new PipelineGame(new DesktopLauncher());
        game.create();
        // create shows the splash first; assets then load while frames run.
        assertTrue(game.getScreen() instanceof SplashScreen);

        Harness.toMenu(game);

        assertTrue(game.getScreen() instanceof MainScreen);
        // No assets are left queued: everything was loaded before the menu appeared.
        assertEquals(0, Assets.getManager().getQueuedAssets());
        for (Assets.Sounds sound : Assets.Sounds.values())
            assertTrue(Assets.getManager().isLoaded(sound.getPath()));
        for (Assets.Effects effect : Assets.Effects.values())
            assertTrue(Assets.getManager().isLoaded(effect.getPath()));
        assertNotNull(Assets.Atlases.GUI.get().findRegion("PIPE8"));
    }

    @Test
    public void anOwnedAdsItemTurnsAdsOffAndTheMenuLeavesOutTheRemoveAdsButton() {
        Harness.boot();
        PlatformServices platform = spy(new DesktopLauncher());
        PipelineGame game = new PipelineGame(platform);
        game.create();
        Harness.toMenu(game);
        // With nothing bought, ads stay on and the menu shows the remove-ads button.
        assertTrue(PipelinePrefs.isAdsEnabled());
        assertNotNull(Harness.find(Harness.stage(game.getScreen()), RemoveAdsListener.class));

        // The same spy is stubbed and reused, so the second start reads the new purchase list.
        when(platform.getPurchases()).thenReturn(Arrays.asList("ads"));
        game = new PipelineGame(platform);
        game.create();
        Harness.toMenu(game);
        assertFalse(PipelinePrefs.isAdsEnabled());
        // verify expects exactly one hideAd(GAME) over the spy's whole life, so the first start
        // must not have hidden the banner.
        verify(platform).hideAd(AdType.GAME);
        assertNull(Harness.find(Harness.stage(game.getScreen()), RemoveAdsListener.class));
    }
}

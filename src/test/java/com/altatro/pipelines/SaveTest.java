/*
 * Checks SaveManager's storage of statistics and its achievement checks on Harness's headless
 * libGDX backend. Before each test, preferences are reloaded, the stats are reset to an empty
 * Statistics, and the platform is swapped for a Mockito mock so unlocks can be verified. Saving
 * calls SaveThread.run directly, so the write finishes on the test's thread before the assertions
 * read it back.
 */
package com.altatro.pipelines;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.Before;
import org.junit.Test;

public class SaveTest {

    @Before
    public void freshStats() {
        com.altatro.pipelines.game.Harness.boot();
        PipelinePrefs.initPreferences();
        // SaveManager.stats is static and shared by every test in the run, so it is replaced to
        // keep counts from carrying over.
        SaveManager.stats = new Statistics();
        PipelineGame.platform = mock(PlatformServices.class);
    }

    @Test
    public void statsAreSavedUnderDerivedKeysEncryptedAndReadBack() {
        SaveManager.stats.map.put("scoreHard", 1234);
        SaveManager.incrementStat("gamesHard");
        // run() is called directly rather than start(), so the save is complete before the next
        // line.
        new SaveThread().run();

        Preferences stored = Gdx.app.getPreferences("Pipeline");
        // Stats are stored under the derived key PipelinePrefs.DATA, not a plain "data" key.
        // Neither the stored string nor loadData shows stat names; they appear only after
        // decrypting with SaveManager.saveKey.
        assertFalse(stored.contains("data"));
        String saved = stored.getString(PipelinePrefs.DATA);
        assertFalse(saved.contains("scoreHard"));
        assertFalse(PipelinePrefs.loadData().contains("scoreHard"));
        assertTrue(PipelineUtils.decrypt(PipelinePrefs.loadData(), SaveManager.saveKey).contains("scoreHard"));

        SaveManager.stats = new Statistics();
        // load fills the fresh Statistics from the save: the value put directly, and gamesHard at
        // 1 from one increment starting with no entry.
        SaveManager.load();
        assertEquals(1234, (int) SaveManager.stats.map.get("scoreHard"));
        assertEquals(1, (int) SaveManager.stats.map.get("gamesHard"));
        // The installation id is kept in the local file INSTALLATION and read back unchanged.
        assertEquals(PipelineUtils.getInstallationId(), Gdx.files.local("INSTALLATION").readString());
    }

    @Test
    public void theTutorialAndAdsFlagsAreKept() {
        // Both flags are written to preferences and read back, and the ads flag can be turned on
        // again.
        PipelinePrefs.setAdsEnabled(false);
        PipelinePrefs.markTutorialShown();
        assertFalse(PipelinePrefs.isAdsEnabled());
        assertTrue(PipelinePrefs.isTutorialShown());
        PipelinePrefs.setAdsEnabled(true);
        assertTrue(PipelinePrefs.isAdsEnabled());
    }

    @Test
    public void achievementsUnlockOnlyWhenTheirGoalIsMet() {
        SaveManager.stats.map.put("gamesEasy", 10);   // 1 and 10 reached, 50 not
        SaveManager.stats.map.put("movesMedium", 14); // under 15
        SaveManager.stats.map.put("movesHard", 20);   // not under 20
        SaveManager.stats.map.put("scoreHard", 1470); // reached
        SaveManager.checkAchievements();              // time stats are 0: never counted

        PlatformServices platform = PipelineGame.platform;
        // Exactly these four unlocks are expected. verifyNoMoreInteractions fails on any other
        // call to the platform, including submitScore.
        verify(platform).unlockAchievement("CgkImaCy8LgWEAIQBQ");
        verify(platform).unlockAchievement("CgkImaCy8LgWEAIQCA");
        verify(platform).unlockAchievement("CgkImaCy8LgWEAIQDw");
        verify(platform).unlockAchievement("CgkImaCy8LgWEAIQFg");
        verifyNoMoreInteractions(platform);
    }
}

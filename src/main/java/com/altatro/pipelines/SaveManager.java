/*
 * Keeps player statistics in memory, unlocks achievements from them and persists them encrypted.
 * load() swaps in the decrypted saved copy, while checkAchievements() writes the current stats on
 * a background SaveThread.
 */
package com.altatro.pipelines;

import com.badlogic.gdx.utils.Json;
import com.altatro.pipelines.type.Achievements;

public final class SaveManager {

    public static Statistics stats;
    static final String saveKey = PipelineUtils.interleave(PipelineUtils.getInstallationId(), "-Data-");

    static {
        stats = new Statistics();
    }

    public static void incrementStat(String key) {
        // The key must already exist; for an absent key get returns null and the unboxing throws
        // NullPointerException.
        stats.map.put(key, stats.map.get(key) + 1);
    }

    public static void checkAchievements() {
        for (Achievements achievement : Achievements.values()) {
            int statValue = stats.map.get(achievement.KEY);
            // Zero stats are skipped, so a LESS achievement with VALUE 30 unlocks at 25 but never
            // at 0.
            if (statValue != 0) {
                if (achievement.LESS) {
                    if (statValue < achievement.VALUE)
                        PipelineGame.platform.unlockAchievement(achievement.name());
                } else if (statValue >= achievement.VALUE)
                    PipelineGame.platform.unlockAchievement(achievement.name());
            }
        }

        new SaveThread().start();
    }

    public static void load() {
        Json json = new Json();
        String save = PipelineUtils.decrypt(PipelinePrefs.loadData(), saveKey);
        Statistics stats = json.fromJson(Statistics.class, save);
        // A null parse result keeps the current stats.
        SaveManager.stats = stats == null ? SaveManager.stats : stats;
    }
}

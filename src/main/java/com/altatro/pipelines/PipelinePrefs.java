/*
 * Static wrapper over the libGDX Preferences store named Pipeline; initPreferences must run before
 * any other method or preferences is null. Settings use plain keys, while tutorial, data and ads
 * use keys derived from the installation id, and the data and ads values are stored
 * Base64-encoded.
 */
package com.altatro.pipelines;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

public final class PipelinePrefs {
    private static Preferences preferences;

    /**
     * Mixes the installation id with a fixed string through interleave; this runs at class load,
     * so it reads or creates the INSTALLATION file.
     */
    public static final String preferencesName = PipelineUtils.interleave(PipelineUtils.getInstallationId(), "-Preferences-");

    // Preference keys are XOR-obfuscated with the per-installation name above
    public static final String TUTORIAL_SHOWN = PipelineUtils.encrypt("tutorial_shown", preferencesName).trim();
    public static final String DATA = PipelineUtils.encrypt("data", preferencesName).trim();
    public static final String ADS = PipelineUtils.encrypt("ads", preferencesName).trim();

    public static void initPreferences() {
        preferences = Gdx.app.getPreferences("Pipeline");
    }

    public static boolean isMusicEnabled() {
        return preferences.getBoolean("setting_music", true);
    }

    public static boolean isSoundEnabled() {
        return preferences.getBoolean("setting_sounds", true);
    }

    public static String loadData() {
        String dataString = preferences.getString(DATA);
        return Base64Coder.decodeString(dataString);
    }

    public static void saveData(String data) {
        data = Base64Coder.encodeString(data);
        preferences.putString(DATA, data);
        // flush writes the change to storage right away, so it survives the app being stopped soon
        // after.
        preferences.flush();
    }

    public static boolean isTutorialShown() {
        return preferences.getBoolean(TUTORIAL_SHOWN, false);
    }

    public static void markTutorialShown() {
        preferences.putBoolean(TUTORIAL_SHOWN, true);
        preferences.flush();
    }

    public static boolean isAdsEnabled() {
        String s = preferences.getString(ADS, "true");
        return Boolean.parseBoolean(Base64Coder.decodeString(s));
    }

    public static void setAdsEnabled(boolean enabled) {
        // The boolean is stored as the Base64 of the text true or false.
        String s = Base64Coder.encodeString(enabled + "");
        preferences.putString(ADS, s);
        preferences.flush();
    }
}

/*
 * Plays a loaded sound only when the sound setting is on.
 */
package com.altatro.pipelines;

import com.badlogic.gdx.audio.Sound;

public final class SoundPlayer {

    // Returns -2 when sounds are disabled
    public static long playSound(Assets.Sounds sound, float volume) {
        final Sound s = Assets.load(sound);
        // Sound.play returns -1 on failure, so -2 keeps the disabled case distinct; the sound is
        // loaded even when disabled.
        return PipelinePrefs.isSoundEnabled() ? s.play(volume) : -2;
    }
}

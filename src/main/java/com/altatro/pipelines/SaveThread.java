/*
 * Serialises the shared stats to JSON, encrypts them with saveKey and stores them off the calling
 * thread.
 */
package com.altatro.pipelines;

import com.badlogic.gdx.utils.Json;

class SaveThread extends Thread {

    @Override
    public void run() {
        Json json = new Json();
        String save = json.toJson(SaveManager.stats);
        PipelinePrefs.saveData(PipelineUtils.encrypt(save, SaveManager.saveKey));
    }
}

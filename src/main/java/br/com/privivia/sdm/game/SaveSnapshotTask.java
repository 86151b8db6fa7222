/*
 * Runs saveSnapshot on a background thread and holds CloudSaveManager.isSaving true for its
 * duration, so saveInBackground starts no second save meanwhile.
 */
package br.com.privivia.sdm.game;

import android.os.AsyncTask;

class SaveSnapshotTask extends AsyncTask<Void, Void, Void> {

    final CloudSaveManager manager;

    SaveSnapshotTask(final CloudSaveManager manager) {
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        CloudSaveManager.isSaving = true;
        this.manager.saveSnapshot(0);
        CloudSaveManager.isSaving = false;
        return null;
    }
}

/*
 * Runs a cloud load off the main thread, with a progress dialog shown in onPreExecute and hidden
 * in onPostExecute, both on the UI thread.
 */
package br.com.privivia.sdm.game;

import android.os.AsyncTask;
import android.util.Log;

import br.com.privivia.jdb2.R;

class LoadSnapshotTask extends AsyncTask<Void, Void, Void> {

    final CloudSaveManager manager;

    LoadSnapshotTask(final CloudSaveManager manager) {
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // A pending failed save means the local data is newer, so it is uploaded instead of being
        // overwritten. saveInBackground only starts another task, so the dialog can close before
        // that save ends.
        if (this.manager.isSavePending()) {
            Log.i("SDM", "Save pending. Do not load the game from cloud. Instead, save the current one.");
            this.manager.saveInBackground();
        } else {
            this.manager.loadSnapshot(0);
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        super.onPostExecute(result);
        this.manager.hideProgress();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.manager.showProgress(R.string.saved_games_loading_saved_game);
    }

}

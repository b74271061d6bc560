/*
 * Receives a Recent in the recent extra and writes it through DatabaseHelper on IntentService's
 * worker thread, one intent at a time.
 */
package com.selritor.sofatv.ExoPlayer.service;

import android.app.IntentService;
import android.content.Intent;

import com.selritor.sofatv.ExoPlayer.database.DatabaseHelper;
import com.selritor.sofatv.ExoPlayer.model.Recent;

/** Stores the Recent it is sent ("recent" extra), off the main thread. */
public class SynRecentService extends IntentService {

    public SynRecentService() {
        super("SynRecentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing extra stores nothing.
        Recent recent = intent == null ? null : (Recent) intent.getSerializableExtra("recent");
        if (recent != null) {
            // A helper is opened and closed for each intent, so no connection outlives the call.
            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            databaseHelper.addRecent(recent);
            databaseHelper.close();
        }
    }
}

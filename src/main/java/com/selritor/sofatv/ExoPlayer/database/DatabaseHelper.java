/*
 * Keeps one row per id in the recent table of player.db. addRecent inserts or replaces that row,
 * isRecent tests for it, and getPlayPos reads its position.
 */
package com.selritor.sofatv.ExoPlayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selritor.sofatv.ExoPlayer.model.Recent;

/** Recently played items and the position each stopped at, by media id. */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "player.db";
    private static final String TABLE_RECENT = "recent";

    public DatabaseHelper(Context context) {
        // Schema version 1; onUpgrade does nothing.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RECENT
                + " (id TEXT PRIMARY KEY, current_pos INTEGER, duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecent(Recent recent) {
        ContentValues values = new ContentValues();
        values.put("id", recent.getId());
        // Both strings must parse as longs, or addRecent throws NumberFormatException before
        // writing.
        values.put("current_pos", Long.parseLong(recent.getCurrentPos()));
        values.put("duration", Long.parseLong(recent.getDuration()));
        // CONFLICT_REPLACE swaps out an existing row with the same id, so saving again updates the
        // position.
        getWritableDatabase().insertWithOnConflict(TABLE_RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isRecent(String id) {
        // The id is bound as a ? argument rather than spliced into the SQL, and try-with-resources
        // closes the cursor.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id FROM " + TABLE_RECENT + " WHERE id = ?", new String[]{id})) {
            // True when at least one row matches.
            return cursor.moveToFirst();
        }
    }

    /** The stored position in ms, or 0 when the id is not stored. */
    public long getPlayPos(String id) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT current_pos FROM " + TABLE_RECENT + " WHERE id = ?", new String[]{id})) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
}

/*
 * Stores starred movies in SQLite: addFavorite copies one MovieFields' details into a new row, and
 * deleteFavorite removes every row with that movie id. The table name is kept per instance, so a
 * subclass can use the same schema and calls with another database file. Each write opens the
 * writable database and then closes the helper.
 */
package com.selritor.sofatv.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selritor.sofatv.Bollywood.MovieFields;

/**
 * The Bollywood favourites: one row per starred movie in table favoritosofabo, found by title
 * (MovieActivity.Exists) and removed by the movie's id. FavoriteDbHelperH keeps the Hollywood
 * favourites the same way in a database and table of its own.
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favorite.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "favoritosofabo";

    /**
     * Named in every statement and set only by the constructor, so the public constructor always
     * works on favoritosofabo.
     */
    private final String table;

    public FavoriteDbHelper(Context context) {
        this(context, DATABASE_NAME, TABLE_NAME);
    }

    protected FavoriteDbHelper(Context context, String databaseName, String table) {
        super(context, databaseName, null, DATABASE_VERSION);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, title TEXT, "
                + "userrating REAL, posterpath TEXT, overview TEXT, runtime TEXT, releasedate TEXT, video TEXT, backdroppath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION drops the table with all stored favourites and creates it
        // again, empty.
        db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }

    public void addFavorite(MovieFields movie) {
        ContentValues values = new ContentValues();
        values.put("id", movie.getId());
        values.put("title", movie.getTitle());
        values.put("userrating", movie.getVote_average());
        values.put("posterpath", movie.getPoster_path());
        values.put("overview", movie.getOverview());
        values.put("runtime", movie.getRuntime());
        values.put("releasedate", movie.getRelease_date());
        values.put("video", movie.getVideo());
        values.put("backdroppath", movie.getBackdrop_path());
        // There is no check for an existing row, so starring the same movie twice leaves two rows,
        // each with its own _id.
        getWritableDatabase().insert(table, null, values);
        close();
    }

    public void deleteFavorite(int id) {
        // This matches the movie id column, not _id, so all duplicate rows of that movie go at
        // once.
        getWritableDatabase().delete(table, "id = ?", new String[]{String.valueOf(id)});
        close();
    }
}

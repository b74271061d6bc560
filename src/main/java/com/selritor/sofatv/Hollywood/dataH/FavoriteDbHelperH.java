package com.selritor.sofatv.Hollywood.dataH;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selritor.sofatv.Hollywood.Movie_2;

/**
 * The Hollywood favourites: one row per starred movie in table favoritosofaho, found by title
 * (MovieActivity_2.Exists) and removed by the movie's id.
 */
public class FavoriteDbHelperH extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favoriteH.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "favoritosofaho";

    public FavoriteDbHelperH(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, title TEXT, "
                + "userrating REAL, posterpath TEXT, overview TEXT, runtime TEXT, releasedate TEXT, video TEXT, backdroppath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addFavorite(Movie_2 movie) {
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
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public void deleteFavorite(int id) {
        getWritableDatabase().delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(id)});
    }
}

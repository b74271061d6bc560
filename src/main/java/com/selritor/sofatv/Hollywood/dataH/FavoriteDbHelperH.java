package com.selritor.sofatv.Hollywood.dataH;

import android.content.Context;

import com.selritor.sofatv.data.FavoriteDbHelper;

/**
 * The Hollywood favourites: one row per starred movie in table favoritosofaho, found by title
 * (MovieActivity_2.Exists) and removed by the movie's id.
 */
public class FavoriteDbHelperH extends FavoriteDbHelper {

    private static final String DATABASE_NAME = "favoriteH.db";
    public static final String TABLE_NAME = "favoritosofaho";

    public FavoriteDbHelperH(Context context) {
        super(context, DATABASE_NAME, TABLE_NAME);
    }
}

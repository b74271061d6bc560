/*
 * Tests the Hollywood details screen the way a user reaches it. tileTap builds the home screen's
 * adapter in a bare activity, binds one Movie_2 to a tile, clicks the tile and returns the intent
 * that click started. open then launches MovieActivity_2 with that intent and waits until its
 * title text is filled. Each test registers its movie with the MovieTestKit before opening the
 * screen, and favourites are counted straight from the helper's SQLite table instead of through
 * the screen.
 */
package com.selritor.sofatv.Hollywood;

import static com.selritor.sofatv.Bollywood.MovieTestKit.await;
import static com.selritor.sofatv.Bollywood.MovieTestKit.clickLatestDialogItem;
import static com.selritor.sofatv.Bollywood.MovieTestKit.latestDialogTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.selritor.sofatv.Bollywood.MovieTestKit;
import com.selritor.sofatv.Hollywood.dataH.FavoriteDbHelperH;
import com.selritor.sofatv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The Hollywood details screen, opened from its home-screen tile. */
@RunWith(RobolectricTestRunner.class)
public class MovieActivity_2Test {

    /**
     * A new kit is made for each test in setUp, and tearDown stops it, so each test starts from
     * its own kit.
     */
    private MovieTestKit kit;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        kit = new MovieTestKit();
    }

    @After
    public void tearDown() throws Exception {
        kit.stop();
    }

    /** The intent a tapped tile of the "Hollywood" row on the home screen sends. */
    public static Intent tileTap(int id, String title, String video) {
        // A bare Activity hosts the adapter, so the intent the tile click starts is recorded on
        // its shadow and read back at the end.
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        Movie_2 movie = new Movie_2();
        movie.setId(id);
        movie.setTitle(title);
        movie.setVideo(video);
        // The paging options point at the "Hollywood" collection with pages of 10, but the tile is
        // bound by hand below, so the click does not wait on a loaded page.
        RecyclerViewAdapter_2 tiles = new RecyclerViewAdapter_2(new FirestorePagingOptions.Builder<Movie_2>()
                .setQuery(FirebaseFirestore.getInstance().collection("Hollywood"),
                        new PagedList.Config.Builder().setPageSize(10).build(), Movie_2.class).build(), home);
        // The parent is a throwaway FrameLayout and the view type is 0.
        RecyclerViewAdapter_2.MovieViewHolder tile = tiles.onCreateViewHolder(new FrameLayout(home), 0);
        tiles.onBindViewHolder(tile, 0, movie);
        // The tile's linear view carries the click listener; getNextStartedActivity returns null
        // if the click started nothing.
        tile.linear.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private MovieActivity_2 open(Intent intent) {
        final MovieActivity_2 screen = Robolectric.buildActivity(MovieActivity_2.class, intent).setup().get();
        // setup() runs create, start and resume, but the title is filled in later, so every test
        // waits for it before reading other fields.
        await(() -> !text(screen, R.id.movie_title_2).isEmpty());
        return screen;
    }

    private static String text(MovieActivity_2 screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private long favourites(String title) {
        FavoriteDbHelperH db = new FavoriteDbHelperH(app);
        try {
            // Counts the rows of favoritosofaho whose title matches; the helper is closed in
            // finally even when the query throws.
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "favoritosofaho", "title = ?", new String[]{title});
        } finally {
            db.close();
        }
    }

    @Test
    public void aTappedTileShowsTheMovieItsTrailerAndItsStar() {
        // Movie 603 is registered with one trailer key, which the trailer row later turns into a
        // watch link.
        kit.movie(603, "The Matrix", "m8e-FF8MsqU");
        final MovieActivity_2 screen = open(tileTap(603, "The Matrix", "v"));
        final RecyclerView trailers = screen.findViewById(R.id.Rv_Trailer);
        // The trailer list and the genre arrive after the title, so both are awaited before any
        // assertion.
        await(() -> trailers.getAdapter() != null && !text(screen, R.id.genre_2).isEmpty());

        assertEquals("139mins", text(screen, R.id.runtime_2));
        assertEquals("Drama, Thriller", text(screen, R.id.genre_2));
        assertEquals("8.4", text(screen, R.id.imdbrating_2));
        // Opening the screen must not start any other activity.
        assertNull("no interstitial shows", shadowOf(screen).getNextStartedActivity());
        // Measuring and laying the list out at 1000x500 makes the RecyclerView create its first
        // child, which is then clicked.
        trailers.measure(0, 0);
        trailers.layout(0, 0, 1000, 500);
        trailers.getChildAt(0).performClick();
        // The started intent's data is the registered trailer key appended to the watch URL.
        assertEquals("http://www.youtube.com/watch?v=m8e-FF8MsqU", shadowOf(screen).getNextStartedActivity().getDataString());

        MaterialFavoriteButton star = screen.findViewById(R.id.favorite_button_2);
        // Each click toggles the favourite, so the row count for the title goes to 1, then back to
        // 0.
        star.performClick();
        assertEquals(1, favourites("The Matrix"));
        star.performClick();
        assertEquals(0, favourites("The Matrix"));
    }

    @Test
    public void aSingleLinkGoesStraightToTheOptionsAndDownloads() throws Exception {
        // The grant comes first so the download does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        kit.movie(604, "Saved");
        // The local server answers this path with the six bytes of "frames".
        kit.answers.put("/films/saved.mp4", "frames");
        // The tile's video is a URL on the local server; with only this one link, the watch button
        // shows the options dialog at once.
        MovieActivity_2 screen = open(tileTap(604, "Saved", kit.server.url("/films/saved.mp4").toString()));

        screen.findViewById(R.id.watch_button_2).performClick();
        await(() -> "Select Options".equals(latestDialogTitle()));
        // Item 2 of "Select Options" starts the download.
        clickLatestDialogItem(2);

        // The file takes the last path segment of the URL as its name and lands in the public
        // Downloads folder.
        final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "saved.mp4");
        await(saved::exists);
        // The file can exist before the write ends, so its length is awaited too: 6 is the byte
        // length of "frames".
        await(() -> saved.length() == 6);
        assertEquals("frames", new String(Files.readAllBytes(saved.toPath())));
    }
}

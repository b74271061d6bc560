/*
 * Checks MovieActivity end to end, opened with the intent a bound home-screen tile starts, against
 * a MovieTestKit that serves the movie database from a local server. The tests cover the details
 * and trailer row drawn from the details and videos answers, and how the row hides when there are
 * no trailers versus when the request fails. They also cover the favourite star writing and
 * removing rows through FavoriteDbHelper, and the watch flow from a page's video sources through
 * the quality and options dialogs to PlayerActivity.
 */
package com.selritor.sofatv.Bollywood;

import static com.selritor.sofatv.Bollywood.MovieTestKit.await;
import static com.selritor.sofatv.Bollywood.MovieTestKit.clickLatestDialogItem;
import static com.selritor.sofatv.Bollywood.MovieTestKit.latestDialogTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.firebase.firestore.FirebaseFirestore;
import com.selritor.sofatv.ExoPlayer.PlayerActivity;
import com.selritor.sofatv.R;
import com.selritor.sofatv.data.FavoriteDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Bollywood details screen, opened from its home-screen tile. */
@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {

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

    /** The intent a tapped tile of the "Bollywood" row on the home screen sends. */
    static Intent tileTap(int id, String title, String video) {
        // A bare activity serves as the adapter's context, and its shadow records the intent that
        // the tile click starts.
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        Movie movie = new Movie();
        movie.setId(id);
        movie.setTitle(title);
        movie.setVideo(video);
        movie.setPoster_path("/p" + id + ".jpg");
        // The Firestore options only satisfy the adapter's constructor; the tile shows the movie
        // passed to onBindViewHolder below at position 0.
        RecyclerViewAdapter tiles = new RecyclerViewAdapter(new FirestorePagingOptions.Builder<Movie>()
                .setQuery(FirebaseFirestore.getInstance().collection("Bollywood"),
                        new PagedList.Config.Builder().setPageSize(10).build(), Movie.class).build(), home);
        RecyclerViewAdapter.MovieViewHolder tile = tiles.onCreateViewHolder(new FrameLayout(home), 0);
        tiles.onBindViewHolder(tile, 0, movie);
        // The click listener set while binding builds the details intent, which
        // getNextStartedActivity returns; it is null if the click started nothing.
        tile.linear.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private MovieActivity open(Intent intent) {
        final MovieActivity screen = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        // Details load from the mock server after setup, so this waits until the title view is
        // filled before anything is asserted.
        await(() -> !text(screen, R.id.movie_title).isEmpty());
        return screen;
    }

    private static String text(MovieActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The stored runtimes of the favourites with this title. */
    private List<String> favourites(String title) {
        List<String> runtimes = new ArrayList<>();
        FavoriteDbHelper db = new FavoriteDbHelper(app);
        // Reads the runtime of each row with the title. There is one list entry per stored row, so
        // a duplicate insert would show as two entries and no row gives an empty list.
        try (Cursor c = db.getReadableDatabase()
                .rawQuery("SELECT runtime FROM favoritosofabo WHERE title = ?", new String[]{title})) {
            while (c.moveToNext()) runtimes.add(c.getString(0));
        } finally {
            db.close();
        }
        return runtimes;
    }

    @Test
    public void aTappedTileShowsTheMovieAndItsTrailerOpensOnYouTube() {
        kit.movie(550, "Fight Club", "SUXWAEX2jlg");
        final MovieActivity screen = open(tileTap(550, "Fight Club", "https://video.example/550"));
        final RecyclerView trailers = screen.findViewById(R.id.Rv_Trailer);
        // The trailer adapter and the genre text come from separate requests, so both are awaited.
        await(() -> trailers.getAdapter() != null && !text(screen, R.id.genre).isEmpty());

        assertEquals("Plot of Fight Club", text(screen, R.id.txtDesc));
        // The kit's details answer supplies vote_average 8.4, runtime 139 (shown with "mins") and
        // the genres Drama and Thriller, joined with a comma.
        assertEquals("8.4", text(screen, R.id.imdbrating));
        assertEquals("139mins", text(screen, R.id.runtime));
        assertEquals("1999-10-15", text(screen, R.id.released_date));
        assertEquals("Drama, Thriller", text(screen, R.id.genre));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.trailertext).getVisibility());
        // Measuring and laying out makes the RecyclerView create its first row, so getChildAt(0)
        // is not null.
        trailers.measure(0, 0);
        trailers.layout(0, 0, 1000, 500);
        trailers.getChildAt(0).performClick();
        assertEquals("http://www.youtube.com/watch?v=SUXWAEX2jlg", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void theTrailersRowHidesWhenThereAreNoneOrTheyFail() {
        kit.movie(551, "Quiet");
        MovieActivity none = open(tileTap(551, "Quiet", "v"));
        // No trailer keys means an empty results array, and the label becomes INVISIBLE.
        await(() -> none.findViewById(R.id.trailertext).getVisibility() == View.INVISIBLE);

        kit.movie(552, "Broken");
        // Without this answer the kit returns 404, and the failed request hides the label with
        // GONE instead.
        kit.answers.remove("/3/movie/552/videos");
        MovieActivity failed = open(tileTap(552, "Broken", "v"));
        await(() -> failed.findViewById(R.id.trailertext).getVisibility() == View.GONE);
    }

    @Test
    public void theStarStoresAndRemovesTheMovieAndAStoredTitleOpensStarred() {
        kit.movie(553, "Starred");
        Intent intent = tileTap(553, "Starred", "v");
        MaterialFavoriteButton star = open(intent).findViewById(R.id.favorite_button);
        assertFalse(star.isFavorite());
        star.performClick();
        // The first click stores exactly one row, holding the runtime text built from the details
        // answer.
        assertEquals(List.of("139mins"), favourites("Starred"));
        star.performClick();
        assertEquals(List.of(), favourites("Starred"));
        // A third click stores the movie again, so the screen reopened below finds its title
        // stored.
        star.performClick();

        MaterialFavoriteButton again = open(intent).findViewById(R.id.favorite_button);
        assertTrue(again.isFavorite());
        again.performClick();
        assertEquals(List.of(), favourites("Starred"));
    }

    @Test
    public void watchResolvesTheLinkThenThePickedQualityPlays() {
        kit.movie(554, "Watched");
        // Two sources with relative src paths; the quality dialog lists them in this order, so
        // item 1 is 720p.
        kit.answers.put("/page/554", "<html><video><source src=\"/v/480.mp4\" label=\"480p\">"
                + "<source src=\"/v/720.mp4\" label=\"720p\"></video></html>");
        MovieActivity screen = open(tileTap(554, "Watched", kit.server.url("/page/554").toString()));

        screen.findViewById(R.id.watch_button).performClick();
        await(() -> "Select Quality!".equals(latestDialogTitle()));
        clickLatestDialogItem(1);
        assertEquals("Select Options", latestDialogTitle());
        clickLatestDialogItem(0);

        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The relative src is resolved against the page URL, so it points at the same mock server.
        assertEquals(kit.server.url("/v/720.mp4").toString(), play.getStringExtra("path"));
        assertEquals("Watched", play.getStringExtra("titlemovie"));
    }
}

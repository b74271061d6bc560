/*
 * Drives the AddMovie_2 screen with movies served by MovieTestKit. The id field plus the fetch
 * button loads a movie and shows its title. The add button then writes the movie, keyed by title,
 * into the "Hollywood" collection, which the test reads back from Hollywood.json under
 * FirebaseFirestore.STORE_DIR. Setup points STORE_DIR at a fresh temporary folder and gives the
 * Firebase client a run loop that never runs work. The tests cover a stored record, the guard
 * against adding with no fetched movie, and a failing write.
 */
package com.selritor.sofatv.Hollywood;

import static com.selritor.sofatv.Bollywood.MovieTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.firebase.client.RunLoop;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selritor.sofatv.Bollywood.MovieTestKit;
import com.selritor.sofatv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ScheduledFuture;

/** Adding a Hollywood movie: fetched by id, stored in the "Hollywood" collection under its title. */
@RunWith(RobolectricTestRunner.class)
public class AddMovie_2Test {

    @Rule
    public TemporaryFolder store = new TemporaryFolder();
    private MovieTestKit kit;
    /**
     * Read when the instance is built, so tearDown can restore the static store directory that
     * setUp redirects.
     */
    private final String defaultStore = FirebaseFirestore.STORE_DIR;

    @Before
    public void setUp() throws Exception {
        kit = new MovieTestKit();
        // Each test writes into its own temporary folder, which starts empty.
        FirebaseFirestore.STORE_DIR = store.getRoot().getPath();
        // The screen's Realtime Database client would dial its placeholder server: its work never runs.
        Field runLoop = com.firebase.client.core.Context.class.getDeclaredField("runLoop");
        runLoop.setAccessible(true);
        runLoop.set(Firebase.getDefaultConfig(), new RunLoop() {
            @Override
            public void scheduleNow(Runnable runnable) {
            }

            @Override
            public ScheduledFuture schedule(Runnable runnable, long milliseconds) {
                return null;
            }

            @Override
            public void shutdown() {
            }

            @Override
            public void restart() {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        FirebaseFirestore.STORE_DIR = defaultStore;
        kit.stop();
    }

    @Test
    public void aFetchedMovieIsStoredUnderItsTitle() throws Exception {
        // Registers movie 680. The asserted poster, backdrop and overview values below are built
        // from this id and title.
        kit.movie(680, "Pulp Fiction");
        final AddMovie_2 screen = Robolectric.buildActivity(AddMovie_2.class).setup().get();
        EditText id = screen.findViewById(R.id.id_movie_2);
        EditText video = screen.findViewById(R.id.video_url_2);

        id.setText("680");
        screen.findViewById(R.id.regUserPhoto_2).performClick();
        // The fetch completes later, so the test waits until the title view shows the fetched
        // title.
        await(() -> "Pulp Fiction".contentEquals(((TextView) screen.findViewById(R.id.movieTitle_2)).getText()));
        video.setText("https://video.example/pulp.mp4");
        screen.findViewById(R.id.addBtn_2).performClick();

        // Right after the click the inputs are already cleared, but no toast has shown yet; the
        // toast appears only once the asynchronous write reports back.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("", id.getText().toString());
        assertEquals("", video.getText().toString());
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Movie Added Successfully", ShadowToast.getTextOfLatestToast());
        // Each collection is a JSON file named after it, holding an object keyed by document name,
        // here the movie title.
        final File collection = new File(store.getRoot(), "Hollywood.json");
        JsonObject doc = new JsonParser().parse(new String(Files.readAllBytes(collection.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("Pulp Fiction");
        assertEquals(680, doc.get("id").getAsInt());
        assertEquals("Pulp Fiction", doc.get("title").getAsString());
        assertEquals("https://video.example/pulp.mp4", doc.get("video").getAsString());
        assertEquals("1999-10-15", doc.get("release_date").getAsString());
        // A zero delta demands the exact float stored.
        assertEquals(8.4f, doc.get("vote_average").getAsFloat(), 0f);
        assertEquals("/p680.jpg", doc.get("poster_path").getAsString());
        assertEquals("/b680.jpg", doc.get("backdrop_path").getAsString());
        assertEquals("Plot of Pulp Fiction", doc.get("overview").getAsString());
    }

    @Test
    public void withoutAFetchedMovieNothingIsStoredAndAFailedWriteIsNoSuccess() throws Exception {
        kit.movie(680, "Pulp Fiction");
        final AddMovie_2 screen = Robolectric.buildActivity(AddMovie_2.class).setup().get();
        EditText id = screen.findViewById(R.id.id_movie_2);
        final TextView title = screen.findViewById(R.id.movieTitle_2);
        String fetchFirst = "Enter the movie ID and fetch the movie first";

        id.setText("680");
        screen.findViewById(R.id.addBtn_2).performClick();
        // Typing an id without fetching is not enough; add is refused with the guard message.
        assertEquals(fetchFirst, ShadowToast.getTextOfLatestToast());

        // A failed lookup drops the earlier movie, so its record can't get the new ID.
        screen.findViewById(R.id.regUserPhoto_2).performClick();
        await(() -> "Pulp Fiction".contentEquals(title.getText()));
        // No movie is registered as 681, so this fetch fails and clears the title shown for 680.
        id.setText("681");
        screen.findViewById(R.id.regUserPhoto_2).performClick();
        await(() -> title.getText().length() == 0);
        screen.findViewById(R.id.addBtn_2).performClick();
        assertEquals(fetchFirst, ShadowToast.getTextOfLatestToast());

        id.setText("");
        screen.findViewById(R.id.addBtn_2).performClick();
        // All three add attempts were refused with the same message, and no collection file was
        // ever created.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(fetchFirst, ShadowToast.getTextOfLatestToast());
        assertFalse(new File(store.getRoot(), "Hollywood.json").exists());

        // newFile creates a regular file, so using it as the store directory makes the write fail.
        // The toast is then an error starting "can't make" rather than the success text.
        FirebaseFirestore.STORE_DIR = store.newFile().getPath();
        id.setText("680");
        screen.findViewById(R.id.regUserPhoto_2).performClick();
        await(() -> "Pulp Fiction".contentEquals(title.getText()));
        screen.findViewById(R.id.addBtn_2).performClick();
        await(() -> ShadowToast.shownToastCount() > 3);
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("can't make"));
    }
}

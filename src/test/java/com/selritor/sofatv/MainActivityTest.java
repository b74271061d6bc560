/*
 * Tests MainActivity, the home screen. An incoming intent with a url extra is sent straight on to
 * the player. Without that extra, the rows fill from the Firestore collections, and the tiles and
 * buttons open the other screens. FirebaseFirestore.STORE_DIR points the store at a temporary
 * folder, where Bollywood.json seeds the Bollywood row.
 */
package com.selritor.sofatv;

import static com.selritor.sofatv.Bollywood.MovieTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.selritor.sofatv.Bollywood.MovieActivity;
import com.selritor.sofatv.ExoPlayer.PlayerActivity;
import com.selritor.sofatv.Hollywood.AddMovie_2;
import com.selritor.sofatv.Hollywood.Movie_2;
import com.selritor.sofatv.TV_Shows.TVShowList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @After
    public void tearDown() {
        // STORE_DIR is static, so it is cleared after every test; the first test never sets it.
        FirebaseFirestore.STORE_DIR = null;
    }

    /**
     * Throws NullPointerException when nothing was started, which fails the calling test at this
     * point.
     */
    private static String started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aLinkFromRedirectActivityGoesToThePlayer() {
        // The intent carries a url extra, as RedirectActivity sends it, and MainActivity forwards
        // it to the player during create.
        Intent link = new Intent().putExtra("url", "https://openload.co/embed/v.mp4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();

        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The url extra is passed on under the key "path".
        assertEquals("https://openload.co/embed/v.mp4", player.getStringExtra("path"));
    }

    @Test
    public void homeShowsTheStoredMoviesAndReachesEveryScreen() throws Exception {
        FirebaseFirestore.STORE_DIR = store.getRoot().getPath();
        // One document keyed "Sholay" in the Bollywood collection; its fields become the tile and
        // the extras checked below.
        Files.write(new File(store.getRoot(), "Bollywood.json").toPath(), ("{\"Sholay\":{\"id\":4,\"title\":\"Sholay\","
                + "\"video\":\"https://v.example/4.mp4\",\"poster_path\":\"/s.jpg\"}}").getBytes(StandardCharsets.UTF_8));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Without a url extra, the home screen starts nothing by itself.
        assertNull(shadowOf(main).getNextStartedActivity());
        final RecyclerView bollywood = main.findViewById(R.id.bollywood);
        final RecyclerView hollywood = main.findViewById(R.id.hollywood);
        await(() -> bollywood.findViewHolderForAdapterPosition(0) != null);
        // No Hollywood.json is written, so the Hollywood row starts empty.
        assertEquals(0, hollywood.getAdapter().getItemCount());

        RecyclerView.ViewHolder tile = bollywood.findViewHolderForAdapterPosition(0);
        assertEquals("Sholay", ((TextView) tile.itemView.findViewById(R.id.movie_title_id)).getText().toString());
        // Tapping a tile opens MovieActivity with the id, title, video and poster path as extras.
        tile.itemView.findViewById(R.id.linear).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(4, details.getIntExtra("movie_id", 0));
        assertEquals("Sholay", details.getStringExtra("Title"));
        assertEquals("https://v.example/4.mp4", details.getStringExtra("Video"));
        assertEquals("/s.jpg", details.getStringExtra("Poster2"));

        main.findViewById(R.id.tvShows).performClick();
        assertEquals(TVShowList.class.getName(), started(main));
        main.findViewById(R.id.addMovie).performClick();
        assertEquals(AddMovie_2.class.getName(), started(main));

        // Away on AddMovie_2, a movie is stored in its collection; back home, the row shows it.
        controller.pause().stop();
        Movie_2 added = new Movie_2();
        added.setId(949);
        added.setTitle("Heat");
        // The movie is written to AddMovie_2.Database_Path under the document id "Heat"; the
        // returned Task is awaited so the write is done before the screen comes back.
        final Task<Void> stored = FirebaseFirestore.getInstance().collection(AddMovie_2.Database_Path).document("Heat").set(added);
        await(stored::isComplete);
        // restart, start and resume replay the return to the home screen; after that, the new
        // movie sits at position 0 of the Hollywood row.
        controller.restart().start().resume();
        await(() -> hollywood.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Heat", ((TextView) hollywood.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.movie_title_id)).getText().toString());
    }
}

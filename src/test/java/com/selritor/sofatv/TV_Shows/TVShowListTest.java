/*
 * Tests TVShowList, the grid of shows read from TV.json in a temporary Firestore folder. seed
 * writes n shows and start opens the screen. The grid must list the shows by popularity from high
 * to low, ten at a time, loading another page when scrolled to its end. TVShowList.progressBar is
 * static, which lets one test swap in a ProgressBar that records every setVisibility call without
 * applying it. Screen qualifiers set the column count: 3 in a narrow portrait, 5 in landscape.
 */
package com.selritor.sofatv.TV_Shows;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.selritor.sofatv.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.selritor.sofatv.TV_Shows.TvTests.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TVShowListTest {

    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    @Before
    public void setUp() {
        // Set before each test, so the screen reads TV.json from this test's own folder.
        FirebaseFirestore.STORE_DIR = store.getRoot().getPath();
    }

    /** Shows 1..n with popularity equal to their number, stored in id order. */
    private void seed(int n) throws Exception {
        // Example for n = 2: {"doc1":{"id":1,"name":"Show 1","popularity":1,...},"doc2":{...}},
        // where each show has one empty Season 1.
        StringBuilder json = new StringBuilder("{");
        for (int i = 1; i <= n; i++) {
            // The comma goes only before the second and later entries.
            json.append(i > 1 ? "," : "").append("\"doc").append(i).append("\":{\"id\":").append(i)
                    .append(",\"name\":\"Show ").append(i).append("\",\"popularity\":").append(i)
                    .append(",\"seasons\":[{\"name\":\"Season 1\",\"season_number\":1,\"episodes\":[]}]}");
        }
        write(json.append("}").toString());
    }

    private void write(String json) throws Exception {
        // Each call overwrites TV.json; the grid reads whatever the file holds when the screen
        // starts.
        Files.write(new File(store.getRoot(), "TV.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private TVShowList start() {
        return Robolectric.buildActivity(TVShowList.class,
                new Intent(RuntimeEnvironment.getApplication(), TVShowList.class)).setup().get();
    }

    private static String title(RecyclerView grid, int position) {
        // Throws if no holder is bound at this position, so callers wait for one first.
        View tile = grid.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) tile.findViewById(R.id.movie_title_id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp-port")
    public void theGridPagesTheShowsByPopularityAndATapOpensTheShow() throws Exception {
        seed(25);
        TVShowList activity = start();
        final RecyclerView grid = activity.findViewById(R.id.recyclerview_tvshow);
        // The first page holds 10 of the 25 shows, and the bar is hidden once that page is loaded.
        until(() -> grid.getAdapter().getItemCount() == 10 && TVShowList.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Highest popularity comes first: show 25 at position 0, show 24 at position 1.
        assertEquals("Show 25", title(grid, 0));
        assertEquals("Show 24", title(grid, 1));

        // Scrolling to the end loads the next page, with the bar shown meanwhile.
        final List<Integer> bar = new ArrayList<>();
        // Replaces the static bar; the override records each visibility and never applies it.
        TVShowList.progressBar = new ProgressBar(activity) {
            @Override
            public void setVisibility(int visibility) {
                bar.add(visibility);
            }
        };
        // Reaching position 9, the last loaded one, asks for the next page: the bar is shown, then
        // hidden, and the grid holds 20 items.
        grid.scrollToPosition(9);
        until(() -> grid.getAdapter().getItemCount() == 20 && bar.size() == 2);
        assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE), bar);
        grid.scrollToPosition(19);
        // The third page holds the last 5 shows (25 = 10 + 10 + 5), and the bar's fourth call
        // hides it again.
        until(() -> grid.getAdapter().getItemCount() == 25 && bar.size() == 4);
        assertEquals(View.INVISIBLE, (int) bar.get(3));
        grid.scrollToPosition(24);
        until(() -> grid.findViewHolderForAdapterPosition(24) != null);
        // The show with the lowest popularity ends the list.
        assertEquals("Show 1", title(grid, 24));

        grid.scrollToPosition(0);
        until(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // Tapping position 0 opens show 25 with its title, id and seasons as extras.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(TVShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("Show 25", show.getStringExtra(TVShowActivity.TITLE));
        assertEquals(25, show.getIntExtra(TVShowActivity.MOVIE_ID, 0));
        ArrayList<Season> seasons = (ArrayList<Season>) show.getSerializableExtra(TVShowActivity.SEASONARRAY);
        assertEquals("Season 1", seasons.get(0).getName());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeHasFiveColumns() throws Exception {
        // Three shows fit in one page.
        seed(3);
        final RecyclerView grid = start().findViewById(R.id.recyclerview_tvshow);
        until(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aStoreThatCantBeReadShowsNothingAndHidesTheBar() throws Exception {
        // The store cannot be parsed, so the screen gets no shows but must still hide the bar.
        write("{ not json");
        final RecyclerView grid = start().findViewById(R.id.recyclerview_tvshow);
        until(() -> TVShowList.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}

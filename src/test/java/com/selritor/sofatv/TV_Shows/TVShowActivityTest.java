/*
 * Tests TVShowActivity, the show screen, as TVShowList opens it. start passes the title, the id
 * and two seasons as extras, and the screen asks the MockWebServer at MoviesRepository_TV.BASE_URL
 * for the show details. Content providers are created first through Start.createProviders, as on a
 * device. Each test queues two responses because the screen makes two requests, which the failing
 * test confirms by waiting for a request count of 2.
 */
package com.selritor.sofatv.TV_Shows;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritor.sofatv.R;
import com.selritor.sofatv.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.selritor.sofatv.TV_Shows.TvTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TVShowActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Start.createProviders();
        server.start();
        // This is set after start, because url() needs the bound port.
        MoviesRepository_TV.BASE_URL = server.url("/3/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The intent TVShowList sends for a show with two seasons. */
    private TVShowActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVShowActivity.class);
        intent.putExtra("Title", "Dark");
        intent.putExtra("movie_id", 70523);
        // Season 1 carries one episode, so the tap below has a list to pass on.
        intent.putExtra("seasons", TvTests.seasons("[{\"name\":\"Season 1\",\"season_number\":1,"
                + "\"episodes\":[{\"name\":\"Secrets\",\"episode_number\":1,\"video\":\"http://h/1\"}]},"
                + "{\"name\":\"Season 2\",\"season_number\":2,\"episodes\":[]}]"));
        return Robolectric.buildActivity(TVShowActivity.class, intent).setup().get();
    }

    private static String text(TVShowActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsFillTheScreenAndATappedSeasonOpensItsEpisodes() throws Exception {
        String details = "{\"id\":70523,\"name\":\"Dark\",\"first_air_date\":\"2017-12-01\",\"overview\":\"A child goes missing.\","
                + "\"vote_average\":8.5,\"poster_path\":\"/p.jpg\",\"seasons\":[{\"name\":\"Specials\"},{\"name\":\"S1\"},{\"name\":\"S2\"}]}";
        server.enqueue(new MockResponse().setBody(details));
        // The same body is queued twice, one for each request the screen makes.
        server.enqueue(new MockResponse().setBody(details));
        final TVShowActivity activity = start();
        final RecyclerView row = activity.findViewById(R.id.Rv_movies_tv);
        // The title comes from the response's name, so seeing "Dark" means the details arrived.
        until(() -> row.getAdapter() != null && text(activity, R.id.movie_title).equals("Dark"));
        assertEquals("2017-12-01", text(activity, R.id.released_date));
        assertEquals("A child goes missing.", text(activity, R.id.txtDesc));
        // vote_average 8.5 is shown as its decimal text.
        assertEquals("8.5", text(activity, R.id.imdbrating));
        // Only the first request is checked: /tv/70523 with the API key as its first query
        // parameter.
        assertTrue(server.takeRequest().getPath().startsWith("/3/tv/70523?api_key=" + MoviesRepository_TV.API_KEY));

        // The row holds the seasons passed in, not the three of the response.
        assertEquals(2, row.getAdapter().getItemCount());
        until(() -> row.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first season passes its name, number and episodes to EpisodesList.
        row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear).performClick();
        Intent episodes = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodesList.class.getName(), episodes.getComponent().getClassName());
        assertEquals("Season 1", episodes.getStringExtra(EpisodesList.SEASON_NAME));
        assertEquals(1, episodes.getIntExtra(EpisodesList.SEASON, 0));
        // The episodes travel as a Serializable ArrayList.
        ArrayList<Episodes> list = (ArrayList<Episodes>) episodes.getSerializableExtra(EpisodesList.EPISODES);
        assertEquals("Secrets", list.get(0).getName());
    }

    @Test
    public void failedRequestsLeaveTheTextsAndTheSeasonRowEmpty() throws Exception {
        // With 500 and then 404, neither request succeeds.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(404));
        TVShowActivity activity = start();
        until(() -> server.getRequestCount() == 2);
        // settle runs after the second request, so a late callback would show up before the
        // checks.
        TvTests.settle();
        assertNull(((RecyclerView) activity.findViewById(R.id.Rv_movies_tv)).getAdapter());
        // The title stays empty even though the Title extra holds "Dark".
        assertEquals("", text(activity, R.id.movie_title));
    }
}

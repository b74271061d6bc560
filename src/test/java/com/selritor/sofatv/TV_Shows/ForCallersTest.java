/*
 * Checks the two parts other screens use, each without any TV screen. RecyclerAdapterTV is put
 * into a three-column grid inside a bare activity. TvShowServices is built by Retrofit against a
 * MockWebServer whose queued responses are served in request order.
 */
package com.selritor.sofatv.TV_Shows;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selritor.sofatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.selritor.sofatv.TV_Shows.TvTests.until;
import static org.junit.Assert.assertEquals;

/** What the TV package offers other screens: RecyclerAdapterTV and TvShowServices. */
@RunWith(RobolectricTestRunner.class)
public class ForCallersTest {

    @Test
    public void recyclerAdapterTVShowsTheShowsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        // The Result objects come straight from Gson, so the adapter gets the same types the API
        // parses.
        List<Result> shows = Arrays.asList(new Gson().fromJson("[{\"id\":1,\"name\":\"Dark\"},{\"id\":2,\"name\":\"Lost\"}]", Result[].class));
        final List<Result> tapped = new ArrayList<>();
        // The callback records each tapped Result; the test expects exactly one call, with the
        // second show.
        grid.setAdapter(new RecyclerAdapterTV(shows, activity, new OnGetTVClickCallBack() {
            @Override
            public void onClick(Result result) {
                tapped.add(result);
            }
        }));
        activity.setContentView(grid);
        // The grid holding two children means both items are laid out.
        until(() -> grid.getChildCount() == 2);
        RecyclerView.ViewHolder second = grid.findViewHolderForAdapterPosition(1);
        assertEquals("Lost", ((TextView) second.itemView.findViewById(R.id.movie_title_id)).getText().toString());
        second.itemView.findViewById(R.id.linear).performClick();
        assertEquals(Arrays.asList(shows.get(1)), tapped);
    }

    @Test
    public void thePopularAndSeasonNumberEndpointsParseTheirResponses() throws Exception {
        MockWebServer server = new MockWebServer();
        // Responses are served in queue order: the popular page first, the show details second.
        server.enqueue(new MockResponse().setBody("{\"page\":2,\"total_pages\":50,\"results\":[{\"id\":1399,\"name\":\"Game of Thrones\",\"vote_average\":8.4}]}"));
        server.enqueue(new MockResponse().setBody("{\"id\":1399,\"name\":\"Game of Thrones\",\"poster_path\":\"/g.jpg\",\"season_number\":0}"));
        server.start();
        // The base URL ends in /3/, so the relative endpoint paths resolve beneath it.
        TvShowServices api = new Retrofit.Builder().baseUrl(server.url("/3/")).addConverterFactory(GsonConverterFactory.create())
                .build().create(TvShowServices.class);

        PopularTvShows popular = api.getPopularTvshows("k", "en-US", 2).execute().body();
        // The query parameters appear in the order api_key, language, page.
        assertEquals("/3/tv/popular?api_key=k&language=en-US&page=2", server.takeRequest().getPath());
        assertEquals(2, popular.getPage());
        assertEquals(50, popular.getTotal_pages());
        assertEquals("Game of Thrones", popular.getResults().get(0).getName());
        // With delta 0, 8.4 parsed into a float must equal the float literal exactly.
        assertEquals(8.4f, popular.getResults().get(0).getVote_average(), 0f);

        // getSeasonnumber requests /tv/{id} and parses the show itself into a Season, so the name
        // and poster come from the show's fields.
        Season season = api.getSeasonnumber(1399, "k", "en-US").execute().body();
        assertEquals("/3/tv/1399?api_key=k&language=en-US", server.takeRequest().getPath());
        assertEquals("Game of Thrones", season.getName());
        assertEquals("/g.jpg", season.getPoster_path());
        server.shutdown();
    }
}

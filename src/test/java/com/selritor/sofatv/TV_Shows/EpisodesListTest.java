/*
 * Tests EpisodesList, the season screen, against a MockWebServer whose dispatcher serves both the
 * season request and the pages behind each episode link. start copies what TVShowActivity does: it
 * sets the static show id and title, then passes the season name, the season number and three
 * episodes. Their links point at /two (a page with two sources), /one (one relative source plus a
 * cookie) and /none (no video). row, dialog and option wait through TvTests.until, because the
 * list and the dialogs appear only after network answers. The episodesFail flag turns the season
 * request into a 500 for one test.
 */
package com.selritor.sofatv.TV_Shows;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritor.sofatv.ExoPlayer.PlayerActivity;
import com.selritor.sofatv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.selritor.sofatv.TV_Shows.TvTests.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EpisodesListTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads this flag on the server's thread; it is set before start, so the very
     * first season request already fails.
     */
    private boolean episodesFail;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Matched by prefix, because a query string follows the '?'; an empty episode list
                // is the success answer.
                if (path.startsWith("/3/tv/7/season/1?")) {
                    return episodesFail ? new MockResponse().setResponseCode(500) : new MockResponse().setBody("{\"episodes\":[]}");
                }
                if (path.equals("/two")) {
                    // Two labelled sources: the labels become the quality choices, and each src,
                    // resolved against the page URL, becomes the link that choice uses.
                    return new MockResponse().setBody("<video><source src=\"/hd.mp4\" label=\"720p\"><source src=\"/sd.mp4\" label=\"360p\"></video>");
                }
                if (path.equals("/one")) {
                    // The relative src resolves to /files/ep2.mp4, and the sid cookie set here
                    // must be sent back when that file is downloaded.
                    return new MockResponse().addHeader("Set-Cookie", "sid=abc; Path=/").setBody("<video src=\"files/ep2.mp4\"></video>");
                }
                if (path.equals("/files/ep2.mp4")) return new MockResponse().setBody("VIDEO");
                if (path.equals("/none")) return new MockResponse().setBody("<p>Removed</p>");
                // Any other path gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Points the app's TV requests at this server, under /3/.
        MoviesRepository_TV.BASE_URL = server.url("/3/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The intent TVShowActivity sends for season 1 of show 7 ("Show"). */
    private EpisodesList start() {
        // tvId and title are static fields that EpisodesList reads, so they must be set before the
        // activity is built.
        TVShowActivity.tvId = 7;
        TVShowActivity.title = "Show";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodesList.class);
        intent.putExtra("season_name", "Season 1");
        intent.putExtra("season", 1);
        // Episode 1 has an overview and an air date; episodes 2 and 3 have only a name, a number
        // and a link.
        intent.putExtra("episodes", TvTests.episodes("["
                + "{\"name\":\"Pilot\",\"overview\":\"It starts.\",\"air_date\":\"2017-12-01\",\"episode_number\":1,\"video\":\"" + server.url("/two") + "\"},"
                + "{\"name\":\"Lies\",\"episode_number\":2,\"video\":\"" + server.url("/one") + "\"},"
                + "{\"name\":\"Gone\",\"episode_number\":3,\"video\":\"" + server.url("/none") + "\"}]"));
        return Robolectric.buildActivity(EpisodesList.class, intent).setup().get();
    }

    private static RecyclerView.ViewHolder row(EpisodesList activity, int position) {
        final RecyclerView list = activity.findViewById(R.id.episodeList);
        // Waits first for the adapter, then for the row at this position to be bound.
        until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog(final String title) {
        until(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog is matched by title, because the quality and options dialogs follow each
            // other and the latest one may still be the earlier dialog.
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the episode at position and picks option (0 play .. 3 copy) once the options show. */
    private static void option(EpisodesList activity, int position, int option) {
        row(activity, position).itemView.performClick();
        // Between play and copy, option 1 sends a view intent and option 2 downloads, as the tests
        // below show.
        shadowOf(dialog("Select Options")).clickOnItem(option);
    }

    @Test
    public void theRowsShowAndSeveralQualitiesAreOfferedThenPlayed() {
        EpisodesList activity = start();
        assertEquals("Season 1", activity.getTitle().toString());
        RecyclerView.ViewHolder first = row(activity, 0);
        assertEquals("Pilot", text(first, R.id.episode_name));
        assertEquals("It starts.", text(first, R.id.tv_overview));
        assertEquals("2017-12-01", text(first, R.id.release_date_tv));

        first.itemView.performClick();
        AlertDialog quality = dialog("Select Quality!");
        // The items keep the page's order: 720p first, 360p second.
        assertArrayEquals(new CharSequence[] {"720p", "360p"}, shadowOf(quality).getItems());
        // Choosing 360p makes /sd.mp4 the link that the following options use.
        shadowOf(quality).clickOnItem(1);
        shadowOf(dialog("Select Options")).clickOnItem(0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.url("/sd.mp4").toString(), play.getStringExtra("path"));
        // The player title joins the show title, the season name and the episode number with
        // spaces.
        assertEquals("Show Season 1 Episode 1", play.getStringExtra("titlemovie"));
    }

    @Test
    public void withoutTheEpisodesResponseNoRowsShow() {
        episodesFail = true;
        EpisodesList activity = start();
        // Exactly one request is made, the failed season request; settle then lets any pending
        // callback run before the check.
        until(() -> server.getRequestCount() == 1);
        TvTests.settle();
        // The adapter is only set on a successful season response, so it stays null.
        assertNull(((RecyclerView) activity.findViewById(R.id.episodeList)).getAdapter());
    }

    @Test
    public void oneQualityOffersTheOptionsAtOnce() {
        EpisodesList activity = start();
        // Episode 2 has one source, so the options show without a quality dialog; option 1 sends
        // the file URL as a video/mp4 view intent.
        option(activity, 1, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url("/files/ep2.mp4").toString(), view.getDataString());
        assertEquals("video/mp4", view.getType());

        option(activity, 1, 3);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.url("/files/ep2.mp4").toString(), clipboard.getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksForStorageFirstThenSavesTheFileWithItsCookie() throws Exception {
        EpisodesList activity = start();
        option(activity, 1, 2);
        // Without the storage permission, the first download only requests it, with request code
        // 1000.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The second try comes after the grant: it fetches /one again, then the file.
        option(activity, 1, 2);
        final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ep2.mp4");
        // The four requests are the season list, /one once per tap, and the file; the progress
        // dialog must also be closed by then.
        until(() -> saved.isFile() && server.getRequestCount() == 4 && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("VIDEO", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        RecordedRequest fetch = null;
        // takeRequest returns requests in arrival order, so the fourth one is the download.
        for (int i = 0; i < 4; i++) fetch = server.takeRequest();
        assertEquals("/files/ep2.mp4", fetch.getPath());
        // The cookie from /one's response comes back on the file request, without its Path
        // attribute.
        assertEquals("sid=abc", fetch.getHeader("Cookie"));
    }

    @Test
    public void aLinkWithoutVideoShowsNothingMore() {
        EpisodesList activity = start();
        row(activity, 2).itemView.performClick();
        // Two requests are made, the season list and /none, and the progress dialog opened for the
        // fetch must close.
        until(() -> server.getRequestCount() == 2 && !activity.progressDialogmov.isShowing());
        TvTests.settle();
        // No options dialog follows, because the latest alert dialog is still the progress dialog.
        assertSame(activity.progressDialogmov, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.progressDialogmov.isShowing());
    }
}

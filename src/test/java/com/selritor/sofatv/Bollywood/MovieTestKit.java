/*
 * Backs the movie screens' tests with a MockWebServer whose dispatcher answers each request with
 * the body stored under its encoded path in answers, or with 404 when none is stored. The
 * constructor starts the server, points MoviesRepository_TV.BASE_URL at its /3/ path and creates
 * the content providers. stop puts the base URL back, so each kit has to be stopped after its
 * test. await and the dialog helpers poll and drive the main looper and the latest alert dialog.
 */
package com.selritor.sofatv.Bollywood;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.selritor.sofatv.Start;
import com.selritor.sofatv.TV_Shows.MoviesRepository_TV;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * For the movie screens' tests: the movie database on a local server (answers by path, else 404),
 * the manifest's content providers created as the start creates them, and waiting for background work.
 */
public class MovieTestKit {

    public final MockWebServer server = new MockWebServer();
    /** Body by request path. */
    public final Map<String, String> answers = new HashMap<>();
    /**
     * Captured before the constructor redirects the static, so stop can restore it.
     */
    private final String defaultBaseUrl = MoviesRepository_TV.BASE_URL;

    public MovieTestKit() throws Exception {
        answers.put("/3/genre/movie/list", "{\"genres\":[{\"id\":18,\"name\":\"Drama\"}]}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the path is matched and query strings are ignored, so one answer serves any
                // query on its path.
                String body = answers.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        MoviesRepository_TV.BASE_URL = server.url("/3/").toString();
        Start.createProviders();
    }

    /** A movie of the movie database, with its videos (trailer keys). */
    public void movie(int id, String title, String... trailerKeys) {
        StringBuilder videos = new StringBuilder();
        for (String key : trailerKeys) {
            // Joins the keys with commas: keys "a" and "b" give two objects, and no keys give an
            // empty results array.
            videos.append(videos.length() == 0 ? "" : ",").append("{\"key\":\"").append(key).append("\",\"name\":\"Trailer\"}");
        }
        // The title goes into the JSON unescaped, so titles must not contain quotes or
        // backslashes.
        answers.put("/3/movie/" + id, "{\"id\":" + id + ",\"title\":\"" + title + "\",\"overview\":\"Plot of " + title
                + "\",\"runtime\":139,\"release_date\":\"1999-10-15\",\"vote_average\":8.4,\"video\":false,"
                + "\"poster_path\":\"/p" + id + ".jpg\",\"backdrop_path\":\"/b" + id + ".jpg\","
                + "\"genres\":[{\"id\":18,\"name\":\"Drama\"},{\"id\":53,\"name\":\"Thriller\"}]}");
        answers.put("/3/movie/" + id + "/videos", "{\"id\":" + id + ",\"results\":[" + videos + "]}");
    }

    public void stop() throws Exception {
        MoviesRepository_TV.BASE_URL = defaultBaseUrl;
        server.shutdown();
    }

    /** Runs the main looper, giving background threads time, until done holds (at most ~10 s). */
    public static void await(BooleanSupplier done) {
        // The condition is tested before each round; 400 rounds with a 25 ms sleep give about 10 s
        // plus the idle time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static String latestDialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no dialog was shown, so a title comparison simply fails
        // instead of throwing.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getTitle());
    }

    public static void clickLatestDialogItem(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }
}

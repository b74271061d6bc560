/*
 * Drives the link finder of MovieActivity and MovieActivity_2 under Robolectric: each screen loads
 * the embed URL into its WebView, and the test hands page HTML to the object that WebView
 * registered as "android". When the current pattern in App.openloadRegex finds an id, a "Select
 * Options" dialog offers the stream URL built from it, to play (item 0, a VIEW intent typed
 * video/mp4) or to download (item 1, untyped). Otherwise the pattern is fetched from a local
 * MockWebServer and the HTML is tried again. A second miss reloads the embed URL in the result
 * WebView.
 */
package com.selritor.sofatv.Bollywood;

import static com.selritor.sofatv.Bollywood.MovieTestKit.await;
import static com.selritor.sofatv.Bollywood.MovieTestKit.clickLatestDialogItem;
import static com.selritor.sofatv.Bollywood.MovieTestKit.latestDialogTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.selritor.sofatv.GetLink.App;
import com.selritor.sofatv.GetLink.CustomJavascriptInterface;
import com.selritor.sofatv.Hollywood.MovieActivity_2;
import com.selritor.sofatv.Hollywood.MovieActivity_2Test;
import com.selritor.sofatv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The web-page link finder of both movie screens: the embed page's HTML reaches the "android" bridge. */
@RunWith(RobolectricTestRunner.class)
public class LinkFinderTest {

    private static final String EMBED = "https://openload.co/embed/abc";
    private static final String ID = "AbCdEfGhIjK~1234567890~10.20.30.40~AbCdEfGh";
    /**
     * Read when the test instance is built, before any refresh, so tearDown can put the shared
     * static pattern back for later tests.
     */
    private final String defaultRegex = App.openloadRegex;
    private MovieTestKit kit;
    private MockWebServer patternServer;

    @Before
    public void setUp() throws Exception {
        kit = new MovieTestKit();
        patternServer = new MockWebServer();
        patternServer.start();
        // The pattern server's address is fixed in GetLink.okhttp: reach it through this proxy.
        System.setProperty("http.proxyHost", patternServer.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(patternServer.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // A refresh writes the fetched pattern into this static, so without this reset the next
        // test would start with that pattern.
        App.openloadRegex = defaultRegex;
        patternServer.shutdown();
        kit.stop();
    }

    private static CustomJavascriptInterface bridge(Activity screen, int webView) {
        // Robolectric's WebView shadow keeps each object added through addJavascriptInterface, and
        // calling it directly delivers HTML the way the page script would.
        return (CustomJavascriptInterface) shadowOf((WebView) screen.findViewById(webView)).getJavascriptInterface("android");
    }

    @Test
    public void anIdInTheEmbedPageOffersTheStreamToPlay() {
        MovieActivity screen = Robolectric.buildActivity(MovieActivity.class,
                MovieActivityTest.tileTap(560, "Embedded", EMBED)).setup().get();
        screen.loadOpenloadVideo();
        assertEquals(EMBED, shadowOf((WebView) screen.findViewById(R.id.main_wv)).getLastLoadedUrl());

        bridge(screen, R.id.main_wv).findUrlFromOpenload("<html><p>" + ID + "</p></html>");
        // The dialog can appear only after queued work runs, so the main looper is polled until it
        // shows.
        await(() -> "Select Options".equals(latestDialogTitle()));
        clickLatestDialogItem(0);

        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.openload.co/stream/" + ID, play.getDataString());
        assertEquals("video/mp4", play.getType());
        // The default pattern found the id, so no pattern was fetched.
        assertEquals(0, patternServer.getRequestCount());
    }

    @Test
    public void withoutAnIdThePatternIsRefreshedAndTheRetryFindsIt() {
        // The captured group becomes the stream id: on "stream=abc123" it yields abc123, which
        // gives the URL asserted below.
        patternServer.enqueue(new MockResponse().setBody("{\"result\":\"success\",\"regExp\":\"stream=([a-z0-9]+)\"}"));
        MovieActivity_2 screen = Robolectric.buildActivity(MovieActivity_2.class,
                MovieActivity_2Test.tileTap(561, "Refreshed", EMBED)).setup().get();
        screen.loadVideoUrl();

        bridge(screen, R.id.main_wv_2).findUrlFromOpenload("<html>stream=abc123</html>");
        await(() -> "Select Options".equals(latestDialogTitle()));
        clickLatestDialogItem(1);

        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://www.openload.co/stream/abc123", download.getDataString());
        assertNull(download.getType());
        // Exactly one fetch: the first attempt missed and the refreshed pattern matched.
        assertEquals(1, patternServer.getRequestCount());
    }

    @Test
    public void whenTheRetryFindsNothingTheResultPageReloads() {
        // This pattern matches digits only, so the retry on "no stream here" misses too.
        patternServer.enqueue(new MockResponse().setBody("{\"result\":\"success\",\"regExp\":\"stream=([0-9]+)\"}"));
        MovieActivity screen = Robolectric.buildActivity(MovieActivity.class,
                MovieActivityTest.tileTap(562, "Missing", EMBED)).setup().get();
        screen.loadOpenloadVideo();

        bridge(screen, R.id.main_wv).findUrlFromOpenload("<html>no stream here</html>");
        final WebView result = screen.findViewById(R.id.dialog_result_wv);
        await(() -> EMBED.equals(shadowOf(result).getLastLoadedUrl()));
        assertEquals(1, patternServer.getRequestCount());
    }
}

/*
 * Checks how CustomJavascriptInterface and its twin CustomJavascript pull an id out of page HTML.
 * When the current App.openloadRegex matches, the id is reported straight away and the server is
 * not asked. When nothing matches, a new pattern is fetched over HTTP, tried once, and a not-found
 * is reported if it also fails. Setup routes plain HTTP through MockWebServer using the proxy
 * system properties. The static pattern and those properties are shared across the JVM and are put
 * back after each test. The listener fills found and notFound, and awaitAnswer waits for the
 * asynchronous outcome.
 */
package com.selritor.sofatv.GetLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/** The page bridge: the pattern finds the id in the page, else the pattern server gives a new one. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {

    /**
     * An id of the shape the default pattern must match; the first test asserts it is reported
     * exactly as written.
     */
    private static final String ID = "AbCdEfGhIjK~1234567890~10.20.30.40~AbCdEfGh";
    /**
     * Read when the instance is built, so restore can put back the static pattern that a
     * successful server answer overwrites.
     */
    private final String defaultRegex = App.openloadRegex;
    /**
     * Filled by the listener callbacks; awaitAnswer stops as soon as either one changes.
     */
    private final List<String> found = new ArrayList<>();
    private int notFound;
    private MockWebServer patternServer;

    @Before
    public void pointThePatternServerHere() throws Exception {
        patternServer = new MockWebServer();
        patternServer.start();
        // With these proxy properties the pattern request, whatever its host, reaches the mock
        // server. Its request line then carries the absolute URL, which the second test inspects.
        System.setProperty("http.proxyHost", patternServer.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(patternServer.getPort()));
    }

    @After
    public void restore() throws Exception {
        App.openloadRegex = defaultRegex;
        // Cleared so later tests in the same JVM don't send HTTP to a port that is shut down
        // below.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        patternServer.shutdown();
    }

    private CustomJavascriptInterface bridge() {
        // The listener only records outcomes into the test's fields; the assertions read those
        // fields.
        return new CustomJavascriptInterface(null, new CustomJavascriptInterface.CustomJavascriptInterfaceListener() {
            @Override
            public void onUrlFound(String url) {
                found.add(url);
            }

            @Override
            public void onUrlNotFound() {
                notFound++;
            }
        });
    }

    private void awaitAnswer() throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 seconds, ending early once any callback has fired.
        // If none fires, the assertions that follow fail rather than hang.
        for (int i = 0; i < 100 && found.isEmpty() && notFound == 0; i++) {
            // Runs pending main-looper tasks so a callback posted to the main thread after the
            // background fetch gets delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void theIdInThePageIsReportedWithoutAskingTheServer() {
        // No awaitAnswer here: the default pattern matches, so found is already filled when the
        // call returns and no request is made.
        bridge().findUrlFromOpenload("<html><p>" + ID + "</p></html>");

        assertEquals(List.of(ID), found);
        assertEquals(0, patternServer.getRequestCount());
    }

    @Test
    public void withoutAMatchTheNewPatternFromTheServerIsTriedOnce() throws Exception {
        // The escaped JSON decodes to the pattern stream/(\w+)\.mp4, whose group captures x42 from
        // the video src below.
        patternServer.enqueue(new MockResponse().setBody("{\"result\":\"success\",\"regExp\":\"stream/(\\\\w+)\\\\.mp4\"}"));

        bridge().findUrlFromOpenload("<html><video src='stream/x42.mp4'></video></html>");
        awaitAnswer();

        assertEquals(List.of("x42"), found);
        RecordedRequest request = patternServer.takeRequest(1, TimeUnit.SECONDS);
        // The check is on the request line because proxied HTTP sends the full URL there,
        // including the pattern service's path and query.
        assertTrue(request.getRequestLine(), request.getRequestLine().contains("regexp.example/apps/openloadco/?action=getRegExp"));
        // A successful answer replaces the shared static pattern, which is why restore resets it.
        assertEquals("stream/(\\w+)\\.mp4", App.openloadRegex);
    }

    @Test
    public void aFailedAnswerKeepsThePatternAndReportsNotFound() throws Exception {
        // With result "error" the pattern (.*) is ignored; had it been used, it would have matched
        // and filled found.
        patternServer.enqueue(new MockResponse().setBody("{\"result\":\"error\",\"regExp\":\"(.*)\"}"));

        bridge().findUrlFromOpenload("<html>nothing here</html>");
        awaitAnswer();

        assertEquals(1, notFound);
        assertTrue(found.isEmpty());
        assertEquals(defaultRegex, App.openloadRegex);
        // Exactly one request, so the failed answer leads to no second fetch.
        assertEquals(1, patternServer.getRequestCount());
    }

    @Test
    public void anUnreachableServerIsAnEmptyAnswer() throws Exception {
        patternServer.enqueue(new MockResponse().setResponseCode(500));

        // Calls the fetch directly: with status 500 it yields null rather than a body.
        assertNull(okhttp.getInstance().get());
    }

    @Test
    public void theTwinBridgeReportsNotFoundAfterItsRetry() throws Exception {
        // none(\d+) still finds nothing in the page, so after its single retry the twin reports
        // not-found.
        patternServer.enqueue(new MockResponse().setBody("{\"result\":\"success\",\"regExp\":\"none(\\\\d+)\"}"));

        new CustomJavascript(null, new CustomJavascript.CustomJavascriptListener() {
            @Override
            public void onUrlFound(String url) {
                found.add(url);
            }

            @Override
            public void onUrlNotFound() {
                notFound++;
            }
        }).findUrlFromOpenload("<html>still nothing</html>");
        awaitAnswer();

        assertEquals(1, notFound);
        assertEquals(1, patternServer.getRequestCount());
    }
}

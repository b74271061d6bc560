/*
 * Runs PlayerActivity under Robolectric to test playback controls, the lock and back behaviour,
 * media source types, touch and D-pad gestures, online and local subtitles, resuming from stored
 * positions, and error handling. setUp makes ShadowMediaPlayer report a 120 s video for every
 * source except BROKEN, and points TeaMoviesApi.BASE_URL at a MockWebServer whose queued responses
 * answer the subtitle search and download requests in order. Playback time advances only when a
 * test idles the paused main looper by a duration, while waitFor spends real time so network
 * threads can finish. The controller kept by start lets tests pause, stop and destroy that same
 * activity.
 */
package com.selritor.sofatv.ExoPlayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;


import com.google.android.exoplayer2.C;
import com.google.gson.JsonParser;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.selritor.sofatv.ExoPlayer.database.DatabaseHelper;
import com.selritor.sofatv.ExoPlayer.network.TeaMoviesApi;
import com.selritor.sofatv.ExoPlayer.service.SynRecentService;
import com.selritor.sofatv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private static final String VIDEO = "http://video.test/big_buck.mp4";
    private static final String BROKEN = "http://video.test/missing.mp4";
    /**
     * Two cues: the first runs from 0 to 60 s over two lines with an italic tag, and the second
     * from 60.5 s to 90 s.
     */
    private static final String SRT = "1\n00:00:00,000 --> 00:01:00,000\nHello <i>world</i>\nsecond line\n\n"
            + "2\n00:01:00,500 --> 00:01:30,000\nLater\n";
    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private ActivityController<PlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        // BROKEN gets no media info, so loading it fails; every other source lasts 120000 ms,
        // which tvEnd shows as 02:00.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(BROKEN))
                ? null : new ShadowMediaPlayer.MediaInfo(120000, 0));
        server = new MockWebServer();
        server.start();
        TeaMoviesApi.BASE_URL = server.url("/").toString();
        // The storage root is made up front so tests can create their Movies and Teatv files under
        // it.
        Environment.getExternalStorageDirectory().mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private PlayerActivity start(Intent intent) {
        // setup runs create, start and resume, and idling then runs what they posted, so the
        // player is ready when this returns.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private PlayerActivity startPath(String path, String title) {
        return start(new Intent(context, PlayerActivity.class).putExtra("path", path).putExtra("titlemovie", title));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is in wall time, not looper time, and the sleep below lets background
        // threads such as network calls make progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock and runs the tasks due in that time; playback moves by
        // the same amount, so idleFor(30000) puts the player 30 s further on.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertAt(long expected, PlayerActivity activity) {
        shadowOf(getMainLooper()).idle();
        // Accepts a position within 200 ms either way of the expected one.
        assertEquals(expected, activity.player.getCurrentPosition(), 200);
    }

    private static int icon(PlayerActivity activity) {
        // Identifies the drawable by the resource id it was created from.
        return shadowOf(activity.imgPlayPause.getDrawable()).getCreatedFromResId();
    }

    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Five MOVE events evenly spaced 10 ms apart: going from y 300 to 210 they pass 282, 264,
        // 246, 228 and 210, and UP follows at 60 ms.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at one point, 20 ms apart, with no move between them.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static void key(PlayerActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(getMainLooper()).idle();
    }

    private void grantStorage() {
        // Grants both storage permissions so the activity's storage permission checks pass without
        // a request.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String text(PlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Buffer gzip(String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the gzip trailer; reading the bytes before the try block ends
        // would give a truncated archive.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return new Buffer().write(bytes.toByteArray());
    }

    private String results(String... names) {
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            // A comma goes before every object but the first, since a length above 1 means
            // something already follows "[". Each download link points at /<name>.gz on the mock
            // server.
            json.append(json.length() > 1 ? "," : "").append("{\"SubFileName\":\"").append(name)
                    .append("\",\"ZipDownloadLink\":\"").append(server.url("/" + name + ".gz"))
                    .append("\",\"MovieYear\":\"2008\",\"SubEncoding\":\"UTF-8\"}");
        }
        return json.append("]").toString();
    }

    // Job 1: playback and its controls.
    @Test
    public void playsThePathWithItsTitleAndControls() {
        PlayerActivity activity = startPath(VIDEO, "Big Buck Bunny");
        assertEquals("Big Buck Bunny", text(activity, R.id.tvTitleMovie));
        assertEquals(Player.STATE_READY, activity.player.getPlaybackState());
        // The 120000 ms duration comes from the media info provider.
        assertEquals("02:00", text(activity, R.id.tvEnd));
        assertEquals(R.drawable.ic_pause_white_36dp, icon(activity));

        idleFor(30000);
        assertEquals("00:30", text(activity, R.id.tvStart));
        // 30 s of 120 s is 25 on the seek bar's 0 to 100 scale.
        assertEquals(25, activity.sbProgress.getProgress());

        View play = activity.findViewById(R.id.vPlay);
        // Clicking play pauses and swaps the icon to the play arrow; a second click resumes.
        play.performClick();
        assertEquals(false, activity.player.getPlayWhenReady());
        assertEquals(R.drawable.ic_play_arrow_white_36dp, icon(activity));
        play.performClick();
        assertTrue(activity.player.getPlayWhenReady());

        activity.findViewById(R.id.ic_foward_10).performClick();
        // The forward and rewind buttons each move 10 s from 30 s.
        assertAt(40000, activity);
        activity.findViewById(R.id.ic_rewind_10).performClick();
        assertAt(30000, activity);

        activity.sbProgress.setProgress(50);
        // The seek happens on release: 50 of 100 seeks to 60 s.
        shadowOf(activity.sbProgress).getOnSeekBarChangeListener().onStopTrackingTouch(activity.sbProgress);
        assertAt(60000, activity);

        AspectRatioFrameLayout frame = (AspectRatioFrameLayout) activity.playerView.getChildAt(0);
        View resize = activity.findViewById(R.id.screen_resize);
        // Each click moves to the next mode: FIT, FILL, FIXED_WIDTH and then FIT again, so the
        // cycle holds three modes.
        int[] modes = {AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_FILL,
                AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, AspectRatioFrameLayout.RESIZE_MODE_FIT};
        for (int mode : modes) {
            resize.performClick();
            assertEquals(mode, frame.getResizeMode());
        }

        // From 60 s, another 61 s passes the 120 s end, so playback ends and the icon becomes
        // refresh.
        idleFor(61000);
        assertEquals(Player.STATE_ENDED, activity.player.getPlaybackState());
        assertEquals(R.drawable.ic_refresh_white_24dp, icon(activity));
        // Play in the ended state restarts from 0.
        play.performClick();
        assertEquals(Player.STATE_READY, activity.player.getPlaybackState());
        assertAt(0, activity);
        assertEquals(R.drawable.ic_pause_white_36dp, icon(activity));
    }

    // Job 1: the lock hides all but itself; back hides the controls first, then asks to exit.
    @Test
    public void lockAndBack() {
        PlayerActivity activity = startPath(VIDEO, "Big Buck Bunny");
        View touch = activity.findViewById(R.id.touch_view);
        View top = activity.findViewById(R.id.vTopControl);
        // A tap shows the controls.
        tap(touch);
        assertEquals(View.VISIBLE, top.getVisibility());
        activity.imgLock.performClick();
        // While locked, taps toggle only the lock icon: the first hides it, the next shows it
        // again, and the top and bottom bars stay hidden.
        tap(touch);
        assertEquals(View.GONE, activity.imgLock.getVisibility());
        tap(touch);
        assertEquals(View.VISIBLE, activity.imgLock.getVisibility());
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.vBottom).getVisibility());
        // Unlocks so that back can act on the controls.
        activity.imgLock.performClick();

        // With the controls showing, the first back only hides them and opens no dialog.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.imgLock.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onBackPressed();
        // The second back opens the exit dialog and pauses playback; its negative button resumes
        // playback.
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Player", shadowOf(exit).getTitle().toString());
        assertEquals(false, activity.player.getPlayWhenReady());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(R.drawable.ic_pause_white_36dp, icon(activity));
    }

    // Job 1 rule: the source type follows the extension; a VIEW intent gives the URI and title.
    @Test
    public void viewIntentAndSourceTypeByExtension() throws Exception {
        Uri uri = Uri.parse("http://video.test/live/index.m3u8");
        PlayerActivity activity = start(new Intent(Intent.ACTION_VIEW, uri, context, PlayerActivity.class)
                .putExtra(Intent.EXTRA_TITLE, "Live channel"));
        assertEquals("Live channel", text(activity, R.id.tvTitleMovie));
        assertEquals(Player.STATE_READY, activity.player.getPlaybackState());

        // The builder is private, so reflection calls it, passing the extension from getExtension
        // as the override.
        Method build = PlayerActivity.class.getDeclaredMethod("buildMediaSource", Uri.class, String.class,
                Handler.class, MediaSourceEventListener.class);
        build.setAccessible(true);
        // The extension decides the type: m3u8 gives HLS, mpd DASH and ism SmoothStreaming, and
        // any other extension or none gives TYPE_OTHER.
        String[] urls = {"a/index.m3u8", "b/manifest.mpd", "c/Stream.ism", "d/movie.mkv", "e/stream"};
        int[] types = {C.TYPE_HLS, C.TYPE_DASH, C.TYPE_SS, C.TYPE_OTHER, C.TYPE_OTHER};
        for (int i = 0; i < urls.length; i++) {
            MediaSource source = (MediaSource) build.invoke(activity, Uri.parse("http://h/" + urls[i]),
                    activity.getExtension(urls[i]), null, null);
            assertEquals(urls[i], types[i], source.getContentType());
        }
    }

    // Job 2: drags change volume (right half), brightness (left half), seek on release; D-pad keys.
    @Test
    public void gesturesAndKeys() {
        // 102 of 255 is a brightness of 0.4.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        PlayerActivity activity = startPath(VIDEO, "Big Buck Bunny");
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        View touch = activity.findViewById(R.id.touch_view);
        int width = context.getResources().getDisplayMetrics().widthPixels;

        // A drag 90 px up on the right half raises the volume from 5 to 8.
        drag(touch, width * 0.8f, 300, width * 0.8f, 210);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A drag 120 px up on the left half raises the window brightness from 0.4 to 0.6.
        drag(touch, width * 0.2f, 300, width * 0.2f, 180);
        assertEquals(0.6f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        idleFor(20000);
        // A 210 px drag to the right at 20 s seeks to 30 s on release.
        drag(touch, 20, 100, 230, 100);
        assertAt(30000, activity);

        idleFor(2000);
        // At 32 s, D-pad right jumps to 42 s; 3 s later (45 s), two lefts go back 20 s to 25 s.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertAt(42000, activity);
        idleFor(3000);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertAt(25000, activity);
    }

    // Job 3: online subtitles searched by title in the saved language, downloaded, gunzipped, shown.
    @Test
    public void onlineSubtitlesShowAtTheirTimes() throws Exception {
        grantStorage();
        // Queued responses answer requests in order: the search first, then the gzipped SRT
        // download.
        server.enqueue(new MockResponse().setBody(results("Big.Buck.Bunny")));
        server.enqueue(new MockResponse().setBody(gzip(SRT)));
        PlayerActivity activity = startPath(VIDEO, "Big Buck Bunny");

        activity.findViewById(R.id.imgSubtitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.rcList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The title is lower-cased with its spaces encoded, and eng comes from the default saved
        // language.
        assertEquals("/search/query-big%20buck%20bunny/sublanguageid-eng", server.takeRequest().getPath());

        shadowOf(list).performItemClick(0);
        waitFor(() -> activity.tvSubtitle.getVisibility() == View.VISIBLE);
        assertEquals("/Big.Buck.Bunny.gz", server.takeRequest().getPath());
        // The italic tag is stripped and the cue's two lines are kept.
        assertEquals("Hello world\nsecond line", activity.tvSubtitle.getText().toString());
        // At 70 s the second cue, running from 60.5 s to 90 s, is showing.
        idleFor(70000);
        assertEquals("Later", activity.tvSubtitle.getText().toString());

        server.enqueue(new MockResponse().setBody(results("Other")));
        // Reopening the dialog and pressing its positive button turns subtitles off.
        activity.findViewById(R.id.imgSubtitle).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        idleFor(1000);
        assertEquals(View.GONE, activity.tvSubtitle.getVisibility());
    }

    // Job 3: the "Download sub" dialog (TV episode query, empty query) and the language dialog.
    @Test
    public void downloadSubDialogAndLanguage() throws Exception {
        // Answers the episode search below with no results, which makes the error text show.
        server.enqueue(new MockResponse().setBody("[]"));
        PlayerActivity activity = startPath(VIDEO, "Show");
        activity.showListSubDialog();
        ListView actions = activity.subListDialog.getCustomView().findViewById(R.id.rcList);
        // The first action opens the download dialog, filled with the current title.
        shadowOf(actions).performItemClick(0);
        View form = activity.mDialogDownloadSub.getCustomView();
        TextView query = form.findViewById(R.id.tvNameSearchSub);
        assertEquals("Show", query.getText().toString());

        TextView language = form.findViewById(R.id.country_code);
        assertEquals("english", language.getText().toString());
        language.performClick();
        ListView languages = activity.dialogLanguae.getCustomView().findViewById(R.id.rcList);
        // Item 2 is French: the label changes and its two-letter code is saved, while searches use
        // the three-letter fre.
        shadowOf(languages).performItemClick(2);
        assertEquals("french", language.getText().toString());
        assertEquals("fr", activity.tinyDB.getString("country_code_alpha2"));

        // Episode form: the text before "- " is the name, ss2 the season and ep5 the episode,
        // which gives the path below.
        query.setText("Glass Sleepers- ss2ep5");
        form.findViewById(R.id.tvFind).performClick();
        assertEquals("/search/episode-5/query-glass%20sleepers/season-2/sublanguageid-fre", server.takeRequest().getPath());
        AlertDialog results = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> results.findViewById(R.id.tvSubError).getVisibility() == View.VISIBLE);

        activity.showDialogDownloadSubFromName();
        View empty = activity.mDialogDownloadSub.getCustomView();
        empty.findViewById(R.id.imgClear).performClick();
        // An empty query sends no request and only shows a toast.
        empty.findViewById(R.id.tvFind).performClick();
        assertEquals("Please input data to search.", ShadowToast.getTextOfLatestToast());
        // A title with a dash, "ss" and "ep" but not the episode form is a movie search.
        server.enqueue(new MockResponse().setBody("[]"));
        ((TextView) empty.findViewById(R.id.tvNameSearchSub)).setText("Boss- The Sleeper");
        empty.findViewById(R.id.tvFind).performClick();
        assertEquals("/search/query-boss-%20the%20sleeper/sublanguageid-fre", server.takeRequest().getPath());
    }

    // Job 3 error paths: a failed search shows the error text; a download that is no archive says so.
    @Test
    public void onlineSubtitleErrors() throws Exception {
        grantStorage();
        // The first search fails with 500; the second finds one result whose download body is not
        // gzip data.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(results("Broken")));
        server.enqueue(new MockResponse().setBody("not an archive"));
        PlayerActivity activity = startPath(VIDEO, "Big Buck Bunny");
        activity.findViewById(R.id.imgSubtitle).performClick();
        AlertDialog failed = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> failed.findViewById(R.id.tvSubError).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.imgSubtitle).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rcList);
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        // A failed download is reported through a toast and leaves subtitles hidden.
        waitFor(() -> "Download sub error!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.tvSubtitle.getVisibility());
    }

    // Job 4: a local video's sidecar .srt shows; a file chosen later (.vtt, windows-1252) replaces it.
    @Test
    public void localSubtitles() throws Exception {
        grantStorage();
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        File video = new File(dir, "holiday.mp4");
        video.createNewFile();
        // A sidecar file with the video's base name sits beside it, written with a UTF-8 byte
        // order mark that must not reach the shown text.
        Files.write(new File(dir, "holiday.srt").toPath(), ("\uFEFF" + SRT).getBytes(StandardCharsets.UTF_8));
        PlayerActivity activity = startPath(video.getAbsolutePath(), "Holiday");
        waitFor(() -> activity.tvSubtitle.getVisibility() == View.VISIBLE);
        assertEquals("Hello world\nsecond line", activity.tvSubtitle.getText().toString());

        File vtt = new File(context.getCacheDir(), "chosen.vtt");
        try (FileOutputStream out = new FileOutputStream(vtt)) {
            // A cue identifier line and a cue setting follow the header; the cue spans the first
            // hour, so it shows at once. The file is encoded as windows-1252, so the accented
            // letters match only if decoded with that charset.
            out.write("WEBVTT\n\nintro\n00:00.000 --> 01:00:00.000 align:start\nCaf\u00e9 cr\u00e8me\n"
                    .getBytes("windows-1252"));
        }
        // Hands the file straight to the file-chooser callback, with no chooser dialog.
        activity.onFileSelection(null, vtt);
        waitFor(() -> "Café crème".equals(activity.tvSubtitle.getText().toString()));
    }

    // Job 5: with an id, pausing stores a Recent through SynRecentService; the next start resumes.
    @Test
    public void resumesAStoredRecent() throws Exception {
        Intent intent = new Intent(context, PlayerActivity.class).putExtra("path", VIDEO)
                .putExtra("titlemovie", "Big Buck Bunny").putExtra("id", "tt42");
        PlayerActivity activity = start(intent);
        idleFor(20000);
        // Pausing with an id in the intent starts SynRecentService to store the position.
        controller.pause();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(SynRecentService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the test runs this one itself.
        Robolectric.buildService(SynRecentService.class, service).create().startCommand(0, 1);
        DatabaseHelper db = new DatabaseHelper(context);
        waitFor(() -> db.isRecent("tt42"));
        // The stored position is about the 20 s played.
        assertEquals(20000, db.getPlayPos("tt42"), 200);
        controller.stop().destroy();

        // A fresh activity with the same id resumes at the stored position.
        PlayerActivity next = start(new Intent(intent));
        assertAt(20000, next);
    }

    // Job 5: a "teatv" source reads its data file, resumes there, and the new position is written back.
    @Test
    public void teatvDataFileResumesAndIsSaved() throws Exception {
        grantStorage();
        File data = new File(Environment.getExternalStorageDirectory(), "Teatv/data.txt");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), ("{\"url\":\"" + VIDEO + "\",\"title\":\"Show\",\"season\":2,\"episode\":5,"
                + "\"type\":1,\"year\":\"2019\",\"position\":30000}").getBytes(StandardCharsets.UTF_8));
        // The teatv text makes the activity read the source, title, episode and position from
        // Teatv/data.txt instead of from the intent.
        Intent intent = new Intent(context, PlayerActivity.class).putExtra(Intent.EXTRA_TEXT, "teatv");
        PlayerActivity activity = start(intent);
        assertEquals("Show", text(activity, R.id.tvTitleMovie));
        assertAt(30000, activity);
        activity.showDialogDownloadSubFromName();
        // Season 2 and episode 5 from the file give the episode form of the search query.
        assertEquals("Show- ss2ep5", ((TextView) activity.mDialogDownloadSub.getCustomView()
                .findViewById(R.id.tvNameSearchSub)).getText().toString());

        idleFor(5000);
        controller.pause();
        long[] saved = {0};
        // The file can be read mid-write, so a parse failure counts as not yet saved; this waits
        // until the position changes from 30000.
        waitFor(() -> {
            try {
                saved[0] = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject().get("position").getAsLong();
            } catch (Exception e) {
                return false;
            }
            return saved[0] != 30000;
        });
        // 30 s resumed plus 5 s played.
        assertEquals(35000, saved[0], 200);
        controller.stop().destroy();
        assertEquals(saved[0], start(new Intent(intent)).player.getCurrentPosition());
    }

    // Job 6: an unsupported DRM scheme builds no player; a source that can't load says so.
    @Test
    public void errors() {
        PlayerActivity drm = start(new Intent(context, PlayerActivity.class).putExtra("path", VIDEO)
                .putExtra(PlayerActivity.DRM_SCHEME_EXTRA, "no-such-scheme"));
        // An unknown DRM scheme builds no player and shows the unsupported-scheme message.
        assertNull(drm.player);
        assertEquals(context.getString(R.string.error_drm_unsupported_scheme), ShadowToast.getTextOfLatestToast());
        // The play control and the media key must not fail without a player, and the icon stays at
        // play.
        drm.findViewById(R.id.vPlay).performClick();
        key(drm, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(R.drawable.ic_play_arrow_white_36dp, icon(drm));

        PlayerActivity broken = startPath(BROKEN, "Missing");
        // BROKEN has no media info, so loading fails into the error state and the lock icon is
        // shown.
        assertEquals("Link not ready", ShadowToast.getTextOfLatestToast());
        assertTrue(broken.inErrorState);
        assertEquals(View.VISIBLE, broken.imgLock.getVisibility());
    }
}

/*
 * A full-screen ExoPlayer activity that plays a URI taken from the launching intent or from a JSON
 * data file, resumes at a saved position and saves the position again when paused. The lifecycle
 * callbacks create and release one SimpleExoPlayer: in onStart and onStop above API 23, and in
 * onResume and onPause otherwise. initializePlayer reads the intent, and play() builds a
 * MediaSource chosen by the file extension. Subtitles come from an online search, a downloaded and
 * unzipped archive, a picked file or a .srt or .vtt file next to a local video. SubtitleAsyncTask
 * parses them into subtitleTimedText, and the runSub loop shows the matching caption every 100 ms.
 * Touch drags and D-pad keys share the SwipeAction state to change volume or brightness, or to set
 * a pending seek that is committed on release.
 */
package com.selritor.sofatv.ExoPlayer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.selritor.sofatv.ExoPlayer.adapter.StringAdapter;
import com.selritor.sofatv.ExoPlayer.adapter.SubAdapter;
import com.selritor.sofatv.ExoPlayer.callback.UnzipGZcallback;
import com.selritor.sofatv.ExoPlayer.database.DatabaseHelper;
import com.selritor.sofatv.ExoPlayer.model.MediaData;
import com.selritor.sofatv.ExoPlayer.model.MediaDataAphim;
import com.selritor.sofatv.ExoPlayer.model.Recent;
import com.selritor.sofatv.ExoPlayer.model.Subtitles;
import com.selritor.sofatv.ExoPlayer.network.TeaMoviesApi;
import com.selritor.sofatv.ExoPlayer.service.SynRecentService;
import com.selritor.sofatv.ExoPlayer.subtitles.Caption;
import com.selritor.sofatv.ExoPlayer.subtitles.FormatSRT;
import com.selritor.sofatv.ExoPlayer.subtitles.TimedTextObject;
import com.selritor.sofatv.ExoPlayer.task.SaveDataTask;
import com.selritor.sofatv.ExoPlayer.task.UnzipTask;
import com.selritor.sofatv.ExoPlayer.utils.TinyDB;
import com.selritor.sofatv.ExoPlayer.utils.Utils;
import com.selritor.sofatv.ExoPlayer.widget.VerticalProgressBar;
import com.selritor.sofatv.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;
import java.util.UUID;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.droidsonroids.casty.Casty;

import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PlayerActivity extends AppCompatActivity
        implements View.OnClickListener, PlaybackPreparer, FileChooserDialog.FileCallback,
        PlayerControlView.VisibilityListener, GestureDetector.OnGestureListener {

    // Activity extras.
    public static final String DRM_SCHEME_EXTRA = "drm_scheme";
    /**
     * Either this extra or DRM_SCHEME_EXTRA turns on the DRM path in initializePlayer. When both
     * are present, the value of DRM_SCHEME_EXTRA is the one read.
     */
    private static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";
    public static final String DRM_LICENSE_URL = "drm_license_url";
    public static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    public static final String DRM_MULTI_SESSION = "drm_multi_session";
    /**
     * This only matters when the application enables extension renderers. Then true selects
     * EXTENSION_RENDERER_MODE_PREFER instead of EXTENSION_RENDERER_MODE_ON.
     */
    public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    /**
     * The three labels are the entries of the menu in showListSubDialog, which matches a tapped
     * entry against ACTION_TURN_OFF_SUBTITLE with contains().
     */
    public String ACTION_OPEN_FROM = "Open from";
    private String ACTION_SEARCH_BY_NAME = "Search by name";
    public String ACTION_TURN_OFF_SUBTITLE = "Turn off subtitle";
    /**
     * Null before initializePlayer and after releasePlayer, so most uses outside initializePlayer
     * check it first.
     */
    public SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * releasePlayer copies the player's playWhenReady into this field, and the next player starts
     * with it, so a paused video stays paused after a stop/start cycle. onCreate and onNewIntent
     * reset it to true.
     */
    private boolean shouldAutoPlay;
    private Handler mainHandler;
    /**
     * Created in onCreate on the main thread, together with hideControlHandler; progressRunable
     * reposts itself on it every second.
     */
    public Handler progressHandler;
    private Handler hideControlHandler;
    public TrackGroupArray lastSeenTrackGroupArray;
    private LayoutInflater layoutInflater;
    public TinyDB tinyDB;
    public ImageView imgLock;
    public ProgressBar loading;
    public PlayerView playerView;
    private boolean subtitleoff;
    /**
     * One meter shared by all instances. It is given both to the adaptive track selection and to
     * the metered data source factory, so both work from the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    public String pathUrl;
    public Uri path;
    public String name;

    // Unity Ads
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    /**
     * This placement is loaded in onCreate, loaded again after each finished ad, and shown when
     * the user confirms leaving in showBack.
     */
    private String placementId = "tvshow";

    /**
     * Read from the "id" extra. It keys the lookup of a recent position in play() and the save
     * done in onPause.
     */
    private String mediaId;
    private String mCookie;

    public DefaultTrackSelector trackSelector;
    /**
     * Counts of left and right D-pad presses in the current key seek. Each press moves the target
     * 10 s, and the reset runnable sets both counts back to 0.
     */
    private int timeLeft, timeRigh;
    private TrackSelectionHelper trackSelectionHelper;
    private View vPlay, vTop, vBottomOne, vBottomTwo;
    private ImageView screenResize;
    public ImageView imgPlayPause;
    private ImageView imgFoward10, imgRewind10, imgSub, imgBack;
    public TextView tvSubtitle, tvStart, tvEnd;
    private TextView tvTitleMovie;
    private RelativeLayout mTouchView;
    public VerticalProgressBar vertical_progress_bar_volumn;
    public SeekBar sbProgress;
    public GestureDetector mGestureDetector;
    /**
     * Media kind read from the data file. Value 0 makes the search prefill use only the title, and
     * searchMovies also branches on 0 and 1. It stays -1 when no file was loaded.
     */
    public int mType = -1;
    public float SPEED_F, SPEED_NM;
    /**
     * Horizontal pixels per second of seek during a drag. The constructor sets it to 20.
     */
    final int NUMBER_PIXEL_PER_SECOND_SEEK;
    public ProgressBar mProgress;
    private ProgressBar prLoadingSub;
    public LinearLayout bannerAds;
    /**
     * Set from the player in STATE_READY. It is the upper clamp for every seek target and the
     * divisor for the progress percentages.
     */
    public long duration;
    /**
     * Current drag or key mode. It is null until the first scroll or key seek, and NONE after the
     * reset runnable has run. Because enum constants are shared instances, the pending seek target
     * is stored in SwipeAction.SEEK itself.
     */
    public SwipeAction mSwipeAction;
    /**
     * Last known position in ms. progressRunable refreshes it each second and onPause refreshes it
     * again. play() overwrites it with a stored resume position when one exists.
     */
    public long mCurrentPos;
    public float SPEED_MD;
    public int mCurrentSeason;
    /**
     * Backing list of SubAdapter. It is cleared for each search and filled by addSubTitle, so the
     * open result dialog shows entries as they arrive.
     */
    public ArrayList<Subtitles> mSubTitleList;
    AlertDialog.Builder subtitledialog;
    public TextView mLabelActionSwipe, tvTimeSeek, tvTimeSeekTo;
    public MaterialDialog dialogLanguae;
    private MaterialDialog showdialogExitPlayer;
    public FileChooserDialog dialogChooseSub;
    public MaterialDialog subListDialog, subtitlesDialog, mDialogDownloadSub;
    private Handler mHideAfterSwipeAction = new Handler();
    /**
     * Ends a swipe or key seek. It clears the mode, the seek start and both key counters, and
     * hides the overlay views. It runs 2 s after release through delayActionAfterSwipe.
     */
    private Runnable mRunnableHideAfterSwipeAction = new Runnable() {
        @Override
        public void run() {
            mSwipeAction = SwipeAction.NONE;
            startTimeSeek = 0;
            timeLeft = 0;
            timeRigh = 0;
            if (vertical_progress_bar_volumn != null) {
                vertical_progress_bar_volumn.setVisibility(View.GONE);
            }
            if (mLabelActionSwipe != null) {
                mLabelActionSwipe.setVisibility(View.GONE);
            }
            if (tvTimeSeek != null) {
                tvTimeSeek.setVisibility(View.GONE);
            }
            if (tvTimeSeekTo != null) {
                tvTimeSeekTo.setVisibility(View.GONE);
            }
        }
    };
    public String urlSubOnline = "", year = "";
    /**
     * Path of the last unzipped subtitle file. The unzip callback sets it just before that file is
     * parsed.
     */
    public String urlSubUnzip;
    public View vTimeSub;
    /**
     * Parsed content of the external data file. It supplies the URL, title, season, episode, type
     * and saved position, and onPause writes it back with the new position.
     */
    public MediaData dataSave;
    /**
     * The intent's EXTRA_TEXT. Two fixed values select the data-file flow. Any other non-empty
     * value only changes how onPause saves the position.
     */
    public String textSource;
    private MediaDataAphim dataSaveAphim;
    public int currentEpisode;
    private DatabaseHelper databaseHelper;
    public Casty casty;
    private SaveDataTask saveDataTask;
    private SubtitleAsyncTask sbSubtitleAsyncTask;
    private SubtitleAsyncTask mTaskParserSubtitle;
    AlertDialog dialog;
    /**
     * SubtitleAsyncTask writes this field on a background thread, and runSub reads it on the main
     * thread. A new parse replaces the whole object.
     */
    public TimedTextObject subtitleTimedText;
    /**
     * These direction codes are compared only inside onScroll.
     */
    private final int MIN_PIXEL_TRIGGER, SWIPE_TO_BOTTOM, SWIPE_TO_LEFT, SWIPE_TO_RIGHT, SWIPE_TO_TOP;
    /**
     * Start point of the drag being tracked. When onScroll sees a different e1 start, a new drag
     * has begun. Both are -1 before the first drag.
     */
    private float p1X = -1, p1Y = -1;
    /**
     * Process-wide cookie store. onCreate installs it as the CookieHandler default, and it accepts
     * cookies only from the server that answered the request.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * Counts taps for the resize cycle in screenresize: 1, 2, 3, then back to 0.
     */
    private int resizeClick;
    /**
     * Poll period of runSub in ms, so a caption can appear up to this much late.
     */
    private static final long SUBTITLE_DISPLAY_CHECK = 100;
    /**
     * Set by onPlayerError and cleared when play() prepares a new source.
     */
    public boolean inErrorState;
    /**
     * Latest subtitle search subscription. Each new search overwrites it, and onDestroy disposes
     * it.
     */
    private Disposable requestSubQuery;
    private AudioManager audioManager;
    private TextView tvError;
    /**
     * Volume and brightness sampled at the start of each drag. changeVolumn and changeBrightness
     * add the drag offset to these samples, not to the live values, so the result depends only on
     * the total drag distance.
     */
    private int volumn;
    private float brightness;
    private int maxVolumn;
    /**
     * The window's own attributes object. changeBrightness edits screenBrightness in it and
     * applies it again with setAttributes.
     */
    private WindowManager.LayoutParams layoutParams;
    Typeface typefaceregular, typefacemedium;
    private ImageView subtitleSwitch;

    private SubAdapter subAdapter;
    private int uiFlags;
    /**
     * Offset in ms that showSubtitles subtracts from both ends of each caption. As an int field it
     * starts at 0.
     */
    private int TIME_DELAY_DEFAULT;
    /**
     * One listener object, added to each new player in initializePlayer.
     */
    private Player.EventListener eventListener = new PlayerEventListener();

    /**
     * Modes of a drag or key seek. Only SEEK uses value, as the target position in ms. Each
     * constant is a single shared instance, so the value survives between gestures until it is
     * overwritten.
     */
    private enum SwipeAction {
        CHANGE_BRIGHTNESS, CHANGE_VOLUMN, SEEK, NONE;

        long value;

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }
    }


    interface CallBackGetsub {
        void getSubProgress();

        void getSubSuccess(ArrayList<Subtitles> mSubTitleList);
    }

    /**
     * Lets showDialogLanguage report the chosen language name back to the dialog that opened it.
     */
    public interface OnChooseItem {
        void onChooseLanguage(String language);
    }

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * The final tuning fields have no initializers, so Java requires them to be assigned here. The
     * seek and swipe code reads them.
     */
    public PlayerActivity() {

        MIN_PIXEL_TRIGGER = 30;
        NUMBER_PIXEL_PER_SECOND_SEEK = 20;
        SPEED_F = 2.0f;
        SPEED_MD = 1.5f;
        SPEED_NM = 1.0f;

        SWIPE_TO_BOTTOM = 1;
        SWIPE_TO_LEFT = 2;
        SWIPE_TO_RIGHT = 3;
        SWIPE_TO_TOP = 0;
        resizeClick = 0;
        currentEpisode = 0;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so the font library's inflation applies to every view of this
        // activity. This must happen here, before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);
        getSupportActionBar().hide();
        typefaceregular = ResourcesCompat.getFont(this, R.font.sanfrancisco_regular);
        typefacemedium = ResourcesCompat.getFont(this, R.font.sanfransisco_medium);
        shouldAutoPlay = true;
        clearResumePosition();
        databaseHelper = new DatabaseHelper(getApplicationContext());
        mainHandler = new Handler();
        progressHandler = new Handler();
        hideControlHandler = new Handler();
        // Installs the shared cookie manager for network requests made through java.net; later
        // activities find it already in place.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        tinyDB = new TinyDB(getApplicationContext());

        // The list is created once and reused, because SubAdapter instances keep a reference to
        // this same list.
        if (mSubTitleList == null) {
            mSubTitleList = new ArrayList<Subtitles>();
        }

        layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        View rootView = findViewById(R.id.root);

        bannerAds = findViewById(R.id.bannerAds);
        rootView.setOnClickListener(this);
        playerView = findViewById(R.id.player_view);
        loading = findViewById(R.id.loading);
        imgLock = findViewById(R.id.imgLock);

        screenResize = findViewById(R.id.screen_resize);

        // The ad SDK is initialized and the placement preloaded here, so an ad can be ready by the
        // time the user exits through showBack.
        UnityAds.initialize(this, unityGameID, testMode);

        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {

            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                // Load the next ad
                UnityAds.load(placementId);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        });

        UnityAds.load(placementId);

        tvSubtitle = findViewById(R.id.tvSubtitle);
        tvTitleMovie = findViewById(R.id.tvTitleMovie);
        tinyDB.putInt("rotation", 2);

        imgSub = findViewById(R.id.imgSubtitle);
        imgBack = findViewById(R.id.imgBack);
        tvStart = findViewById(R.id.tvStart);
        tvEnd = findViewById(R.id.tvEnd);
        sbProgress = findViewById(R.id.skProgress);
        mProgress = findViewById(R.id.bottom_progressbar);
        mTouchView = findViewById(R.id.touch_view);
        tvTimeSeek = findViewById(R.id.time_seek);
        tvTimeSeekTo = findViewById(R.id.time_seek_to);
        imgFoward10 = findViewById(R.id.ic_foward_10);
        imgRewind10 = findViewById(R.id.ic_rewind_10);
        vBottomOne = findViewById(R.id.vBottom);
        vBottomTwo = findViewById(R.id.vBottomtwo);
        vTop = findViewById(R.id.vTopControl);
        vertical_progress_bar_volumn = findViewById(R.id.pr_volume_brightness);
        mLabelActionSwipe = findViewById(R.id.label_action_swipe);
        imgPlayPause = findViewById(R.id.imgPlayPause);
        vPlay = findViewById(R.id.vPlay);
        playerView.setControllerVisibilityListener(this);
        // The stock controller is turned off. This activity shows and hides its own control views.
        playerView.setUseController(false);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        layoutParams = getWindow().getAttributes();
        // The maximum volume bounds the result of changeVolumn and sets its step size.
        maxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The detector calls this activity's own OnGestureListener methods, including onScroll and
        // onSingleTapUp.
        mGestureDetector = new GestureDetector(this, this);
        // Both checks can pass, so on KITKAT and later the second assignment replaces the first.
        // Only devices from JELLY_BEAN_MR1 up to before KITKAT keep the first set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        getWindow().getDecorView().setSystemUiVisibility(uiFlags);

        // Restores the saved lock state on the lock icon.
        imgLock.setActivated(tinyDB.getBoolean("is_lock"));
        // Runs once at startup to show or hide the controls, depending on the lock icon's initial
        // visibility.
        toggleControlsVisibility();


        imgLock.setOnClickListener(onClickListener);
        vPlay.setOnClickListener(onClickListener);
        imgSub.setOnClickListener(onClickListener);
        imgFoward10.setOnClickListener(onClickListener);
        imgRewind10.setOnClickListener(onClickListener);
        imgBack.setOnClickListener(onClickListener);

        screenresize();
        setupTouchView();
        setUpSeekBar();

        // Initial focus goes to the play area, so D-pad input starts on play/pause.
        vPlay.requestFocus();
    }

    /**
     * Storage read and write permission is requested first, because downloaded archives are
     * written to external storage. On grant it searches with the current title; on denial it shows
     * a long toast.
     */
    public void requestPermissionFindSub() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean grand) {
                        if (grand) {
                            getOpenSub(name);
                        } else {
                            Toast.makeText(getApplicationContext(), "Không có quyền ghi dữ liệu.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Divides by the display density and truncates. For example, 300 px at density 2.0 gives 150.
     */
    private int pxToDP(final int px) {
        return (int) (px / getResources().getDisplayMetrics().density);
    }

    /**
     * Fetches the page with Jsoup and scans elements of class "title". It returns the absolute
     * link of the first anchor that matches for mType. It returns an empty string when nothing
     * matches or the fetch throws an IOException.
     */
    private String searchMovies(String url, String title, String sessionStr,
                                String episodeStr) {
        try {
            Document doc = Jsoup.connect(url).get();
            Elements listElements = doc.getElementsByClass("title");
            if (listElements != null && listElements.size() > 0) {
                for (Element element : listElements) {
                    Elements listTagA = element.getElementsByTag("a");
                    if (listTagA != null && listTagA.size() > 0) {
                        String name = listTagA.get(0).text();
                        // For mType 0 the anchor text must contain the title, ignoring case, and
                        // also the season string exactly. mType 1 checks the episode string
                        // instead. Any other mType takes the first anchor found.
                        if (mType == 0) {
                            if (name.toLowerCase().contains(title.toLowerCase())) {
                                if (name.contains(sessionStr)) {
                                    return "https://subscene.com"
                                            + listTagA.get(0).attr("href");
                                }
                            }
                        } else if (mType == 1) {
                            if (name.toLowerCase().contains(title.toLowerCase())) {
                                if (name.contains(episodeStr)) {
                                    return "https://subscene.com"
                                            + listTagA.get(0).attr("href");
                                }
                            }
                        } else {
                            return "https://subscene.com"
                                    + listTagA.get(0).attr("href");
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void getOpenSub(final String name) {
        // Old results are dropped and the adapter cleared before the new dialog binds a fresh one,
        // so this search fills an empty list.
        if (mSubTitleList != null) {
            mSubTitleList.clear();
        }
        subAdapter = null;
        showDialogSubtitle();
        // The search language is the alpha-3 code saved by showDialogLanguage. It defaults to
        // "eng".
        final String languageMovie = tinyDB.getStringDefaultValue("country_code_alpha3", "eng");
        // Queries in the form "Name- ssXepY", as built by showDialogDownloadSubFromName, go to the
        // TV show search. Example: "Show- ss2ep5" searches name "Show", season "2", episode "5".
        // Everything else is searched as a movie title.
        // The last "- ss" and the last "ep" mark the form, so a name may hold "ss" or "ep" itself.
        final int season = name.lastIndexOf("- ss"), episode = name.lastIndexOf("ep");
        if (season >= 0 && episode > season) {
            searchByQueryTvShow(name.substring(0, season), languageMovie, name.substring(season + 4, episode), name.substring(episode + 2, name.length()));
        } else {
            searchByQueryMovie(name, languageMovie);
        }
    }


    /**
     * Expects a JSON array whose elements each carry SubFileName, ZipDownloadLink, MovieYear and
     * SubEncoding as strings, and turns each element into one list entry. An empty array is shown
     * as an error in the dialog.
     */
    public void parseSubData(JsonElement jsonElement) {
        JsonArray jsonData = jsonElement.getAsJsonArray();
        if (jsonData != null && jsonData.size() > 0) {
            String subName, linkDownLoad, year, encoding;
            JsonObject jsonSub = null;
            for (int i = 0; i < jsonData.size(); i++) {
                jsonSub = jsonData.get(i).getAsJsonObject();
                subName = jsonSub.get("SubFileName").getAsString();
                linkDownLoad = jsonSub.get("ZipDownloadLink").getAsString();
                year = jsonSub.get("MovieYear").getAsString();
                encoding = jsonSub.get("SubEncoding").getAsString();
                addSubTitle(createSubTitles(subName, linkDownLoad, encoding));
            }
        } else {
            showSubError();
        }
    }

    /**
     * Packs the name, archive link and encoding into a Subtitles entry tagged with its source
     * label. The link is later passed to DownloadFileFromURL.
     */
    private Subtitles createSubTitles(String subName, String linkDownLoad, String encoding) {
        Subtitles subTitle = new Subtitles();
        subTitle.setLink_sub(linkDownLoad);
        subTitle.setName(subName);
        subTitle.setEncoding(encoding);
        subTitle.setSources("Opensubtitles");
        return subTitle;
    }

    /**
     * The first result hides the spinner, and notifyDataSetChanged makes the open dialog's list
     * show the new entry. Results arrive on the main thread through observeOn, which this adapter
     * update needs.
     */
    private synchronized void addSubTitle(Subtitles subTitle) {
        mSubTitleList.add(subTitle);
        if (prLoadingSub != null) prLoadingSub.setVisibility(View.GONE);
        if (subAdapter != null) subAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the error text and hides the spinner in the subtitle dialog inflated last. Before any
     * dialog exists, both views are null and nothing changes.
     */
    public void showSubError() {
        if (tvError != null) tvError.setVisibility(View.VISIBLE);
        if (prLoadingSub != null) prLoadingSub.setVisibility(View.GONE);
    }

    /**
     * Runs the search on the IO scheduler and delivers results on the main thread. Success goes to
     * parseSubData and any error to showSubError. The disposable is kept so onDestroy can cancel
     * it.
     */
    private void searchByQueryMovie(final String name, final String langMovie) {
        requestSubQuery = TeaMoviesApi.searchSubByQueryMovie(name, langMovie).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) throws Exception {
                        parseSubData(jsonElement);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showSubError();
                    }
                });
    }

    /**
     * Same flow as the movie search, with the season and episode strings that getOpenSub split out
     * of the query.
     */
    private void searchByQueryTvShow(final String name, final String langMovie, final String season, final String episode) {
        requestSubQuery = TeaMoviesApi.searchSubByQueryTvShow(name, season, episode, langMovie).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) throws Exception {
                        parseSubData(jsonElement);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showSubError();
                    }
                });
    }

    /**
     * Builds the result dialog around the shared list and shows it with the spinner on, until
     * addSubTitle or showSubError changes it. However the dialog is closed, its dismiss listener
     * resumes paused playback.
     */
    private void showDialogSubtitle() {
        View itemTitle = layoutInflater.inflate(R.layout.recyclerview_layout, null);
        final ListView rcvList = itemTitle.findViewById(R.id.rcList);
        TextView tvTitle = itemTitle.findViewById(R.id.tvTitle);
        prLoadingSub = itemTitle.findViewById(R.id.prLoadingSub);
        tvError = itemTitle.findViewById(R.id.tvSubError);
        tvTitle.setVisibility(View.GONE);
        subAdapter = new SubAdapter(mSubTitleList, getApplicationContext());
        prLoadingSub.setVisibility(View.VISIBLE);
        rcvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                dialog.dismiss();
                urlSubOnline = mSubTitleList.get(position).getLink_sub();
                new DownloadFileFromURL(mSubTitleList.get(position).getEncoding())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlSubOnline);
            }
        });
        rcvList.setAdapter(subAdapter);

        subtitledialog = new AlertDialog.Builder(PlayerActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        subtitledialog.setTitle("Subtitles");
        subtitledialog.setView(itemTitle);

        subtitledialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (player == null) {
                    return;
                }
                if (!player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                }
            }
        });

        // Turn OFF stops the caption loop and hides the text. The parsed subtitleTimedText stays
        // in memory.
        subtitledialog.setPositiveButton("Turn OFF", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (subtitleHander != null && runSub != null) {
                    subtitleHander.removeCallbacks(runSub);
                }
                if (tvSubtitle != null) {
                    tvSubtitle.setVisibility(View.GONE);
                }
            }
        });

        // Stored in the dialog field so the item click listener can dismiss it.
        dialog = subtitledialog.create();
        dialog.show();

    }


    /**
     * Downloads a subtitle archive to external storage, then unzips and parses it. doInBackground
     * returns the saved path, or null on failure, and onPostExecute picks the next step on the
     * main thread.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        public String encoding;

        public DownloadFileFromURL(String encoding) {
            this.encoding = encoding;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... f_url) {

            // Links from the opensubtitles service first make an XML-RPC LogOut call with the
            // token kept in TinyDB. Any failure there is printed, and the download goes on.
            if (f_url[0].contains("opensubtitles")) {
                try {
                    XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
                    config.setServerURL(new URL("https://api.opensubtitles.org/xml-rpc"));
                    XmlRpcClient client = new XmlRpcClient();
                    client.setConfig(config);
                    Object[] params = new Object[]{tinyDB.getString("token_opensubtitles")};
                    client.execute("LogOut", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            try {
                // The Download folder is created when missing. If it cannot be created, the write
                // below throws and the result is null.
                String value = Environment.getExternalStorageDirectory().toString() + "/Download";
                File file = new File(value);
                if (!file.exists()) file.mkdirs();

                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // Always writes to the same file name in Download, so each download replaces the
                // previous one. Both streams are closed on success and on failure.
                try (InputStream input = new BufferedInputStream(conection.getInputStream());
                     BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(
                        new File(file.getAbsolutePath(), "download_tplayer_file")
                                .getAbsolutePath())
                )) {
                    byte data[] = new byte[1024];

                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    output.flush();
                }

                // The returned path is built from the same folder string, so it names the file
                // just written.
                return value + "/download_tplayer_file";

            } catch (Exception e) {
            }
            // Any failure, from building the URL to writing the file, ends here with null, which
            // onPostExecute reports as a download error.
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // The archive is unzipped into the same Download folder.
            String pathUnZip = Environment.getExternalStorageDirectory() + "/Download";
            if (!TextUtils.isEmpty(file_url)) {
                // UnzipTask receives the archive path and the target folder through execute(). On
                // success the extracted path becomes urlSubUnzip and is parsed with the encoding
                // of the chosen entry.
                new UnzipTask(urlSubUnzip, new UnzipGZcallback() {
                    @Override
                    public void unzipGZSuccess(String urlUnzip) {
                        Toast.makeText(getApplicationContext(), "Download sub success!", Toast.LENGTH_SHORT).show();
                        urlSubUnzip = urlUnzip;
                        new SubtitleAsyncTask(urlSubUnzip, encoding).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                    @Override
                    public void unzipError() {
                        Toast.makeText(getApplicationContext(), "Download sub error!", Toast.LENGTH_SHORT).show();
                    }
                }).execute(file_url, pathUnZip);
            } else {
                Toast.makeText(getApplicationContext(), "Download sub error!", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Shows the language list from three resource arrays that share indexes. A tap at position i
     * saves name i, alpha-2 code i and alpha-3 code i, then passes the name to the callback. The
     * arrays must keep the same length and order, or the saved codes would not match the chosen
     * name.
     */
    public void showDialogLanguage(OnChooseItem onChooseItem) {
        ArrayList<String> languaesName = new ArrayList<String>(Arrays.asList(
                getResources().getStringArray(R.array.language)));
        ArrayList<String> languaesCode = new ArrayList<String>(
                Arrays.asList(getResources().getStringArray(R.array.language_code_alpha2)));
        ArrayList<String> languaesCodeAlpha = new ArrayList<String>(
                Arrays.asList(getResources().getStringArray(R.array.language_code_alpha3)));
        // The title shows the saved language name, or "english" when none is saved.
        String value = tinyDB.getStringDefaultValue("country_code", "english");

        View itemView = layoutInflater.inflate(R.layout.recyclerview_layout, null);
        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTitle.setText("Default: " + value);
        final ListView rcvList = itemView.findViewById(R.id.rcList);
        StringAdapter rcSubAdaper = new StringAdapter(languaesName,
                getApplicationContext());
        rcvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                dialogLanguae.dismiss();
                tinyDB.putString("country_code", languaesName.get(position));
                tinyDB.putString("country_code_alpha2", languaesCode.get(position));
                tinyDB.putString("country_code_alpha3", languaesCodeAlpha.get(position));
                onChooseItem.onChooseLanguage(languaesName.get(position));
            }
        });
        rcvList.setAdapter(rcSubAdaper);
        MaterialDialog.Builder builderLanguae = new MaterialDialog.Builder(this)
                .title("Default: " + value)
                .customView(itemView, true)
                .backgroundColor(getResources().getColor(R.color.colorPrimary))
                .titleColor(getResources().getColor(R.color.white))
                .typeface(typefaceregular, typefacemedium);
        dialogLanguae = builderLanguae.build();
        if (!dialogLanguae.isShowing()) {
            dialogLanguae.show();
        }
    }

    /**
     * Query dialog. The field is prefilled from the current title, and for data-file sources that
     * may include a season and episode suffix. Find passes the text to getOpenSub, which reads the
     * suffix back. Empty input only shows a toast.
     */
    public void showDialogDownloadSubFromName() {

        View itemView = layoutInflater.inflate(R.layout.dialog_download_sub, null);
        final TextView tvCountryCode = itemView.findViewById(R.id.country_code);
        TextView tvCancel = itemView.findViewById(R.id.tvCancel);
        TextView tvComplete = itemView.findViewById(R.id.tvFind);
        ImageView imgClear = itemView.findViewById(R.id.imgClear);
        tvCountryCode.setPaintFlags(tvCountryCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        final EditText edtName = itemView.findViewById(R.id.tvNameSearchSub);
        tvCountryCode.setText(tinyDB.getStringDefaultValue("country_code", "english"));
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(textSource)) {
                // Only data-file sources know the season and episode. Any mType other than 0 gets
                // the suffix built from mCurrentSeason and currentEpisode.
                if (textSource.equals("teatv") || textSource.equals("vivatv")) {
                    if (mType == 0) {
                        edtName.setText(name);
                    } else {
                        edtName.setText(name + "- ss" + mCurrentSeason + "ep" + currentEpisode);
                    }
                } else {
                    edtName.setText(name);
                }
            } else {
                edtName.setText(name);
            }
        }
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtName != null) {
                    edtName.setText("");
                }
            }
        });
        tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a language here only updates the label. showDialogLanguage has already
                // saved the codes, and getOpenSub reads them at search time.
                showDialogLanguage(new OnChooseItem() {

                    @Override
                    public void onChooseLanguage(String data) {
                        tvCountryCode.setText(data);
                    }
                });
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogDownloadSub != null) {
                    mDialogDownloadSub.dismiss();
                }
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query dialog closes before the search, so getOpenSub's result dialog is the
                // only one left open.
                if (mDialogDownloadSub != null) {
                    mDialogDownloadSub.dismiss();
                }
                String query = edtName.getText().toString();
                if (!TextUtils.isEmpty(query)) {
                    getOpenSub(query);
                } else {
                    Toast.makeText(getApplicationContext(), "Please input data to search.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        MaterialDialog.Builder builderLanguae = new MaterialDialog.Builder(this)
                .title("Download sub")
                .customView(itemView, true)
                .backgroundColor(getResources().getColor(R.color.colorPrimary))
                .theme(Theme.DARK)
                .typeface(typefacemedium, typefaceregular);
        mDialogDownloadSub = builderLanguae.build();
        if (!mDialogDownloadSub.isShowing()) {
            mDialogDownloadSub.show();
        }
    }

    /**
     * Menu of three actions. Turning subtitles off stops the caption loop and hides the text.
     * Either of the other two entries opens the name-search dialog.
     */
    public void showListSubDialog() {

        final ArrayList<String> arrTitle = new ArrayList<String>(Arrays.asList(ACTION_SEARCH_BY_NAME,
                ACTION_OPEN_FROM, ACTION_TURN_OFF_SUBTITLE));
        View itemView = layoutInflater.inflate(R.layout.recyclerview_layout, null);
        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        final ListView rcvList = itemView.findViewById(R.id.rcList);
        tvTitle.setVisibility(View.GONE);
        StringAdapter stringAdapter = new StringAdapter(arrTitle,
                getApplicationContext());
        rcvList.setAdapter(stringAdapter);
        rcvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                subListDialog.dismiss();
                if (arrTitle.get(position).contains(ACTION_TURN_OFF_SUBTITLE)) {
                    if (subtitleHander != null && runSub != null) {
                        subtitleHander.removeCallbacks(runSub);
                    }
                    if (tvSubtitle != null) {
                        tvSubtitle.setVisibility(View.GONE);
                    }
                } else {
                    showDialogDownloadSubFromName();
                }
            }
        });
        MaterialDialog.Builder builderListSub = new MaterialDialog.Builder(this)
                .title("Subtitles")
                .customView(itemView, true)
                .theme(Theme.DARK)
                .typeface(typefacemedium, typefaceregular);

        subListDialog = builderListSub.build();

        if (!subListDialog.isShowing()) {
            subListDialog.show();
        }
    }


    /**
     * Exit confirmation. Playback is paused first and the icon switched to play. The dialog cannot
     * be cancelled, so one of its two buttons always decides.
     */
    public void showBack() {
        if (vTimeSub != null) {
            if (vTimeSub.getVisibility() == View.VISIBLE) {
                vTimeSub.setVisibility(View.GONE);
            }
        }
        if (player != null) {
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                if (imgPlayPause != null) {
                    imgPlayPause.setImageResource(R.drawable.ic_play_arrow_white_36dp);
                }
            }
        }
        AlertDialog.Builder dialogCancel = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        dialogCancel.setTitle("Exit Player");
        dialogCancel.setCancelable(false);
        dialogCancel.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Calls the framework's back handling directly, skipping this class's
                // onBackPressed override, which would otherwise open this dialog again.
                PlayerActivity.super.onBackPressed();

                dialog.dismiss();

                // The ad is shown only when the SDK reports the placement ready. Otherwise the
                // activity just closes.
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(PlayerActivity.this, placementId);
                }

            }
        });

        dialogCancel.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel resumes only when playback is paused, matching the pause done before the
                // dialog opened.
                if (player == null) {
                    return;
                }
                if (!player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                    if (imgPlayPause != null) {
                        imgPlayPause.setImageResource(R.drawable.ic_pause_white_36dp);
                    }
                }
            }
        });


        AlertDialog alertExit = dialogCancel.create();

        alertExit.show();

    }

    /**
     * Root view clicks arrive here and are ignored. The control buttons use onClickListener
     * instead.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * One listener for all control buttons, branching on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgLock) {
                // The lock state lives in TinyDB under "is_lock", so it persists across sessions.
                // showControls, the touch listener and onScroll all read it again.
                boolean lock = tinyDB.getBoolean("is_lock");
                imgLock.setActivated(!lock);
                tinyDB.putBoolean("is_lock", !lock);
            }
            if (v.getId() == R.id.vPlay) {
                if (player != null) {
                    // At the end of the media the button restarts from 0 instead of toggling, and
                    // playWhenReady keeps its value.
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0);
                    } else {
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                    }
                }
                // The banner is hidden while playing, and shown while paused or when there is no
                // player.
                if (player != null && player.getPlayWhenReady()) {
                    bannerAds.setVisibility(View.GONE);
                } else {
                    bannerAds.setVisibility(View.VISIBLE);
                }

                imgPlayPause.setImageResource(player != null && player.getPlayWhenReady() ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp);
            }
            if (v.getId() == R.id.imgSubtitle) {
                requestPermissionFindSub();
            }
            if (v.getId() == R.id.ic_foward_10) {
                // Works only while playing. If a point 1 s past the current position is still
                // before the end, it seeks 10 s forward; otherwise it seeks straight to the end.
                if (player != null && player.getPlayWhenReady()) {
                    if (player.getCurrentPosition() + 1000 < player.getDuration()) {
                        player.seekTo(player.getCurrentPosition() + 10 * 1000);
                    } else {
                        player.seekTo(player.getDuration());
                    }
                }
            }
            if (v.getId() == R.id.ic_rewind_10) {
                if (player != null && player.getPlayWhenReady()) {
                    // Goes back 10 s when more than 10 s have played, otherwise to the start. For
                    // example, at 7 s it seeks to 0.
                    if (player.getContentPosition() > 10 * 1000) {
                        player.seekTo(player.getCurrentPosition() - 10 * 1000);
                    } else {
                        player.seekTo(0);
                    }
                }
            }
            if (v.getId() == R.id.imgBack) {

                showBack();

            }

        }
    };

    /**
     * When the controls are visible, back only hides them; when they are hidden, it opens the exit
     * dialog. The lock icon's visibility is the marker for the controls being shown.
     */
    @Override
    public void onBackPressed() {
        if (imgLock.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showBack();
        }
    }

    /**
     * Posted 12 s after the controls appear. It hides them and returns to full-screen system bars.
     */
    private Runnable hideControlRunable = new Runnable() {
        @Override
        public void run() {
            hideControls();
            hideStatusBarAndNavigation();
        }
    };

    /**
     * Remote key handling. Left and right, or rewind and fast-forward, build a pending seek in 10
     * s steps, and the next key-up commits it. Up, menu and play/pause are handled on key-up.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
            try {
                // D-pad seeking only works while the controls are hidden and play/pause is not
                // focused. While the controls are shown, left and right stay free for focus
                // navigation. Only key-down events count a step, so one press is one step.
                if (event.getAction() == KeyEvent.ACTION_DOWN && imgLock.getVisibility() != View.VISIBLE && !imgPlayPause.isFocused()) {
                    // Each press moves the target 10 s further back from the position captured at
                    // the first press. After three presses the target is the start minus 30 s,
                    // clamped to the range 0 to duration.
                    timeLeft--;
                    if (startTimeSeek == 0) {
                        if (player != null)
                            startTimeSeek = player.getCurrentPosition();
                    }
                    tvTimeSeek.setVisibility(View.VISIBLE);
                    tvTimeSeekTo.setVisibility(View.VISIBLE);
                    int skipTime = timeLeft * 10 * 1000;
                    long playerTimeLeft = startTimeSeek + skipTime < 0 ? 0 : startTimeSeek + skipTime;
                    playerTimeLeft = playerTimeLeft > duration ? duration : playerTimeLeft;
                    // The target label drops the plus sign. The offset label keeps its sign inside
                    // brackets, for example [-00:30].
                    tvTimeSeekTo.setText(getLabelTime((int) playerTimeLeft).replace("+", ""));
                    tvTimeSeek.setText("[" + getLabelTime(skipTime) + "]");
                    // Switching to SEEK arms the commit on the next key-up.
                    mSwipeAction = SwipeAction.SEEK;
                    mSwipeAction.setValue(playerTimeLeft);
                }
            } catch (NullPointerException e) {
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            try {
                if (event.getAction() == KeyEvent.ACTION_DOWN && imgLock.getVisibility() != View.VISIBLE && !imgPlayPause.isFocused()) {
                    // Right presses mirror the left branch with a positive count. With no player,
                    // getDuration throws and the catch below ends this branch quietly.
                    timeRigh++;
                    if (timeRigh < player.getDuration()) {
                        if (startTimeSeek == 0) {
                            if (player != null)
                                startTimeSeek = player.getCurrentPosition();
                        }
                        tvTimeSeek.setVisibility(View.VISIBLE);
                        tvTimeSeekTo.setVisibility(View.VISIBLE);
                        int skipTime = timeRigh * 10 * 1000;
                        long playerTimeLeft = startTimeSeek + skipTime < 0 ? 0 : startTimeSeek + skipTime;
                        playerTimeLeft = playerTimeLeft > duration ? duration : playerTimeLeft;
                        tvTimeSeekTo.setText(getLabelTime((int) playerTimeLeft).replace("+", ""));
                        tvTimeSeek.setText("[" + getLabelTime(skipTime) + "]");
                        mSwipeAction = SwipeAction.SEEK;
                        mSwipeAction.setValue(playerTimeLeft);
                    }
                }
            } catch (NullPointerException e) {
            }
        }
        // On any key-up while a seek is armed, the player jumps to the stored target and the
        // overlay reset is scheduled 2 s later. Each key-down adds a step, and the release
        // commits.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (mSwipeAction == SwipeAction.SEEK) {
                if (player != null) {
                    player.seekTo(mSwipeAction.getValue());
                    delayActionAfterSwipe();
                }
            }
            // Up and Menu show the controls and focus play/pause, but only while the controls are
            // hidden.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (imgLock.getVisibility() != View.VISIBLE) {
                    showControls();
                    vPlay.requestFocus();
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                if (imgLock.getVisibility() != View.VISIBLE) {
                    showControls();
                    vPlay.requestFocus();
                }
            }
            // The play/pause key acts like the on-screen play button, without changing the banner.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (player != null) {
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(0);
                    } else {
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                    }
                }
                imgPlayPause.setImageResource(player != null && player.getPlayWhenReady() ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp);
            }
        }
        // The player view sees the event only when the framework did not handle it. The result is
        // true if either one handled it.
        return super.dispatchKeyEvent(event) || playerView.dispatchMediaKeyEvent(event);
    }

    /**
     * Builds the full-screen flags by API level: the layout flags from JELLY_BEAN, sticky
     * immersive from KITKAT, and plain immersive on older versions.
     */
    public void hideStatusBarAndNavigation() {
        int newUiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    /**
     * Each tap advances a three-step cycle: FIT, then FILL, then FIXED_WIDTH. After the third step
     * the counter wraps to 0, so the next tap gives FIT again. The icon shows the mode just
     * applied.
     */
    public void screenresize() {
        screenResize.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resizeClick++;
                if (resizeClick == 1) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    screenResize.setImageResource(R.drawable.screen_fit);
                }
                if (resizeClick == 2) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    screenResize.setImageResource(R.drawable.screen_fill);
                }
                if (resizeClick == 3) {
                    resizeClick = 0;
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    screenResize.setImageResource(R.drawable.screen_width);
                }
            }
        });
    }

    /**
     * Builds a cast media description for a buffered stream at videoUrl, with a fixed title,
     * subtitle and content type.
     */
    public pl.droidsonroids.casty.MediaData createSampleMediaData(String videoUrl) {
        return new pl.droidsonroids.casty.MediaData.Builder(videoUrl)
                .setStreamType(pl.droidsonroids.casty.MediaData.STREAM_TYPE_BUFFERED)
                .setContentType("videos/mp4").setTitle("Player").setSubtitle("Player").build();
    }


    /**
     * Parses a local subtitle file off the main thread into subtitleTimedText and starts the
     * caption loop. When no encoding is given, it is detected from the file first. Errors are
     * logged, and the previous captions stay in place.
     */
    public class SubtitleAsyncTask extends AsyncTask<Void, Void, Void> {

        private String subtitleURL;
        private String encoding;

        public SubtitleAsyncTask(String subtitleURL, String encoding) {
            this.subtitleURL = subtitleURL;
            this.encoding = encoding;
        }

        @Override
        public Void doInBackground(Void... arg) {
            if (!TextUtils.isEmpty(subtitleURL)) {
                try {
                    // The file path becomes a file: URL, so the same URL serves both encoding
                    // detection and reading.
                    URL url = new File(subtitleURL).toURI().toURL();
                    if (TextUtils.isEmpty(encoding)) {
                        encoding = Utils.getEncodingCharset(url);
                    }
                    FormatSRT formatSRT = new FormatSRT();
                    subtitleTimedText = formatSRT.parseFile("", url.openStream(), encoding);
                    // Posting runSub moves caption display onto the main-thread handler, since
                    // views must not be touched from this background thread.
                    subtitleHander.post(runSub);
                } catch (Exception e) {
                    Log.e(getClass().getName(), e.getMessage(), e);
                }
            }
            return null;
        }
    }

    /**
     * The seek bar's maximum is set to 100 in STATE_READY, so progress is a percentage of the
     * duration. For example, progress 40 of a 200000 ms video seeks to 80000 ms. Only releasing
     * the thumb seeks; dragging it does not.
     */
    private void setUpSeekBar() {
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long seekTime = duration * seekBar.getProgress() / 100;
                if (player != null) player.seekTo(seekTime);
            }
        });
    }

    /**
     * On finger-up while unlocked, a pending drag seek is committed and the overlay reset
     * scheduled. Every event then goes to the gesture detector on API 18 and later, which drives
     * onScroll and onSingleTapUp. On older versions events are consumed without gestures.
     */
    private void setupTouchView() {
        mTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !tinyDB.getBoolean("is_lock")) {
                    if (mSwipeAction == SwipeAction.SEEK && player != null) {
                        player.seekTo((int) mSwipeAction.getValue());
                    }
                    delayActionAfterSwipe();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return mGestureDetector.onTouchEvent(event);
                } else {
                    return true;
                }
            }
        });
    }

    /**
     * Schedules the hide runnable for 12 s later. showControls and toggleControlsVisibility remove
     * any earlier one before this is called.
     */
    public void autoHideControl() {
        if (hideControlHandler != null && hideControlRunable != null) {
            hideControlHandler.postDelayed(hideControlRunable, 12000);
        }
    }

    /**
     * Schedules the overlay reset for 2 s after a swipe or key seek ends.
     */
    public void delayActionAfterSwipe() {
        mHideAfterSwipeAction.postDelayed(mRunnableHideAfterSwipeAction, 2000);
    }

    /**
     * Formats a signed offset in ms as text with a sign. 75000 gives "+01:15" and -3723000 gives
     * "-1:02:03". Zero, values of a day or more, and Integer.MIN_VALUE, whose Math.abs stays
     * negative, all give "00:00" with no sign.
     */
    private String getLabelTime(int t) {
        boolean negative = t < 0;
        t = Math.abs(t);
        if (t <= 0 || t >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int remainingSecondsFromMilis = (t / 1000);
        int seconds = remainingSecondsFromMilis % 60;
        int minutes = (remainingSecondsFromMilis / 60) % 60;
        int hours = (remainingSecondsFromMilis / 3600);
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        String stringTime = hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
        return (negative ? "-" : "+") + stringTime;
    }

    /**
     * The brightness percent is the value at drag start plus one point per 6 px of upward drag,
     * clamped to 0 to 100. For example, a start of 0.5 and 60 px up gives 60, the label "6" and
     * window brightness 0.6. The icon changes at 40 and at 70.
     */
    private void changeBrightness(float y1, float y2) {
        mLabelActionSwipe.setVisibility(View.VISIBLE);
        vertical_progress_bar_volumn.setVisibility(View.VISIBLE);
        vertical_progress_bar_volumn.setProgressDrawable(getResources().getDrawable(R.drawable.vertical_progress_bar));
        vertical_progress_bar_volumn.setMax(100);
        int brightnessPixel = (int) ((int) (brightness * 100) + (y1 - y2) / 6f);
        brightnessPixel = brightnessPixel < 0 ? 0 : brightnessPixel;
        brightnessPixel = brightnessPixel <= 100 ? brightnessPixel : 100;
        if (brightnessPixel < 40) {
            mLabelActionSwipe.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_brightness_low_white_48dp), null, null, null);
        } else if (brightnessPixel < 70) {
            mLabelActionSwipe.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_brightness_medium_white_48dp), null, null, null);
        } else {
            mLabelActionSwipe.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_brightness_high_white_48dp), null, null, null);
        }
        mLabelActionSwipe.setText("" + brightnessPixel / 10);
        vertical_progress_bar_volumn.setProgress(brightnessPixel);
        layoutParams.screenBrightness = brightnessPixel / 100f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * A file picked in the chooser is parsed as subtitles, with its encoding detected.
     */
    @Override
    public void onFileSelection(FileChooserDialog dialog, File file) {
        runSubFromFile(file.getAbsolutePath(), "");
    }

    @Override
    public void onFileChooserDismissed(FileChooserDialog dialog) {

    }

    /**
     * Scans the captions in map order and shows the first one whose window, with both ends shifted
     * earlier by TIME_DELAY_DEFAULT, contains the current position. With offset 0, a caption from
     * 1000 to 3000 ms is shown at 2000 ms. With no match the text is hidden. subtitleTimedText
     * must already be loaded, which runSub checks with hasSubtitles.
     */
    public void showSubtitles() {
        if (player == null) {
            return;
        }

        long currentPos = player.getCurrentPosition();
        for (Caption caption : subtitleTimedText.captions.values()) {
            if (currentPos >= (caption.timeStart - TIME_DELAY_DEFAULT) && currentPos <= caption.timeEnd - TIME_DELAY_DEFAULT) {
                onTimedText(caption);
                return;
            }
        }
        onTimedText(null);

    }

    /**
     * A null caption or empty content hides the text. Otherwise the content is rendered as HTML,
     * so tags in the caption style the line.
     */
    public void setSub(Caption caption) {
        if (caption == null) {
            if (tvSubtitle != null) tvSubtitle.setVisibility(View.GONE);
            return;
        }

        if (!TextUtils.isEmpty(caption.content)) {
            if (tvSubtitle != null) {
                tvSubtitle.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(caption.content))
                    tvSubtitle.setText(Html.fromHtml(caption.content));
            }
        } else {
            if (tvSubtitle != null) {
                tvSubtitle.setVisibility(View.GONE);
            }
        }
    }

    public void onTimedText(Caption caption) {
        setSub(caption);
    }

    public boolean hasSubtitles() {
        return subtitleTimedText != null && subtitleTimedText.captions != null;
    }

    /**
     * Once per second it copies the position into mCurrentPos and sets both bars to the played and
     * buffered percent of the duration. For example, 30000 ms of 120000 gives 25. It reposts
     * itself until STATE_ENDED removes it.
     */
    public Runnable progressRunable = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            mCurrentPos = player.getCurrentPosition();
            long bufferedPostion = player.getBufferedPosition();
            tvStart.setText(Utils.formatTime((int) mCurrentPos));
            int progress = ((int) ((mCurrentPos / (float) duration) * 100));
            int bufferedProgress = ((int) (bufferedPostion / (float) duration * 100));
            sbProgress.setProgress(progress);
            mProgress.setProgress(progress);
            mProgress.setSecondaryProgress(bufferedProgress);
            sbProgress.setSecondaryProgress(bufferedProgress);
            if (progressHandler != null) progressHandler.postDelayed(this, 1000);
        }
    };


    /**
     * Starts parsing the given path on the thread pool and keeps the task in sbSubtitleAsyncTask.
     * The task itself detects the encoding.
     */
    private void runSubFromFile(String path, String encoding) {
        sbSubtitleAsyncTask = new SubtitleAsyncTask(path, "");
        sbSubtitleAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Caption loop on subtitleHander. While the player is READY, each tick either shows the
     * current caption or, with no captions loaded, a long toast. It reschedules itself every 100
     * ms, even while paused or buffering, until removeCallbacks stops it. With no player it stops
     * without rescheduling.
     */
    Runnable runSub = new Runnable() {

        @Override
        public void run() {
            if (player == null) {
                return;
            }

            if (player.getPlaybackState() == Player.STATE_READY) {
                if (hasSubtitles()) {
                    showSubtitles();
                } else {
                    Toast.makeText(getApplicationContext(), "Invalid or Missing Subtitle. Subtitle playback disabled.", Toast.LENGTH_LONG).show();
                }
            }
            subtitleHander.postDelayed(this, SUBTITLE_DISPLAY_CHECK);
        }
    };

    /**
     * Position where the current seek started. 0 means not captured yet, so the next step reads
     * the player's position.
     */
    public long startTimeSeek = 0;


    /**
     * Created along with the activity on the main thread, so the caption work posted to it runs
     * there.
     */
    public Handler subtitleHander = new Handler();

    /**
     * Converts the horizontal drag into whole seconds at 20 px each; for example, 130 px to the
     * right gives 6 s. It adds that to the start position and clamps the result to 0 to duration.
     * The target is only stored in SwipeAction.SEEK, and the player seeks on finger-up.
     */
    private void seek(float x1, float x2) {
        if (startTimeSeek == 0) {
            if (player != null)
                startTimeSeek = player.getCurrentPosition();
        }
        tvTimeSeek.setVisibility(View.VISIBLE);
        tvTimeSeekTo.setVisibility(View.VISIBLE);
        long skipTime = ((int) ((x2 - x1) / NUMBER_PIXEL_PER_SECOND_SEEK) * 1000);
        long playerTimeLeft = startTimeSeek + skipTime >= 0 ? startTimeSeek + skipTime : 0;
        playerTimeLeft = playerTimeLeft > duration ? duration : playerTimeLeft;
        tvTimeSeekTo.setText(getLabelTime((int) playerTimeLeft).replace("+", ""));
        tvTimeSeek.setText("[" + getLabelTime((int) skipTime) + "]");
        mSwipeAction.setValue(playerTimeLeft);
    }

    /**
     * XOR flips the fullscreen, hide-navigation and layout-stable bits, so the bars appear only
     * when the hide path had set those bits. Sticky immersive is then set again on KITKAT and
     * later.
     */
    private void showStatusBarAndNavigation() {
        int newUiOptions = getWindow().getDecorView().getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_FULLSCREEN ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ^ View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);

    }

    // Activity lifecycle

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent replaces the current media. The player is released, autoplay is reset and
        // the intent is stored, so the next initializePlayer, from onResume, builds a new player
        // for it.
        super.onNewIntent(intent);
        releasePlayer();
        shouldAutoPlay = true;
        clearResumePosition();
        setIntent(intent);
    }

    /**
     * Above API 23 the player lives from onStart to onStop, so it keeps rendering while the
     * activity is visible but paused.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
        }
    }

    /**
     * At API 23 and below, or when no player exists yet, the player is built here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
        }
    }

    /**
     * The position is captured before any release, so the saves below use it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            mCurrentPos = player.getCurrentPosition();
        }
        // Saving depends on the source. Data-file sources write dataSave with the new position,
        // and other tagged sources save a null record under "unknow". Untagged media with an id is
        // sent to SynRecentService as a Recent. Any earlier save task still running is cancelled
        // first.
        if (!TextUtils.isEmpty(textSource)) {
            if (saveDataTask != null) saveDataTask.cancel(true);
            if (textSource.equals("teatv") || textSource.equals("vivatv")) {
                if (dataSave != null) dataSave.setCurrentPosPlay(mCurrentPos);
                saveDataTask = new SaveDataTask(dataSave, duration, getApplicationContext(), mCurrentPos);
                saveDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, textSource, mediaId);
            } else {
                saveDataTask = new SaveDataTask(null, duration, getApplicationContext(), mCurrentPos);
                saveDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "unknow", mediaId);
            }
        } else if (!TextUtils.isEmpty(mediaId)) {
            Intent syn = new Intent(getApplicationContext(), SynRecentService.class);
            syn.putExtra("recent", saveRecent());
            startService(syn);
        }
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    /**
     * Open dialogs are dismissed so that none stays attached to a stopped window.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dialogLanguae != null) {
            dialogLanguae.dismiss();
        }
        if (showdialogExitPlayer != null) {
            showdialogExitPlayer.dismiss();
        }
        if (dialogChooseSub != null) {
            dialogChooseSub.dismiss();
        }
        if (subListDialog != null) {
            subListDialog.dismiss();
        }
        if (mDialogDownloadSub != null) {
            mDialogDownloadSub.dismiss();
        }
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }


    /**
     * The position and duration are stored as strings in ms.
     */
    private Recent saveRecent() {
        Recent recent = new Recent();
        recent.setId(mediaId);
        recent.setCurrentPos(String.valueOf(mCurrentPos));
        recent.setDuration(String.valueOf(duration));
        return recent;
    }

    /**
     * Cancels a running subtitle search and stops the caption loop, which would otherwise keep
     * posting on the main thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestSubQuery != null) requestSubQuery.dispose();
        if (dialogChooseSub != null) dialogChooseSub.dismiss();
        if (subtitlesDialog != null) subtitlesDialog.dismiss();
        if (subtitleHander != null && runSub != null) subtitleHander.removeCallbacks(runSub);
    }

    // Activity input
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result for this activity lands here, whatever its request code. A grant
        // of the first permission starts playback again; a denial closes the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            showToast(R.string.storage_permission_denied);
            finish();
        }
    }

    // PlaybackPreparer implementation

    @Override
    public void preparePlayback() {
        // Called by the player view's retry action. It reruns initializePlayer, which keeps the
        // existing player and prepares the media again.
        initializePlayer();
    }

    // Internal methods

    public void initializePlayer() {

        // The player is built only when none exists. Then, on every call, the media is read from
        // the intent and started: from the "path" extra, else from the data file for the
        // recognized EXTRA_TEXT values (after a permission request), else from the intent's data
        // URI.
        Intent intent = getIntent();
        if (player == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);

            trackSelectionHelper = new TrackSelectionHelper(trackSelector, trackSelectionFactory);
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
            lastSeenTrackGroupArray = null;

            // DRM is set up when the intent names a scheme. If no session manager results, the
            // error toast is shown and the method returns without creating a player.
            if (intent.hasExtra(DRM_SCHEME_EXTRA) || intent.hasExtra(DRM_SCHEME_UUID_EXTRA)) {
                String licenseUrl = intent.getStringExtra(DRM_LICENSE_URL);
                String[] keyRequestPropertiesArray = intent.getStringArrayExtra(DRM_KEY_REQUEST_PROPERTIES);
                boolean multiSession = intent.getBooleanExtra(DRM_MULTI_SESSION, false);
                int errorStringId;
                // Below API 18 DRM is refused outright.
                if (Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    errorStringId = R.string.error_drm_not_supported;
                } else {
                    try {
                        UUID drmUuid = Util.getDrmUuid(intent.getStringExtra(
                                intent.hasExtra(DRM_SCHEME_EXTRA) ? DRM_SCHEME_EXTRA : DRM_SCHEME_UUID_EXTRA));
                        if (drmUuid == null) {
                            errorStringId = R.string.error_drm_unsupported_scheme;
                        } else {
                            drmSessionManager = buildDrmSessionManagerV18(drmUuid, licenseUrl,
                                    keyRequestPropertiesArray, multiSession);
                            errorStringId = R.string.error_drm_unknown;
                        }
                    } catch (UnsupportedDrmException e) {
                        errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                                ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
                    }
                }
                if (drmSessionManager == null) {
                    showToast(errorStringId);
                    return;
                }
            }

            boolean preferExtensionDecoders =
                    intent.getBooleanExtra(PREFER_EXTENSION_DECODERS, false);
            // Extension renderers are used only when the application enables them, and the extra
            // then decides between PREFER and ON.
            @DefaultRenderersFactory.ExtensionRendererMode
            int extensionRendererMode =
                    ((LimousineApplication) getApplication()).useExtensionRenderers()
                            ? (preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(this, drmSessionManager, extensionRendererMode);

            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
            player.addListener(eventListener);
            // Starts at normal speed and pitch.
            player.setPlaybackParameters(new PlaybackParameters(SPEED_NM, 1f));

            player.setPlayWhenReady(shouldAutoPlay);
            playerView.setPlayer(player);
            // Lets the view's retry action call preparePlayback.
            playerView.setPlaybackPreparer(this);
        }

        // These extras are read on every call, so a retry or a new intent picks up the current
        // values.
        mediaId = intent.getStringExtra("id");
        name = intent.getStringExtra("titlemovie");
        pathUrl = intent.getStringExtra("path");
        if (!TextUtils.isEmpty(pathUrl)) {
            path = Uri.parse(pathUrl);
            play();
        } else {
            if (getIntent() != null) {
                textSource = intent.getStringExtra(Intent.EXTRA_TEXT);
                // For the two data-file sources, the media URL and title come from the file inside
                // the permission callback, so play() runs later from there.
                if (!TextUtils.isEmpty(textSource) && (textSource.equals("teatv") || textSource.equals("vivatv"))) {
                    requestPermission(textSource);
                } else {
                    String nameIntent = intent.getStringExtra(Intent.EXTRA_TITLE);
                    if (!TextUtils.isEmpty(nameIntent)) {
                        name = nameIntent;
                    }
                    path = getIntent().getData();
                    pathUrl = path.toString();
                    play();
                }
            }
        }
        // openSubInFolder returns early for empty or http paths, so only local files look for a
        // subtitle beside the video.
        openSubInFolder(pathUrl);
        if (!TextUtils.isEmpty(name)) {
            tvTitleMovie.setText(name);
        } else {
            if (!TextUtils.isEmpty(textSource) && (textSource.equals("teatv") || textSource.equals("vivatv"))) {
                if (dataSave != null && !TextUtils.isEmpty(dataSave.getTitle())) {
                    tvTitleMovie.setText(dataSave.getTitle());
                }
            }
        }
        updateButtonVisibilities();

    }

    /**
     * Returns true when write access is already held or the API level is below 23. Otherwise it
     * starts a request with code 1 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Loads the media description for a data-file source. After storage permission is granted, it
     * reads data.txt from that source's folder on external storage and parses it as MediaData. It
     * copies the URL, title, season, episode, type, year and position into fields and starts
     * playback. A missing file leaves nothing playing, and parse errors are printed.
     */
    private void requestPermission(final String app) {
        RxPermissions.getInstance(this)
                .request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean grand) {
                        if (grand) {
                            File file = null;
                            if (app.equals("teatv")) {
                                file = new File(Environment.getExternalStorageDirectory() + "/Teatv/data.txt");
                            } else if (app.equals("vivatv")) {
                                file = new File(Environment.getExternalStorageDirectory() + "/VivaTV/data.txt");
                            }
                            if (file.exists()) {
                                try {
                                    String jsonString = Utils.getStringFromFile(file.getAbsolutePath());
                                    Gson gson = new Gson();
                                    if (textSource.equals("teatv") || textSource.equals("vivatv")) {
                                        dataSave = gson.fromJson(jsonString, MediaData.class);
                                        pathUrl = dataSave.getUrl();
                                        mCurrentSeason = dataSave.getSeasonPos();
                                        currentEpisode = dataSave.getEpisodePos();
                                        mType = dataSave.getType();
                                        year = dataSave.getYear();
                                        path = Uri.parse(pathUrl);
                                        name = dataSave.getTitle();
                                        mCurrentPos = dataSave.getCurrentPosPlay();
                                    }
                                    checkLink();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Không có quyền ghi dữ liệu.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Starts playback of the URL just loaded from the data file.
     */
    public void checkLink() {
        play();
    }

    public String getExtension(final String url) {
        if (url.contains(".")) {
            return url.substring(url.lastIndexOf("."));
        } else {
            return "";
        }
    }

    /**
     * Builds a source for path and prepares the player, resuming at a stored position when one
     * exists.
     */
    private void play() {
        mediaDataSourceFactory = buildDataSourceFactory(true);
        // A missing extension falls back to .mp4, which buildMediaSource maps to the extractor
        // source.
        String extension = ".mp4";
        try {
            extension = getExtension(pathUrl);
        } catch (StringIndexOutOfBoundsException e) {
        }

        if (TextUtils.isEmpty(extension)) {
            extension = ".mp4";
        }

        // For local file URIs without read permission, ExoPlayer's helper requests it and returns
        // true. Playback then waits for onRequestPermissionsResult.
        if (!Util.maybeRequestReadExternalStoragePermission(this, path)) {
            MediaSource mediaSource =
                    buildMediaSource(path, extension, mainHandler, new MediaSourceEventListener() {
                        @Override
                        public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                                                  int trackSelectionReason, Object trackSelectionData,
                                                  long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs) {

                        }

                        @Override
                        public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                                                    int trackSelectionReason, Object trackSelectionData,
                                                    long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                                                    long loadDurationMs, long bytesLoaded) {

                        }

                        @Override
                        public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                                                   int trackSelectionReason, Object trackSelectionData,
                                                   long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                                                   long loadDurationMs, long bytesLoaded) {

                        }

                        @Override
                        public void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                                                int trackSelectionReason, Object trackSelectionData,
                                                long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                                                long loadDurationMs, long bytesLoaded, IOException error,
                                                boolean wasCanceled) {

                        }

                        @Override
                        public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {

                        }

                        @Override
                        public void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason,
                                                              Object trackSelectionData, long mediaTimeMs) {

                        }
                    });
            // Resume position: data-file sources use the file's saved position. Other media with
            // an id use the database when that id is in the recent list. Otherwise the current
            // mCurrentPos is kept.
            if (!TextUtils.isEmpty(textSource)) {
                if (textSource.equals("teatv") || textSource.equals("vivatv")) {
                    if (dataSave != null) {
                        mCurrentPos = dataSave.getCurrentPosPlay();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(mediaId)) {
                    if (databaseHelper.isRecent(mediaId)) {
                        mCurrentPos = databaseHelper.getPlayPos(mediaId);
                    }
                }
            }
            if (player != null) {
                // With a resume point, the seek comes first and prepare keeps that position
                // because resetPosition is false. Otherwise prepare starts from the default
                // position.
                if (mCurrentPos > 0) {
                    player.seekTo(mCurrentPos);
                    player.prepare(mediaSource, false, true);
                } else {
                    player.prepare(mediaSource, true, true);
                }
            }
            inErrorState = false;
        }
    }

    /**
     * Only non-http paths are treated as local files. A subtitle found beside the video starts
     * parsing at once.
     */
    private void openSubInFolder(String path) {
        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
            File subFile = checkSub(path);
            if (subFile != null) {
                runSubFromFile(subFile.getAbsolutePath(), "");
            }
        }
    }

    /**
     * Returns the first .srt or .vtt file in the video's folder, in listFiles order, which is
     * unsorted. It returns null when the path does not exist or no file matches.
     */
    private File checkSub(String path) {
        File pathFile = null;
        if (!TextUtils.isEmpty(path)) {
            pathFile = new File(path);
        }
        if (pathFile != null && pathFile.exists()) {
            File[] files = pathFile.getParentFile().listFiles();
            for (File file : files) {
                if (file.getAbsolutePath().endsWith(".srt") || file.getAbsolutePath().endsWith(".vtt")) {
                    return file;
                }
            }
        }
        return null;
    }

    // Internal methods

    public void clearResumePosition() {
    }

    public void updateResumePosition() {

    }

    /**
     * Picks the source type from the extension. ExoPlayer's inferContentType checks how the name
     * ends: ".mpd" gives DASH, ".m3u8" gives HLS, ".ism" gives SmoothStreaming, and anything else
     * the extractor source. The extra dot added in front does not change the match, since only the
     * ending counts.
     */
    private MediaSource buildMediaSource(
            Uri uri, String extension, Handler handler, MediaSourceEventListener listener) {

        @C.ContentType
        int type =
                TextUtils.isEmpty(extension)
                        ? Util.inferContentType(uri)
                        : Util.inferContentType("." + extension);
        switch (type) {
            // DASH and SmoothStreaming fetch media segments through the metered factory and the
            // manifest through a factory without the meter.
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri, handler, listener);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri, handler, listener);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, handler, listener);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri, handler, listener);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }


    /**
     * Creates a DRM session manager whose license requests go over HTTP to licenseUrl. Key request
     * headers come as a flat name/value array read in pairs; for example, {"A","1","B"} sets only
     * A=1 and drops the unpaired last entry.
     */
    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManagerV18(
            UUID uuid,
            String licenseUrl,
            String[] keyRequestPropertiesArray,
            boolean multiSession)
    throws UnsupportedDrmException {

        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, buildHttpDataSourceFactory(false));
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        return new DefaultDrmSessionManager<>(
                uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null, mainHandler, new DefaultDrmSessionManager.EventListener() {
            @Override
            public void onDrmKeysLoaded() {
            }

            @Override
            public void onDrmKeysRestored() {
            }

            @Override
            public void onDrmKeysRemoved() {
            }

            @Override
            public void onDrmSessionManagerError(Exception e) {

            }
        }, multiSession);
    }

    /**
     * Keeps playWhenReady for the next player, then releases the player and drops it along with
     * its track selection objects. Afterwards player is null.
     */
    private void releasePlayer() {
        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();
            updateResumePosition();
            player.release();
            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
        }
    }

    /**
     * Delegates to the application, passing the shared meter only when asked for it, together with
     * the cookie value.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((LimousineApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null, mCookie);
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((LimousineApplication) getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null, mCookie);
    }

    // User controls

    public void updateButtonVisibilities() {
        // Returns early until tracks are mapped. For each renderer with tracks, it makes a Button
        // labeled audio, video or text by renderer type and tagged with the renderer index. Clicks
        // on these buttons go to onClick(View).
        if (player == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
        int label = 0;
        for (int i = 0; i < mappedTrackInfo.length; i++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            if (trackGroups.length != 0) {
                Button button = new Button(this);
                switch (player.getRendererType(i)) {
                    case C.TRACK_TYPE_AUDIO:
                        label = R.string.audio;
                        break;
                    case C.TRACK_TYPE_VIDEO:
                        label = R.string.video;
                        break;
                    case C.TRACK_TYPE_TEXT:
                        label = R.string.text;
                        break;
                }
                button.setText(label);
                button.setTag(i);
                button.setOnClickListener(this);

            }
        }
    }

    // Toggle controls

    private void toggleControlsVisibility() {
        // Any pending auto-hide is cancelled first. A visible vTimeSub is closed together with the
        // controls; otherwise the controls are toggled.
        if (hideControlHandler != null && hideControlRunable != null) {
            hideControlHandler.removeCallbacks(hideControlRunable);
        }
        if (vTimeSub == null) {
            showHideControl();
        } else if (vTimeSub.getVisibility() == View.VISIBLE) {
            vTimeSub.setVisibility(View.GONE);
            hideControls();
        } else {
            showHideControl();
        }
    }

    /**
     * The lock icon's visibility stands for the controls being shown. If visible, the controls are
     * hidden and the screen goes full screen; if hidden, the controls and system bars are shown.
     */
    private void showHideControl() {
        if (imgLock == null) {
            return;
        }
        if (imgLock.getVisibility() == View.VISIBLE) {
            hideControls();
            hideStatusBarAndNavigation();
        } else {
            showControls();
            showStatusBarAndNavigation();
        }
    }

    /**
     * When unlocked, all bars are shown; when locked, only the lock icon, so the user can unlock.
     * Either way the thin bottom progress bar is hidden and auto-hide is scheduled 12 s later.
     */
    public void showControls() {
        if (hideControlHandler != null && hideControlRunable != null)
            hideControlHandler.removeCallbacks(hideControlRunable);
        if (!tinyDB.getBoolean("is_lock")) {
            vTop.setVisibility(View.VISIBLE);
            vBottomTwo.setVisibility(View.VISIBLE);
            vBottomOne.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            imgLock.setVisibility(View.VISIBLE);
            autoHideControl();
        } else {
            vTop.setVisibility(View.GONE);
            vBottomTwo.setVisibility(View.GONE);
            vBottomOne.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            imgLock.setVisibility(View.VISIBLE);
            autoHideControl();
        }
    }

    /**
     * Hides the bars and the lock icon. The thin bottom progress bar replaces them only when the
     * "is_show_bottom_progress" preference is set.
     */
    public void hideControls() {
        vTop.setVisibility(View.GONE);
        vBottomTwo.setVisibility(View.GONE);
        vBottomOne.setVisibility(View.GONE);
        if (tinyDB.getBoolean("is_show_bottom_progress")) {
            mProgress.setVisibility(View.VISIBLE);
        } else {
            mProgress.setVisibility(View.GONE);
        }
        imgLock.setVisibility(View.GONE);
    }

    public void showToast(int messageId) {
        showToast(getString(messageId));
    }

    public void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * True only for source errors whose chain of causes contains a BehindLiveWindowException,
     * meaning a live stream fell out of its available window.
     */
    public static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Player callbacks that drive the loading spinner, the progress loop, the end state and the
     * error toasts.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }


        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // At the end the controls are shown, both bars are full, the position is set to the
            // duration so a later pause save records completion, the progress loop stops and the
            // button shows a replay icon.
            if (playbackState == Player.STATE_ENDED) {
                showControls();
                loading.setVisibility(View.GONE);
                mProgress.setProgress(100);
                sbProgress.setProgress(100);
                mCurrentPos = duration;
                progressHandler.removeCallbacks(progressRunable);
                if (imgPlayPause != null)
                    imgPlayPause.setImageResource(R.drawable.ic_refresh_white_24dp);
            } else if (playbackState == Player.STATE_READY) {
                loading.setVisibility(View.GONE);
                if (player != null) {
                    // The duration is read here, before the progress loop starts, because that
                    // loop divides by it and the seek code clamps to it.
                    duration = player.getDuration();
                    sbProgress.setMax(100);
                    mProgress.setMax(100);
                    tvEnd.setText(Utils.formatTime((int) duration));
                    if (imgPlayPause != null)
                        imgPlayPause.setImageResource(R.drawable.ic_pause_white_36dp);
                    autoHideControl();
                }
                progressHandler.post(progressRunable);
            } else {
                // Any other state, such as buffering or idle, shows the spinner.
                loading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onTimelineChanged(
                Timeline timeline, Object manifest, @Player.TimelineChangeReason int reason) {
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            updateButtonVisibilities();
            // The reference comparison makes the unsupported-track warnings appear once per new
            // track set, not on every callback.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_audio);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            String errorString = null;
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // No decoder name means no decoder could be chosen. A failed query, a missing
                    // secure decoder and no decoder for the MIME type each get their own message.
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.decoderName);
                    }
                }
            } else if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                // Source errors get a generic toast.
                showToast("Link not ready");
            }
            if (errorString != null) {
                showToast(errorString);
            }
            inErrorState = true;
            // Falling behind a live window reruns initializePlayer, which keeps the player and
            // prepares the media again. Other errors leave the player stopped and show the
            // controls.
            if (isBehindLiveWindow(e)) {
                clearResumePosition();
                initializePlayer();
            } else {
                updateResumePosition();
                updateButtonVisibilities();
                showControls();
            }
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
            if (inErrorState) {
                updateResumePosition();
            }
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    // player control
    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true is required for the detector to deliver the scroll and tap events that
        // follow.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap toggles the controls.
        toggleControlsVisibility();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags are ignored while locked.
        if (!tinyDB.getBoolean("is_lock")) {
            // A new start point means a new drag. The current volume and brightness are sampled as
            // the base values, using the system setting scaled from 0 to 255 when the window has
            // no brightness of its own. Any previous mode and seek start are cleared.
            if (p1X != e1.getX() || p1Y != e1.getY()) {
                p1X = e1.getX();
                p1Y = e1.getY();

                volumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (layoutParams.screenBrightness < 0) {
                    brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) / 255f;
                } else {
                    brightness = layoutParams.screenBrightness;
                }
                mSwipeAction = SwipeAction.NONE;
                startTimeSeek = 0;
            }

            float x1 = e1.getX();
            float y1 = e1.getY();
            float x2 = e2.getX();
            float y2 = e2.getY();
            int direction;
            // The mode is chosen on the first scroll event of a drag and kept until release. A
            // drag counts as vertical when abs(dx) < 1.732 × abs(dy), that is, within 60 degrees
            // of vertical; for example, dx 50 and dy 40 is vertical, since 50 < 69.3. Vertical
            // drags change volume on the right half of the screen and brightness on the left;
            // other drags seek.
            if (mSwipeAction == SwipeAction.NONE) {
                if (Math.abs(x2 - x1) < Math.sqrt(3) * Math.abs(y2 - y1)) {
                    direction = (x2 > x1) ? SWIPE_TO_TOP : SWIPE_TO_BOTTOM;
                } else {
                    direction = (y2 > y1) ? SWIPE_TO_RIGHT : SWIPE_TO_LEFT;
                }
                if (direction == SWIPE_TO_BOTTOM || direction == SWIPE_TO_TOP) {
                    if (x1 > Utils.getWidthScreen(this) / 2) {
                        mSwipeAction = SwipeAction.CHANGE_VOLUMN;
                        changeVolumn(y1, y2);
                    } else {
                        mSwipeAction = SwipeAction.CHANGE_BRIGHTNESS;
                        changeBrightness(y1, y2);
                    }
                } else {
                    mSwipeAction = SwipeAction.SEEK;
                    seek(x1, x2);
                }
            } else {
                if (mSwipeAction == SwipeAction.CHANGE_BRIGHTNESS) {
                    changeBrightness(y1, y2);
                } else if (mSwipeAction == SwipeAction.CHANGE_VOLUMN) {
                    changeVolumn(y1, y2);
                } else if (mSwipeAction == SwipeAction.SEEK) {
                    seek(x1, x2);
                }
            }
        }
        // Returning false reports the scroll as not consumed, and the touch listener returns this
        // value.
        return false;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * One bar step is maxVolumn/15 volume units. Both branches reduce to the start volume plus one
     * step per 30 px of upward drag, clamped to 0 to maxVolumn; with maxVolumn 15, 90 px up adds
     * 3. When maxVolumn is below 15 the step is 0, so the volume stays at its start value and the
     * label is not updated.
     */
    private void changeVolumn(float y1, float y2) {
        int progressChenge = maxVolumn / 15;
        mLabelActionSwipe.setVisibility(View.VISIBLE);
        vertical_progress_bar_volumn.setVisibility(View.VISIBLE);
        vertical_progress_bar_volumn.setProgressDrawable(getResources().getDrawable(R.drawable.vertical_progress_bar_volumn));
        vertical_progress_bar_volumn.setMax(15);
        int volumnPixel = (int) (y1 < y2 ? volumn + ((y1 - y2) / 30f * progressChenge) : volumn - ((y2 - y1) / 30f * progressChenge));
        volumnPixel = volumnPixel < 0 ? 0 : volumnPixel;
        volumnPixel = volumnPixel <= maxVolumn ? volumnPixel : maxVolumn;
        if (volumnPixel == 0) {
            mLabelActionSwipe.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_volume_off_white_48dp), null, null, null);
        } else {
            mLabelActionSwipe.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_volume_up_white_48dp), null, null, null);
        }
        if (progressChenge != 0) {
            mLabelActionSwipe.setText(volumnPixel / progressChenge + "");
            vertical_progress_bar_volumn.setProgress(volumnPixel / progressChenge);
        }
        // FLAG_REMOVE_SOUND_AND_VIBRATE sets the level without the system's feedback sound or
        // vibration.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumnPixel, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

}

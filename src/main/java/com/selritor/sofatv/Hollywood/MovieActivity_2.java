/*
 * Shows the detail screen for one movie whose id, title, poster and video address arrive as intent
 * extras, fills its text, images, genres and trailers from MoviesRepository_C, and keeps a
 * favorite flag in a local SQLite table. The watch button hands the video address to XGetter, and
 * the resolved links reach a quality chooser and then an options dialog for playing, downloading
 * or copying. Two WebViews and a JavaScript bridge report stream ids through StreamCallback, which
 * posts onto the main handler and either shows stream options or copies the first view's page into
 * the second. Many fields are public static, so onCreate and getMovie must fill them before the
 * favorite listener copies them into a Movie_2, and they keep earlier values until then.
 */
package com.selritor.sofatv.Hollywood;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritor.sofatv.Bollywood.Movie;
import com.selritor.sofatv.ExoPlayer.PlayerActivity;
import com.selritor.sofatv.GetLink.CustomJavascriptInterface;
import com.selritor.sofatv.GetLink.Window;
import com.selritor.sofatv.GetLink.webchrome;
import com.selritor.sofatv.GetLink.webclient;
import com.selritor.sofatv.GetLink.webviewclient;
import com.selritor.sofatv.Hollywood.dataH.FavoriteDbHelperH;
import com.selritor.sofatv.R;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.htetznaing.xgetter.Model.XModel;
import com.htetznaing.xgetter.XGetter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail activity that joins repository loading, favorites storage, ad display and link resolution
 * around the static movie fields below.
 */
public class MovieActivity_2 extends AppCompatActivity {

    /**
     * Prefix joined to the poster and backdrop paths from the repository to form full image
     * addresses for Picasso.
     */
    public final static String IMAGE_BASE_URL = "https://image.tmdb.org/t/p/original";
    /**
     * Intent extra key for the title, read in onCreate into the static titles field.
     */
    public final static String TITLE = "Title";
    public final static String DESCRIPTION = "Description";
    /**
     * Video address from the intent, kept static so the favorite listener can save it and the
     * watch button can refresh it on each click.
     */
    public static String videos;
    public final static String RATING = "Rating";
    public final static String RELEASED = "Release";
    public final static String RUNTIME = "Runtime";
    public final static String POSTER2 = "Poster2";
    public final static String VIDEO_URL = "Video";
    /**
     * Format pattern whose %s takes a trailer key, filled in by getTrailers.
     */
    public static final String YOUTUBE_VIDEO_URL = "http://www.youtube.com/watch?v=%s";
    public static final String YOUTUBE_THUMBNAIL_URL = "http://img.youtube.com/vi/%s/0.jpg";
    public final static String POSTER = "Poster";
    public final static String BACKDROP = "Backdrop";
    /**
     * Filled by getMovie on success and later copied into a Movie_2 when the movie is marked
     * favorite.
     */
    public static String descriptions;
    public static String released;
    public static String runtimes;
    private ImageView moviePoster;
    private ImageView movieBackdrop;
    private TextView movieTitle;
    private TextView movieReleaseDate;
    private TextView movieRating;
    private TextView movieGenres;
    private TextView movieOverview;
    private Button watch;
    private Button favorite;
    public static String poster;
    public static String poster2;
    public static String titles;
    private TextView movieyear, imdbRating, movieRuntime;
    /**
     * Intent extra key for the numeric movie id that getMovie and the favorites table use.
     */
    public static final String MOVIE_ID = "movie_id";
    /**
     * Static, so when the intent lacks MOVIE_ID, onCreate falls back to whatever id this field
     * last held in the process.
     */
    public static int movieId;
    /**
     * Vote average set by getMovie, shown as text and saved with a favorite.
     */
    private float rating;
    private RecyclerView TrailerRecycler;
    /**
     * Writable database opened in onCreate, queried by Exists and closed in onDestroy.
     */
    private SQLiteDatabase mDb;
    private FavoriteDbHelperH favoriteDbHelper;
    private Movie mMovie;
    private Movie_2 favorites;
    ProgressDialog progressDialog, progressDialogmov;
    private WebView webview1, webview2;
    private AdView mAdView;
    /**
     * Set true when the second WebView finishes a page and false when reloadResultPage starts a
     * new load.
     */
    private boolean isLoading = false;
    private boolean embedPending = false;
    private InterstitialAd mInterstitialAd;
    DatabaseReference databaseReference;
    FirebaseDatabase firebaseDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.movie_description_2);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Example: with no MOVIE_ID extra and movieId still 0, the id stays 0 and getMovie asks
        // the repository for id 0.
        movieId = getIntent().getIntExtra(MOVIE_ID, movieId);
        videos = getIntent().getStringExtra(VIDEO_URL);
        titles = getIntent().getStringExtra(TITLE);
        poster2 = getIntent().getStringExtra(POSTER2);
        // The repository must be assigned before getMovie runs at the end of onCreate.
        moviesRepository = MoviesRepository_C.getInstance();
        movieTitle = findViewById(R.id.movie_title_2);
        // Blocking dialog shown while XGetter resolves links; it cannot be cancelled, so only the
        // XGetter callbacks dismiss it.
        progressDialogmov = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        progressDialogmov.setTitle("Please Wait");
        progressDialogmov.setMessage("Loading");
        progressDialogmov.setCancelable(false);
        movieReleaseDate = findViewById(R.id.released_date_2);
        moviePoster = findViewById(R.id.bookthumbnail_2);
        watch = findViewById(R.id.watch_button_2);
        movieRating = findViewById(R.id.imdbrating_2);
        movieGenres = findViewById(R.id.genre_2);
        movieRuntime = findViewById(R.id.runtime_2);
        FavoriteDbHelperH dbHelper = new FavoriteDbHelperH(this);
        // Kept open for the life of the activity; Exists below relies on it, so it must be open
        // before the favorite check.
        mDb = dbHelper.getWritableDatabase();
        MaterialFavoriteButton favoriteButton = findViewById(R.id.favorite_button_2);
        movieBackdrop = findViewById(R.id.background_2);
        MoviesRV = findViewById(R.id.Rv_movies_2);
        TrailerRecycler = findViewById(R.id.Rv_Trailer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        movieOverview = findViewById(R.id.txtDesc_2);

        //Download
        Downloader = new DownloaderHollywood(this);
        Downloader.OnDownloadFinishedListerner(new DownloaderHollywood.OnDownloadFinished() {
            @Override
            public void onCompleted(final String path) {
            }
        });
        //AdMob
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial needs its unit id before loadAd is called.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }, 20000);
            }
        });

        webview1 = findViewById(R.id.main_wv_2);
        webview2 = findViewById(R.id.dialog_result_wv_2);

        // context is a field initialised to this when the object is built, so it is already set
        // here even though onCreate has not finished.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");

        //setup webview 1
        webview1.setWebChromeClient(new webchrome());
        // The first WebView's client receives progressDialog, so page events on that view can show
        // or hide the same dialog that reloadResultPage and showStreamOptions dismiss.
        webview1.setWebViewClient(new webclient(progressDialog));
        // streamCallback is created by a field initialiser, so it is not null at this point; the
        // page's JavaScript reaches the activity through it.
        webview1.addJavascriptInterface(new CustomJavascriptInterface(context, streamCallback), CustomJavascriptInterface.JS_TAG);
        WebSettings webSettings1 = webview1.getSettings();
        webSettings1.setJavaScriptEnabled(true);
        webSettings1.setDatabaseEnabled(true);
        webSettings1.setDomStorageEnabled(true);

        //setup webview2
        webview2.setWebViewClient(new webviewclient(new PageLoadListener(this)));
        WebSettings webSettings2 = webview2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setDatabaseEnabled(true);
        webSettings2.setDomStorageEnabled(true);


        // The action bar title comes from the intent extra, not from the repository result.
        setTitle(titles);

        // A title already in the favorites table starts the button as checked; lookup is by title,
        // not by id.
        if (Exists(titles)) {
            favoriteButton.setFavorite(true);

            favoriteButton.setOnFavoriteChangeListener(
                    new MaterialFavoriteButton.OnFavoriteChangeListener() {
                        @Override
                        public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                            // Both listeners build the favorite row from the static fields at
                            // click time, so values that getMovie has not yet filled are saved as
                            // they stand.
                            if (favorite) {
                                favoriteDbHelper =new FavoriteDbHelperH(activity);
                                favorites = new Movie_2();
                                favorites.setId(movieId);
                                favorites.setTitle(titles);
                                // setPoster_path is called again below with poster2, so the stored
                                // poster path ends up as the intent's POSTER2 value.
                                favorites.setPoster_path(poster);
                                favorites.setVote_average(rating);
                                favorites.setOverview(descriptions);
                                favorites.setRuntime(runtimes);
                                favorites.setRelease_date(released);
                                favorites.setPoster_path(poster2);
                                favorites.setVideo(videos);
                                favorites.setBackdrop_path(backdrops);
                                favoriteDbHelper.addFavorite(favorites);
                                Snackbar.make(buttonView,"Added to Favorite",Snackbar.LENGTH_SHORT).show();

                            } else {
                                favoriteDbHelper = new FavoriteDbHelperH(MovieActivity_2.this);
                                // In this branch removal is keyed by the movie id from the
                                // MOVIE_ID extra.
                                favoriteDbHelper.deleteFavorite(movieId);
                                Snackbar.make(buttonView,"Removed from Favorite",Snackbar.LENGTH_SHORT).show();
                            }

                        }
                    });
        } else {
            favoriteButton.setOnFavoriteChangeListener(
                    new MaterialFavoriteButton.OnFavoriteChangeListener() {
                        @Override
                        public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                            if (favorite) {
                                favoriteDbHelper =new FavoriteDbHelperH(activity);
                                favorites = new Movie_2();
                                favorites.setId(movieId);
                                favorites.setTitle(titles);
                                favorites.setPoster_path(poster);
                                favorites.setVote_average(rating);
                                favorites.setOverview(descriptions);
                                favorites.setRuntime(runtimes);
                                favorites.setRelease_date(released);
                                favorites.setPoster_path(poster2);
                                favorites.setVideo(videos);
                                favorites.setBackdrop_path(backdrops);
                                favoriteDbHelper.addFavorite(favorites);
                                Snackbar.make(buttonView,"Added to Favorite",Snackbar.LENGTH_SHORT).show();

                            } else {
                                // In this branch removal uses an "id" extra instead; getInt
                                // returns 0 when that key is absent, so deleteFavorite receives 0.
                                int currentId = getIntent().getExtras().getInt("id");
                                favoriteDbHelper = new FavoriteDbHelperH(MovieActivity_2.this);
                                favoriteDbHelper.deleteFavorite(currentId);
                                Snackbar.make(buttonView,"Removed from Favorite",Snackbar.LENGTH_SHORT).show();
                            }

                        }
                    });


        }


        watch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The address is read again from the intent on every click, replacing any
                        // value the static field picked up elsewhere.
                        videos = getIntent().getStringExtra(VIDEO_URL);
                        XGetter xGetter = new XGetter(MovieActivity_2.this);
                        progressDialogmov.show();
                        // The finish listener is attached after find is started, and both
                        // callbacks dismiss the blocking dialog first.
                        xGetter.find(videos);
                        xGetter.onFinish(new XGetter.OnTaskCompleted() {
                            @Override
                            public void onTaskCompleted(ArrayList<XModel> list, boolean multiple_quality) {
                                progressDialogmov.dismiss();
                                // Several qualities lead to a chooser; a null list leads to
                                // done(null), which does nothing more, and a single result uses
                                // the first element.
                                if (multiple_quality){
                                    if (list != null){
                                        multipleQualityDialog(list);
                                    }else {
                                        done(null);
                                    }
                                }else {
                                    done(list.get(0));
                                }
                            }

                            @Override
                            public void onError() {
                                progressDialogmov.dismiss();
                                done(null);
                            }
                        });
                    }
                });
        getMovie();
    }

    @Override
    protected void onDestroy() {
        mDb.close();
        super.onDestroy();
    }

    /**
     * Builds one label per XModel from its quality, so the tapped index maps straight back to the
     * same position in xModels; the OK button closes the dialog without choosing.
     */
    private void multipleQualityDialog(final ArrayList<XModel> xModels) {
        CharSequence[] cs = new CharSequence[xModels.size()];
        for (int i=0; i<xModels.size(); i++){
            cs[i] = xModels.get(i).getQuality();
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        b.setTitle("Select Quality!")
                .setItems(cs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XModel xModel = xModels.get(which);
                        done(xModel);
                    }
                }).setPositiveButton("OK", null).show();
    }

    /**
     * Goes on to the options dialog only when both the model and its URL are non-null; otherwise
     * the click ends silently once the progress dialog is gone.
     */
    private void done(XModel xModel) {
        String url = null;
        if (xModel != null){
            url = xModel.getUrl();
        }
        if (url != null){
            this.alertdialog2(xModel);
        }
    }

    /**
     * Created while the activity object is built on the main thread, so runnables posted here run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    private Context context = this;

    int index = 1;

    private Window linkWindow;
    private MoviesRepository_C moviesRepository;
    RecyclerViewAdapter_2 adapter;
    List<Movie_2> lstMovies;
    private RecyclerView MoviesRV;
    TrailerAdapter_H trailerAdapter, trailerAdapter_h;

    /**
     * Built during object construction, before onCreate, so the WebView setup can pass it to the
     * JavaScript bridge.
     */
    CustomJavascriptInterface.CustomJavascriptInterfaceListener streamCallback = new StreamCallback(this);

    /**
     * Static nested class holding an explicit activity reference; every callback is posted to the
     * activity's handler because JavaScript interface methods are called off the UI thread.
     */
    static class StreamCallback implements CustomJavascriptInterface.CustomJavascriptInterfaceListener {
        final MovieActivity_2 activity;
        StreamCallback(MovieActivity_2 activity) {this.activity = activity;}

        @Override
        public void onUrlNotFound() {
            // When the page yields no id, the result page is reloaded by copying the first
            // WebView's address into the second.
            activity.handler.post(new ReloadRunnable(this));
        }

        @Override
        public void onUrlFound(final String id) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The received id is appended to a fixed stream address and offered through
                    // showStreamOptions.
                    String url = "https://www.openload.co/stream/" + id;
                    activity.showStreamOptions(url);
                }
            });
        }

        /**
         * Runs reloadResultPage on the UI thread, reaching the activity through the callback's
         * stored reference.
         */
        static class ReloadRunnable implements Runnable {
            final StreamCallback callbacks;
            ReloadRunnable(StreamCallback callbacks) {this.callbacks = callbacks;}

            @Override
            public void run() {
                callbacks.activity.reloadResultPage();
            }
        }
    }

    /**
     * Opens the stream address for the id in an external viewer, then also shows the in-app
     * Play/Download choice through the same callback path.
     */
    public void ejecutar(String videoId){
        Intent openBrowser = new Intent(Intent.ACTION_VIEW);
        openBrowser.setData(Uri.parse("https://www.openload.co/stream/"+videoId));
        startActivity(openBrowser);
        streamCallback.onUrlFound(videoId);
    }

    /**
     * Loads the intent's video address into the first WebView only when it starts with the embed
     * prefix; any other address is ignored.
     */
    public void loadVideoUrl() {
        String videoUrl = getIntent().getExtras().getString(VIDEO_URL);
        if (videoUrl.startsWith("https://openload.co/embed/")) {
            embedPending = false;
            Window.hideKeyboard(this);
            webview1.loadUrl(videoUrl);
        }
    }


    /**
     * Same object as this, typed as AppCompatActivity, used as the context for FavoriteDbHelperH
     * in the favorite listeners.
     */
    private final AppCompatActivity activity = MovieActivity_2.this;
    /**
     * Request code passed with the storage permission request.
     */
    private static final int PERMISSION_STORAGE_CODE = 1000;

    /**
     * Returns true only when write access to external storage is already granted; otherwise it
     * starts the system request and returns false, so the caller must not proceed in that call.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissions = new ArrayList<>();
        result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            listPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissions.toArray
                    (new String[listPermissions.size()]), PERMISSION_STORAGE_CODE);
            return false;
        }
        return true;

    }

    /**
     * Holds the last model chosen for download, so the Downloader call reads the model stored in
     * this field.
     */
    XModel current_Xmodel = null;

    DownloaderHollywood Downloader;

    /**
     * Download starts at once only with permission already granted; if it was just requested, this
     * call ends without downloading.
     */
    private void downloadFile(XModel xModel) {
        this.current_Xmodel = xModel;
        if (checkPermissions()){
            Downloader.download(current_Xmodel);
        }
    }

    /**
     * Item positions decide the action: 0 opens the in-app player with the URL and title, 1 offers
     * the URL to any app that handles video/mp4, 2 goes through downloadFile, and 3 puts the URL
     * on the clipboard.
     */
    private void alertdialog2(final XModel xModel) {

        final String[] options = new String[]{"Play", "Play With...", "Download", "Copy to Clipboard"};
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        alertDialogBuilder.setTitle("Select Options");

        alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which)
            {
                switch (which){

                    case 0:
                        // PlayerActivity reads the extras "path" and "titlemovie", so these keys
                        // must match what it expects.
                        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                        intent.putExtra("path", xModel.getUrl());
                        intent.putExtra("titlemovie", titles);
                        startActivity(intent);

                        break;

                    case 1:
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        Uri videoUri = Uri.parse(xModel.getUrl());
                        myIntent.setDataAndType(videoUri, "video/mp4");
                        startActivity(myIntent);
                        alertDialogBuilder.create().dismiss();
                        break;

                    case 2:

                        downloadFile(xModel);
                        alertDialogBuilder.create().dismiss();
                        break;

                    case 3:

                        ClipboardManager ClipMan = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipMan.setText(xModel.getUrl());
                        // The toast appears only if the clipboard reports text after setText.
                        if (ClipMan.hasText()) {
                            Toast.makeText(MovieActivity_2.this, "Copied", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    default:
                        break;
                }
            }

        });

        alertDialogBuilder.create().show();

    }

    /**
     * Called on the UI thread from StreamCallback; it first dismisses the loading dialog that the
     * WebView stage left open.
     */
    private void showStreamOptions(final String url) {
        progressDialog.dismiss();

        final String[] options = new String[]{"Play", "Download"};
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Select Options");

        alertDialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which){

                    // Play sends the URL with a video/mp4 type so a video player can take it,
                    // while Download sends the bare URL to whatever handles it, usually a browser.
                    case 0:
                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                        Uri videoUri = Uri.parse(url);
                        myIntent.setDataAndType(videoUri, "video/mp4");
                        startActivity(myIntent);
                        alertDialogBuilder.create().dismiss();
                        break;

                    case 1:
                        Intent openBrowser = new Intent(Intent.ACTION_VIEW);
                        openBrowser.setData(Uri.parse(url));
                        startActivity(openBrowser);
                        alertDialogBuilder.create().dismiss();
                        break;

                    default:
                        break;
                }
            }

        });

        alertDialogBuilder.create().show();

    }

    /**
     * Resets the finished flag, then loads the first WebView's current address into the second
     * view, whose completion sets the flag again through PageLoadListener.
     */
    private void reloadResultPage() {
        isLoading = false;
        webview2.loadUrl(webview1.getUrl());
        progressDialog.dismiss();
    }

    /**
     * Bridges webviewclient page events to the activity; only the finished event changes state.
     */
    class PageLoadListener implements webviewclient.PageEventListener {
        final MovieActivity_2 activity;
        PageLoadListener(MovieActivity_2 activity) {
            this.activity = activity;
        }

        @Override
        public void onFinished(WebView view, String url) {
            activity.isLoading = true;
        }

        @Override
        public void onStarted(WebView view, String url, Bitmap favicon) {
        }

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Handles the up arrow enabled in onCreate as a back press and reports it as consumed.
        onBackPressed();
        return true;
    }

    /**
     * Backdrop path filled by getMovie and saved with a favorite.
     */
    public static String backdrops;

    /**
     * Queries the favorites table for the given title with a limit of "1", so one matching row is
     * enough to return true and no rows returns false; the cursor is closed on both paths.
     */
    public boolean Exists(String title){
        String[] columns = {"_id", "id", "title"};
        String[] selectionArgs = {title};

        Cursor cursor  = mDb.query(FavoriteDbHelperH.TABLE_NAME, columns, "title =?", selectionArgs, null, null, null, "1");

        if (cursor.getCount() <=0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * This method will make the View for the movie
     */
    private void getMovie() {
        // All view filling happens in this asynchronous callback; on error nothing on the screen
        // changes.
        moviesRepository.getMovie(movieId, new OnGetMovieCallback_C() {
            @Override
            public void onSuccess(Movie_2 movie) {
                released = movie.getRelease_date();
                descriptions = movie.getOverview();
                // Example: a runtime of 142 becomes "142mins" for both the label and the saved
                // favorite.
                runtimes = movie.getRuntime() + "mins";
                poster = movie.getPoster_path();
                backdrops = movie.getBackdrop_path();
                rating = movie.getVote_average();
                movieTitle.setText(movie.getTitle());
                movieOverview.setText(descriptions);
                movieRating.setText(Float.toString(rating));
                movieRuntime.setText(runtimes);
                getGenres(movie);
                getTrailers(movie);
                // The poster URL is IMAGE_BASE_URL followed by the repository's path, which begins
                // with its own slash.
                Picasso.get()
                        .load(IMAGE_BASE_URL + poster)

                        .into(moviePoster, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Colouring is limited to API 23 and later, where getColor with a
                                // theme argument exists; older devices keep the default colours.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Bitmap bitmap = ((BitmapDrawable) moviePoster.getDrawable()).getBitmap();

                                    Palette palette = Palette.from(bitmap).generate();
                                    // Palette falls back to colorPrimaryDark for the action bar or
                                    // colorAccent for the status bar when the bitmap has no light
                                    // muted or dominant swatch.
                                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(palette.getLightMutedColor
                                            (getResources().getColor(R.color.colorPrimaryDark, null))));

                                    getWindow().setStatusBarColor(palette.getDominantColor(getResources().getColor
                                            (R.color.colorAccent, null)));

                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                movieReleaseDate.setText(released);
                // Skips the backdrop load when the activity is already finishing, since the
                // callback can arrive after the user has left.
                if (!isFinishing()) {
                    Picasso.get().load(IMAGE_BASE_URL + movie.getBackdrop_path())
                            .fit()
                            .into(movieBackdrop);
                }


            }


            @Override
            public void onError() {

            }
        });
    }

    /**
     * This method will read the genres from the array list
     *
     * @param movie
     */
    private void getGenres(Movie_2 movie) {

        // The genre text is built from the movie's own genre list once the repository call
        // succeeds; a network failure shows the connection toast.
        moviesRepository.getGenres(new OnGetGenresCallback_C() {
            @Override
            public void onSuccess(List<Genre_C> genres) {
                // A movie without genres leaves the genre label unchanged.
                if (movie.getGenres() != null) {
                    List<String> genreList = new ArrayList<>();

                    for (Genre_C genre : movie.getGenres()) {
                        genreList.add(genre.getName());
                    }
                    // Example: genres Action and Drama are shown as "Action, Drama".
                    movieGenres.setText(TextUtils.join(", ", genreList));
                }
            }

            @Override
            public void onError() {
                showError();
            }
        });
    }

    /**
     * If no connection could be made, this will display an error.
     */
    private void showError() {
        // Short toast that tells the user to check the connection, shown only on the genre request
        // failure.
        Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
    }

    /**
     * This adds all the trailers in the recyclerview
     *
     * @param movie
     */
    private void getTrailers(Movie_2 movie) {
        // Trailers are requested by the movie's own id, and failure leaves the trailer list empty.
        moviesRepository.getTrailers(movie.getId(), new OnGetTrailersCallback_H() {
            @Override
            public void onSuccess(List<Trailer_H> trailers) {
                trailerAdapter_h = new TrailerAdapter_H(MovieActivity_2.this, trailers, new OnGetTrailersClickCallback_H() {
                    @Override
                    public void onMovieTrailerClick(Trailer_H trailer) {
                        // The trailer key fills the %s in YOUTUBE_VIDEO_URL, and the resulting
                        // address is opened outside the app.
                        showTrailer(String.format(YOUTUBE_VIDEO_URL, trailer.getKey()));
                    }
                });
                // A horizontal layout makes the trailers scroll sideways in one row.
                TrailerRecycler.setLayoutManager(new LinearLayoutManager(MovieActivity_2.this,LinearLayoutManager.HORIZONTAL,false));
                TrailerRecycler.setHasFixedSize(true);
                TrailerRecycler.setAdapter(trailerAdapter_h);
            }

            @Override
            public void onError() {
            }
        });
    }


    /**
     * Opens the given trailer URL with a view intent.
     *
     * @param url
     */
    private void showTrailer(String url) {
        // Any app that handles this view intent, such as a browser or video app, opens the trailer
        // address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

}

/*
 * Shows the details of one movie picked elsewhere and offers ways to watch, download, favourite
 * and share it. onCreate reads the id, video link, title and second poster from the launching
 * Intent, then getMovie asks MoviesRepository_B for details, genres and trailers through callbacks
 * that fill the views and tint the bars from the poster's colours. The watch button hands the
 * video link to XGetter; a single resolved stream or the chosen quality opens an options dialog
 * that plays it in PlayerActivity, opens it in another app, downloads it with DownloaderBollywood
 * or copies it. The favourite button writes or deletes a FavoriteDbHelper row built from static
 * fields that getMovie fills, so what gets saved depends on whether details have already arrived.
 * Two WebViews with a JavaScript interface form a second link path that reports back through
 * JavascriptCallback, and an AsyncTask downloads an APK into the Downloads folder and opens the
 * installer.
 */
package com.selritor.sofatv.Bollywood;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.selritor.sofatv.AnimationUtility;
import com.selritor.sofatv.ExoPlayer.PlayerActivity;
import com.selritor.sofatv.GetLink.CustomJavascriptInterface;
import com.selritor.sofatv.GetLink.Window;
import com.selritor.sofatv.GetLink.webchrome;
import com.selritor.sofatv.GetLink.webclient;
import com.selritor.sofatv.GetLink.webviewclient;
import com.selritor.sofatv.R;
import com.selritor.sofatv.data.FavoriteDbHelper;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MovieActivity extends AppCompatActivity {

    /**
     * Intent extra keys; onCreate reads TITLE, VIDEO_URL, POSTER2 and MOVIE_ID from the launching
     * Intent, and loadOpenloadVideo reads VIDEO_URL again.
     */
    public static final String TITLE="Title";
    public static final String DESCRIPTION = "Description";
    public static final String RELEASED = "Release";
    public static final String RATING = "Rating";
    public static final String POSTER = "Poster";
    public static final String BACKDROP = "Backdrop";
    public static final String VIDEO_URL = "Video";
    public static final String RUNTIME = "Runtime";
    public static final String POSTER2= "Poster2";
    public static final String GENRES = "Genres";

    /**
     * Prefix for TMDB image paths using the full-size "original" segment; getMovie appends the
     * relative path, so a poster path "/abc.jpg" loads from ".../t/p/original/abc.jpg".
     */
    public static final String IMAGE_BASE_URL = "https://image.tmdb.org/t/p/original";
    public static final String MOVIE = "movie";
    public static final String MOVIE_ID = "movie_id";

    public static final String YOUTUBE_VIDEO_URL = "http://www.youtube.com/watch?v=%s";
    public static final String YOUTUBE_THUMBNAIL_URL = "http://img.youtube.com/vi/%s/0.jpg";

    public static final String agent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.99 Safari/537.36";
    public static final String agent2 = "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19";

    private MoviesRepository_B moviesRepository;

    private ImageView movieBackdrop;
    private TextView movieTitle;
    private TextView movieOverviewLabel;
    private TextView movieOverview;
    private TextView movieGenres;
    private TextView movieReleaseDate;
    private ImageView moviePoster;
    private TextView movieRuntime;
    private TextView trailersLabel;
    private RecyclerView trailer_recycler;
    private TrailerAdapter_B trailerAdapterB;
    private TextView movieRating;
    DatabaseReference databaseReference;
    ProgressDialog progressDialogmov;
    FirebaseDatabase firebaseDatabase;
    //For Adview
    private AdView mAdView;

    private Button watch;
    DownloaderBollywood Downloader;
    /**
     * Set by downloadFile before the permission check; Downloader.download receives it only when
     * write permission is already held.
     */
    XModel current_Xmodel = null;

    private Context context = this;
    /**
     * Created during construction of the activity, which happens on the main thread, so runnables
     * posted here run on the UI thread.
     */
    private Handler handler = new Handler();

    private WebView webview1;
    private Window webWindow;
    private WebView webview2;
    /**
     * Cleared by reloadResultPage before webview2 starts a new load and set again when
     * ResultWebListener sees that page finish, so it only reflects the latest load.
     */
    private boolean pageFinished = false;
    private boolean loadingOpenload = false;
    String exoplayerlink;
    RecyclerViewAdapter adapter;
    List<Movie> lstMovies;
    private RecyclerView MoviesRV;
    Toolbar toolbar;
    /**
     * Full path of the APK in the public Downloads folder, built in onCreate; DownloadFileFromURL
     * writes to it and the installer intent reads the matching File.
     */
    String destination;
    String fileName;
    File file;
    boolean isDeleted;
    private Button download;
    ProgressDialog progressDialog;
    private Movie mMovie;
    private float rating;
    private TextView movieyear;
    private Button favorite;
    private SQLiteDatabase mDb;
    private FavoriteDbHelper favoriteDbHelper;
    private Movie favorites;
    private Button share;
    private InterstitialAd mInterstitialAd;
    /**
     * Static fields filled by onCreate (videos, titles, poster2) and by getMovie's success
     * callback (released, descriptions, runtimes, poster, backdrops); the favourite listeners read
     * them, so toggling before details arrive stores null values, and being static they keep the
     * last opened movie's values across instances.
     */
    public static String released;
    public static String runtimes;
    public static String videos;
    public static String poster2;
    public static String genres;
    private int movieId;
    private TextView Year;
    public static String descriptions;
    public static String poster;
    public static String backdrops;
    public static String titles;
    private final AppCompatActivity ac = MovieActivity.this;
    /**
     * Dialog id passed to showDialog and dismissDialog by DownloadFileFromURL and matched in
     * onCreateDialog.
     */
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;

    /**
     * Handed to CustomJavascriptInterface in onCreate and also called directly by ejecutar.
     */
    CustomJavascriptInterface.CustomJavascriptInterfaceListener javascriptCallback = new JavascriptCallback();

    /**
     * Receives results from the JavaScript interface; methods of an object added with
     * addJavascriptInterface are called off the UI thread, so both callbacks post their work to
     * handler before touching views or dialogs.
     */
    class JavascriptCallback implements CustomJavascriptInterface.CustomJavascriptInterfaceListener {
        @Override
        public void onUrlNotFound() {
            // When no link was found the result page is loaded again in webview2.
            handler.post(new ReloadRunnable());
        }

        @Override
        public void onUrlFound(final String videoUrl) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The found id is appended to the stream prefix and the two-choice Play or
                    // Download dialog is shown for that URL.
                    alertdialog("https://www.openload.co/stream/"+videoUrl);
                }
            });
        }

        class ReloadRunnable implements Runnable {
            @Override
            public void run() {
                reloadResultPage();
            }
        }
    }

    /**
     * Copies webview1's current URL into webview2; pageFinished is reset first so it only turns
     * true once this new load finishes.
     */
    private void reloadResultPage() {
        this.pageFinished = false;
        this.webview2.loadUrl(this.webview1.getUrl());
    }

    /**
     * Only records that webview2 finished a page; page starts are ignored.
     */
    class ResultWebListener implements webviewclient.PageEventListener {
        @Override
        public void onStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onFinished(WebView view, String url) {
            pageFinished = true;
        }
    }

    /**
     * Opens the stream URL for the given id in whatever app handles ACTION_VIEW, then also calls
     * onUrlFound, which posts the options dialog for the same URL, so the user gets both the
     * external view and the dialog.
     */
    public void ejecutar(String videoId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.openload.co/stream/" + videoId));
        startActivity(intent);
        javascriptCallback.onUrlFound(videoId);
    }

    /**
     * Only links starting with the embed prefix are loaded into webview1, whose JavaScript
     * interface then reports the result; any other link leaves the WebView untouched.
     */
    public void loadOpenloadVideo() {
        String url = getIntent().getExtras().getString(VIDEO_URL);
        if (url.contains("https://openload.co/embed/")) {
            loadingOpenload = false;
            Window.hideKeyboard(this);
            webview1.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_description);
        mAdView = findViewById(R.id.adView);
        // Requests a banner ad for the layout's AdView as soon as the layout is set.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The current field value, 0 at this point, is the default when the Intent has no movie
        // id.
        movieId = getIntent().getIntExtra(MOVIE_ID, movieId);
        videos = getIntent().getStringExtra(VIDEO_URL);
        titles = getIntent().getStringExtra(TITLE);
        poster2 = getIntent().getStringExtra(POSTER2);

        moviesRepository = MoviesRepository_B.getInstance();

        movieBackdrop = findViewById(R.id.background);
        movieTitle = findViewById(R.id.movie_title);
        movieGenres = findViewById(R.id.genre);
        movieOverview = findViewById(R.id.txtDesc);
        movieReleaseDate = findViewById(R.id.released_date);
        moviePoster = findViewById(R.id.bookthumbnail);
        movieRuntime = findViewById(R.id.runtime);
        trailer_recycler = findViewById(R.id.Rv_Trailer);
        trailersLabel = findViewById(R.id.trailertext);
        movieRating = findViewById(R.id.imdbrating);
        // Shown while XGetter resolves the link and dismissed in both its success and error
        // callbacks; cancelable so the user can close it if resolution stalls.
        progressDialogmov = new ProgressDialog(MovieActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        progressDialogmov.setTitle("Please Wait");
        progressDialogmov.setMessage("Loading");
        progressDialogmov.setCancelable(true);

        watch = findViewById(R.id.watch_button);

        // The writable database is kept in mDb for Exists and closed in onDestroy.
        final FavoriteDbHelper dbHelper = new FavoriteDbHelper(MovieActivity.this);
        mDb = dbHelper.getWritableDatabase();
        final MaterialFavoriteButton favoriteButton =
                findViewById(R.id.favorite_button);
        MoviesRV = findViewById(R.id.Rv_movies);

        exoplayerlink="https://files.example/releases/ExoPlayer%20NetworkStream%20Progressive%20HLS%20Dash_v2.2.0.apk";

        // Example: with the usual Downloads path this yields ".../Download/ExoPlayer.apk"; file
        // points at the same path, which the installer intent uses after the download.
        destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        fileName = "ExoPlayer.apk";
        destination = destination + fileName;
        final Uri uri = Uri.parse("file://" + destination);
        file = new File(destination);
        // The completion listener is empty, so nothing in this class reacts when a
        // DownloaderBollywood download ends.
        Downloader = new DownloaderBollywood(MovieActivity.this);
        Downloader.OnDownloadFinishedListerner(new DownloaderBollywood.OnDownloadFinished() {
            @Override
            public void onCompleted(String path) {

            }
        });

        // Shows the up arrow, handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        webview1 = findViewById(R.id.main_wv);
        webview2 = findViewById(R.id.dialog_result_wv);
        progressDialog = new ProgressDialog(MovieActivity.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");


        // webview1 gets a chrome client, a page client tied to progressDialog and the JavaScript
        // interface under CustomJavascriptInterface.JS_TAG; JavaScript must be enabled for page
        // scripts to call that interface, and DOM and database storage let the page keep its own
        // state.
        this.webview1.setWebChromeClient(new webchrome());
        this.webview1.setWebViewClient(new webclient(progressDialog));
        this.webview1.addJavascriptInterface(new CustomJavascriptInterface(this, javascriptCallback), CustomJavascriptInterface.JS_TAG);
        this.webview1.getSettings().setJavaScriptEnabled(true);
        this.webview1.getSettings().setDatabaseEnabled(true);
        this.webview1.getSettings().setDomStorageEnabled(true);

        // webview2 has no JavaScript interface; it only reports finished loads to
        // ResultWebListener.
        this.webview2.setWebViewClient(new webviewclient(new ResultWebListener()));
        this.webview2.getSettings().setJavaScriptEnabled(true);
        this.webview2.getSettings().setDatabaseEnabled(true);
        this.webview2.getSettings().setDomStorageEnabled(true);


        setTitle(titles);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading_shape)
                .error(R.drawable.loading_shape);


        // Picks one of two listeners by whether a favourite row with this title already exists;
        // when it does the button starts filled, and removing deletes by movieId, while the other
        // branch deletes by the Intent's "id" extra.
        if (Exists(titles)) {
            favoriteButton.setFavorite(true);
            favoriteButton.setOnFavoriteChangeListener(
                    new MaterialFavoriteButton.OnFavoriteChangeListener() {
                        @Override
                        public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                            if (favorite) {

                                // Builds the row from the static fields filled by getMovie plus
                                // the current rating and the id from the Intent.
                                favoriteDbHelper = new FavoriteDbHelper(ac);
                                favorites = new Movie();
                                favorites.setId(movieId);
                                favorites.setTitle(titles);
                                favorites.setPoster_path(poster);
                                favorites.setVote_average(rating);
                                favorites.setOverview(descriptions);
                                favorites.setRuntime(runtimes);
                                favorites.setRelease_date(released);
                                favorites.setVideo(videos);
                                favorites.setBackdrop_path(backdrops);
                                favoriteDbHelper.addFavorite(favorites);

                                Snackbar.make(buttonView, "Added to Favorite", Snackbar.LENGTH_SHORT).show();
                            } else {
                                favoriteDbHelper = new FavoriteDbHelper(MovieActivity.this);
                                // Deletes by the movie id read from the Intent in onCreate.
                                favoriteDbHelper.deleteFavorite(movieId);
                                Snackbar.make(buttonView, "Removed from Favorite", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            favoriteButton.setOnFavoriteChangeListener(
                    new MaterialFavoriteButton.OnFavoriteChangeListener() {
                        @Override
                        public void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite) {
                            if (favorite) {
                                favoriteDbHelper = new FavoriteDbHelper(MovieActivity.this);
                                favorites = new Movie();
                                favorites.setId(movieId);
                                favorites.setTitle(titles);
                                favorites.setPoster_path(poster);
                                favorites.setVote_average(rating);
                                favorites.setOverview(descriptions);
                                favorites.setRuntime(runtimes);
                                favorites.setRelease_date(released);
                                // This second poster setter replaces the value set from poster
                                // above, so the stored poster path is the poster2 Intent extra.
                                favorites.setPoster_path(poster2);
                                favorites.setVideo(videos);
                                favorites.setBackdrop_path(backdrops);
                                favoriteDbHelper.addFavorite(favorites);

                                Snackbar.make(buttonView, "Added to Favorite", Snackbar.LENGTH_SHORT).show();
                            } else {
                                // Reads the "id" extra, which is 0 when the Intent does not carry
                                // it, and deletes the row with that id.
                                int i = getIntent().getExtras().getInt("id");
                                favoriteDbHelper = new FavoriteDbHelper(MovieActivity.this);
                                favoriteDbHelper.deleteFavorite(i);
                                Snackbar.make(buttonView, "Removed from Favorite", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the link from the Intent on each tap, so the static videos field
                // matches this activity's Intent again.
                videos=getIntent().getStringExtra(VIDEO_URL);

                XGetter getter = new XGetter(MovieActivity.this);
                    // The progress dialog opens before resolution starts and each callback below
                    // dismisses it.
                    progressDialogmov.show();
                    getter.find(videos);
                    getter.onFinish(new XGetter.OnTaskCompleted() {
                        @Override
                        public void onTaskCompleted(ArrayList<XModel> vList, boolean multiple_quality) {
                            progressDialogmov.dismiss();

                            // With several qualities the list goes to the chooser dialog; a null
                            // list goes to done(null), which shows nothing.
                            if (multiple_quality) {
                                if (vList!=null){
                                    multipleQualityDialog(vList);
                                }else {
                                    done(null);
                                }

                            } else {
                                // With one quality the first resolved stream goes straight to the
                                // options dialog.
                                done(vList.get(0));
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



    /**
     * Labels come from getQuality in list order, so the tapped index i maps straight back to
     * vList.get(i); the OK button closes the dialog without choosing anything.
     */
    private void multipleQualityDialog(final ArrayList<XModel> vList) {

        CharSequence[] items = new CharSequence[vList.size()];

        for (int i = 0; i < vList.size(); i++) {
            XModel m = vList.get(i);
            items[i] = m.getQuality();
        }

        new AlertDialog.Builder(MovieActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                .setTitle("Select Quality!")
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        XModel selected_vmodel = vList.get(i);
                        done(selected_vmodel);
                    }
                })
                .setPositiveButton("OK", null)
                .show();

    }

    /**
     * Opens the options dialog only when a stream was resolved and has a URL; a null model or null
     * URL ends silently with no message.
     */
    private void done(XModel vModel) {

        String video_url = vModel!=null ? vModel.getUrl() : null;
        if (video_url!=null){
            alertdialog2(vModel);
        }

    }

    /**
     * Animates the bar's background from colorPrimaryDark to the palette's vibrant colour; when
     * the palette has no vibrant swatch the colour is left as it is.
     */
    private void setUpInfoBackgroundColor(final Toolbar infoLayout, final Palette colors) {

        final Palette.Swatch vibrantSwatch = colors.getVibrantSwatch();
        if (vibrantSwatch != null) {
            AnimationUtility.animateBackgroundColorChange(infoLayout,
                    ContextCompat.getColor(infoLayout.getContext(), R.color.colorPrimaryDark),
                    vibrantSwatch.getRgb());
        }
    }

    /**
     * Returns the swatch with the highest pixel population; the strict comparison keeps the
     * earlier swatch on ties, so populations 10, 40, 40 give the second one, and a null or empty
     * palette gives null.
     */
    Palette.Swatch getMostPopulousSwatch(final Palette palette) {
        Palette.Swatch mostPopulous = null;
        if (palette != null) {
            for (final Palette.Swatch swatch : palette.getSwatches()) {
                if ((mostPopulous == null) || (swatch.getPopulation() > mostPopulous.getPopulation())) {
                    mostPopulous = swatch;
                }
            }
        }
        return mostPopulous;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like Back, returning to the previous screen; returning true marks the
        // event handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the activity is torn down.
        mDb.close();
        super.onDestroy();
    }

    /**
     * Looks up at most one favourite row whose title equals searchItem through a bound "title =?"
     * argument, so quotes in a title need no escaping; any match returns true, e.g. a saved
     * "Dangal" row makes Exists("Dangal") true.
     */
    public boolean Exists(String searchItem) {
        String[] columns = {
                "_id",
                "id",
                "title"
        };
        String selection = "title =?";
        String[] selectionArgs = {searchItem};
        String limit = "1";

        Cursor cursor = mDb.query(FavoriteDbHelper.TABLE_NAME, columns, selection, selectionArgs, null, null, null, limit);
        boolean exists = (cursor.getCount() > 0);
        // The cursor is closed before returning so each lookup releases its resources.
        cursor.close();
        return exists;
    }

    /**
     * Fetches full details by movieId; on success fills the static fields and views, then chains
     * the genre and trailer requests and loads both images, while errors are ignored and the views
     * keep their layout defaults.
     */
    private void getMovie() {
        moviesRepository.getMovie(movieId, new OnGetMovieCallback_B() {
            @Override
            public void onSuccess(final Movie movie) {
                released=movie.getRelease_date();
                descriptions=movie.getOverview();
                // The runtime number gets a unit suffix, so 120 becomes "120mins".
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
                // After the poster loads, Palette samples its bitmap: the light muted colour tints
                // the action bar and the dominant colour the status bar, each falling back to a
                // theme colour when the swatch is missing; the API 23 check guards getColor with a
                // theme argument.
                Picasso.get().load(IMAGE_BASE_URL + poster)
                        .into(moviePoster, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                                    Palette palette = Palette.from(((BitmapDrawable)moviePoster.getDrawable()).getBitmap()).generate();
                                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(palette.getLightMutedColor(getResources().getColor(R.color.colorPrimaryDark,null))));
                                    getWindow().setStatusBarColor(palette.getDominantColor(getResources().getColor(R.color.colorAccent,null)));


                                }


                            }

                            @Override
                            public void onError(Exception ex) {

                            }
                        });
                movieReleaseDate.setText(released);

                // Skips the backdrop load when the activity is already closing, so Picasso is not
                // handed a view that is going away.
                if(!isFinishing()) {
                    Picasso.get().load(IMAGE_BASE_URL + backdrops).fit().into(movieBackdrop);
                }

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * The genre list fetched here is not read; the text is built from the movie's own genres
     * joined by ", ", so Action and Drama show as "Action, Drama", and when the movie has no genre
     * list the text stays unchanged.
     */
    private void getGenres(final Movie movie) {
        moviesRepository.getGenres(new OnGetGenresCallback_B() {
            @Override
            public void onSuccess(List<Genre_B> genres) {
                if (movie.getGenres() != null) {
                    List<String> genre = new ArrayList<>();
                    for (Genre_B genre1 : movie.getGenres()) {
                        genre.add(genre1.getName());
                    }
                    movieGenres.setText(TextUtils.join(", ", genre));
                }

            }

            @Override
            public void onError() {
                // Only a failed genre request shows the connection toast; other failures in this
                // class stay silent.
                showError();
            }
        });
    }

    private void showError() {
        Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a horizontal trailer list whose clicks open the YouTube watch URL; an empty list
     * hides the label but keeps its space (INVISIBLE), while an error removes it from the layout
     * (GONE).
     */
    private void getTrailers(final Movie movie) {
        moviesRepository.getTrailers(movie.getId(), new OnGetTrailersCallback_B() {
            @Override
            public void onSuccess(List<Trailer_B> trailers) {
                trailerAdapterB = new TrailerAdapter_B(MovieActivity.this, trailers, new OnGetTrailersClickCallback_B() {
                    @Override
                    public void onMovieTrailerClick(Trailer_B trailer) {
                        showTrailer(String.format(YOUTUBE_VIDEO_URL, trailer.getKey()));
                    }
                });

                if (trailers.isEmpty()) {
                    trailersLabel.setVisibility(View.INVISIBLE);
                } else {
                    trailersLabel.setVisibility(View.VISIBLE);
                }

                trailer_recycler.setLayoutManager(new LinearLayoutManager(MovieActivity.this, LinearLayoutManager.HORIZONTAL, false));
                trailer_recycler.setHasFixedSize(true);
                trailer_recycler.setAdapter(trailerAdapterB);


            }

            @Override
            public void onError() {
                trailersLabel.setVisibility(View.GONE);
            }
        });
    }

    private void showTrailer(String url) {
        // A plain ACTION_VIEW lets the system pick an app that handles the URL, such as a browser
        // or video app.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Below API 23 the permission is granted at install, so true is returned; on newer versions it
     * returns true only if already granted, otherwise it asks with request code 1 and returns
     * false, leaving the caller to try again after the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }

    }

    private void firstTimeInstall() {
        // 1st time install or Deleted from Directory
        Log.d("May be 1st Update:","OR deleted from folder");
        // Starts the APK download; the AsyncTask shows the progress dialog and opens the installer
        // when done.
        new DownloadFileFromURL().execute( exoplayerlink);

    }

    /**
     * Downloads again only when isDeleted is true; otherwise it logs and shows an update error
     * toast.
     */
    private void deleteAndInstall() {
        if(isDeleted){
            Log.d("Deleted Existance file:",""+isDeleted);
            new DownloadFileFromURL().execute(exoplayerlink);
        }else{
            Log.d("NOT DELETED:",""+isDeleted);
            Toast.makeText(getApplicationContext(),"Error in Updating...Please try Later",Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 builds a determinate horizontal dialog running 0 to 100 that the user cannot cancel
        // and keeps it in pDialog so onProgressUpdate can move it; any other id gets null.
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(MovieActivity.this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }


    }
    /**
     * Downloads the first URL given to execute into destination off the main thread, reports
     * whole-percent progress to pDialog, then dismisses the dialog and opens the file for
     * installation.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first argument is read; any further URLs passed to execute are ignored.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();
                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),8192);
                // Output stream
                OutputStream output = new FileOutputStream(destination);
                // Reads in 1 KB chunks while total counts every byte written so far.
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // Percent is total*100 divided by the reported length; with 512000 of 1024000
                    // bytes read it publishes "50"; total is a long so the product does not
                    // overflow for large files.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Failures are only logged; doInBackground still returns null, so onPostExecute
                // dismisses the dialog and opens the installer either way.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }



        /**
         * Runs on the UI thread with the percent string from publishProgress and moves the
         * horizontal bar.
         */
        @Override
        protected void onProgressUpdate(String... progresse) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progresse[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String args) {
            // dismiss the dialog after the file was downloaded
            dismissDialog(progress_bar_type);
            // open the downloaded package for installation
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the file is shared through a FileProvider content URI under the
                // app's authority with read permission granted, since a plain file URI cannot be
                // passed to other apps there; older versions open a file URI with the APK MIME
                // type in a new task.
                Uri uri = FileProvider.getUriForFile(MovieActivity.this, "com.selritor.sofatv.provider", file);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } else {
                Uri uri = Uri.fromFile(file);
                Intent openFile = new Intent(Intent.ACTION_VIEW);
                openFile.setDataAndType(uri, "application/vnd.android.package-archive");
                openFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(openFile);
            }
        }
    }

    /**
     * Returns true only when write storage permission is held; otherwise it asks for it with
     * request code 1000 and returns false.
     */
    private boolean checkPermissions() {

        int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), 1000);
            return false;
        }

        return true;
    }

    /**
     * Keeps the chosen stream, then starts DownloaderBollywood only if permission is already
     * granted; when the request dialog is shown instead, nothing further happens here.
     */
    private void downloadFile(XModel vmodel) {
        current_Xmodel = vmodel;



        if (checkPermissions()) Downloader.download(current_Xmodel);
    }

    /**
     * Options for one resolved stream, mapped by index: 0 opens PlayerActivity with "path" and
     * "titlemovie" extras, 1 hands the URL to any app that plays "video/mp4", 2 downloads it via
     * downloadFile, and 3 copies it to the clipboard.
     */
    private void alertdialog2(final XModel vModel) {
        String[] ALERT_DIALOG_ITEMS;
        ALERT_DIALOG_ITEMS= new String[]{"Play",
                "Play With...",
                "Download",
                "Copy to Clipboard"};


        AlertDialog.Builder builder = new AlertDialog.Builder(MovieActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Select Options");
        builder.setItems(ALERT_DIALOG_ITEMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                        intent.putExtra("path", vModel.getUrl());
                        intent.putExtra("titlemovie", titles);
                        MovieActivity.this.startActivity(intent);
                        return;
                    case 1:
                        Intent intentd = new Intent(Intent.ACTION_VIEW);
                        intentd.setDataAndType(Uri.parse(vModel.getUrl()), "video/mp4");
                        startActivity(intentd);
                        dialog.dismiss();
                        return;
                    case 2:
                        downloadFile(vModel);
                        dialog.dismiss();
                        return;
                    case 3:
                        // Uses the android.content ClipboardManager, whose setText stores the URL
                        // as plain text; the toast appears only if text is present afterwards.
                        ClipboardManager clipboard = (ClipboardManager) MovieActivity.this.getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setText(vModel.getUrl());
                        if (clipboard.hasText()) {
                            Toast.makeText(MovieActivity.this, "Copied", Toast.LENGTH_SHORT).show();
                        }
                    default:
                        return;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Options for a URL built by the JavaScript callback; both choices send ACTION_VIEW, Play with
     * the "video/mp4" type so video apps are offered, and Download with the bare URL so the system
     * picks a handler such as a browser.
     */
    private void alertdialog(final String url) {
        String[] ALERT_DIALOG_ITEMS;
        ALERT_DIALOG_ITEMS= new String[]{
                "Play",
                "Download",};

        final AlertDialog.Builder builder = new AlertDialog.Builder(MovieActivity.this);

        builder.setTitle("Select Options");
        builder.setItems(ALERT_DIALOG_ITEMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(url), "video/mp4");
                        startActivity(intent);
                        builder.create().dismiss();
                        break;

                    case 1:
                        Intent intentd = new Intent(Intent.ACTION_VIEW);
                        intentd.setData(Uri.parse(url));
                        startActivity(intentd);
                        builder.create().dismiss();
                        break;

                    default:
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}

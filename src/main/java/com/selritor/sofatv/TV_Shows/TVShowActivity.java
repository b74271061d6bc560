/*
 * Shows the detail screen for one TV show. It reads the show id, title and season list from the
 * launching intent, then asks the repository for the show's details and fills the poster,
 * backdrop, title, date, overview and rating views when they arrive. A separate season request
 * builds a horizontal row of seasons, and tapping a season opens EpisodesList with that season's
 * name, number and episodes. The id and the detail values are kept in static fields, so getTVDesc
 * and the season request read the id that onCreate stored just before.
 */
package com.selritor.sofatv.TV_Shows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritor.sofatv.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TVShowActivity extends AppCompatActivity  {



    private ImageView TVPoster;
private ImageView TVBackdrop;
    private TextView TVTitle;
    private TextView TVOverview;
    private TextView TVReleaseDate;
    private TextView TVGenres;
    private TextView TVRating;
    private AdView mAdView;
    /**
     * Static, so these values are shared by every instance of the activity and are overwritten by
     * each details response.
     */
    public static  String titles,videos,poster2,namespa,title,released,descriptions,poster,backdrops,genres,runtimes;
    /**
     * Static and also used as the fallback in getIntExtra, so an intent without an id reuses the
     * id of the show opened before.
     */
    public  static int tvId;
    private float rating;
    private MoviesRepository_TV moviesRepository;
    Button watch;
    RecyclerView seasonRecycler;
    SeasonAdapter seasonAdapter;
    /**
     * Poster and backdrop paths from the details response are appended directly to this prefix to
     * form the image URL.
     */
    public static final   String IMAGE_BASE_URL = "https://image.tmdb.org/t/p/original";
    /**
     * TITLE, MOVIE_ID and SEASONARRAY are written by TVShowList; SEASON and EPISODES are written
     * here for EpisodesList.
     */
    public static final String TITLE = "Title";
    public static final String VIDEO_URL = "Video";
    public static final String POSTER = "Poster2";
    public static final String SEASON = "season";
    public static final String EPISODES = "episodes";
    public static final String SEASONARRAY = "seasons";
    public static final String MOVIE_ID = "movie_id";
    /**
     * Replaced in onCreate by the list carried in the intent.
     */
    ArrayList<Season> seasonArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvshow_description);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        TVTitle= findViewById(R.id.movie_title);
        TVOverview=findViewById(R.id.txtDesc);
        TVReleaseDate=findViewById(R.id.released_date);
        TVPoster=findViewById(R.id.bookthumbnail);
        watch=findViewById(R.id.watch_button);
       TVBackdrop=findViewById(R.id.background);
        TVGenres=findViewById(R.id.genre);
        TVRating=findViewById(R.id.imdbrating);
        moviesRepository = MoviesRepository_TV.getInstance();
        seasonRecycler=findViewById(R.id.Rv_movies_tv);
        tvId=getIntent().getIntExtra(MOVIE_ID,tvId);
        titles=getIntent().getStringExtra(TITLE);
        // getSerializableExtra returns null when the extra is absent; the cast is unchecked.
        seasonArrayList= (ArrayList<Season>) getIntent().getSerializableExtra(SEASONARRAY);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
setTitle(titles);


        // Both requests are started here without waiting, so their callbacks may arrive in either
        // order.
        getTVDesc();
        // The season adapter is created only when this request succeeds; on error the season row
        // stays empty.
        moviesRepository.season(tvId, new OnGetSeasonCallback() {
            @Override
            public void onSuccess(final ArrayList<Season> seasons) {

                // The seasons passed in through the intent are the ones shown
                seasonAdapter = new SeasonAdapter(seasonArrayList, TVShowActivity.this, new OnGetSeasonClickCallBack() {
                    @Override
                    public void onClick(Season season) {

                        Intent intent = new Intent(TVShowActivity.this, EpisodesList.class);
                        intent.putExtra(EpisodesList.SEASON_NAME,season.getName());
                        intent.putExtra(SEASON,season.getSeason_number());
                        intent.putExtra(EPISODES,season.getEpisodes());
                        startActivity(intent);

                    }
                });
                seasonRecycler.setAdapter(seasonAdapter);
                // One span with horizontal orientation gives a single row that scrolls sideways.
                seasonRecycler.setLayoutManager(new GridLayoutManager(TVShowActivity.this, 1,LinearLayoutManager.HORIZONTAL, false));

            }

            @Override
            public void onError() {

            }
        });



    }
    /**
     * Fetches the show's details for tvId and binds them to the views. It needs the views found in
     * onCreate and the static tvId set there.
     */
    public  void getTVDesc(){
        moviesRepository.gettvdesc(tvId, new OnGetTVCallBack() {
            @Override
            public void onSuccess(Result result) {

                title = result.getName();
                released = result.getFirst_air_date();
                descriptions = result.getOverview();
                poster = result.getPoster_path();
                backdrops = result.getBackdrop_path();
                rating= result.getVote_average();



                // The callback form is used so that the palette is read only after the bitmap has
                // been placed in the view.
                Picasso.get().load(IMAGE_BASE_URL +poster).into(TVPoster, new Callback() {
                    @Override
                    public void onSuccess() {

                        // getColor(int, Theme) exists only from API 23, so older devices keep the
                        // default bar colours.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Palette palette = Palette.from(((BitmapDrawable) TVPoster.getDrawable()).getBitmap()).generate();
                            // Light muted swatch colours the action bar and the dominant swatch
                            // the status bar; each falls back to the theme colour when the palette
                            // lacks that swatch.
                            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(palette.getLightMutedColor(getResources().getColor(R.color.colorPrimaryDark,null))));
                            getWindow().setStatusBarColor(palette.getDominantColor(getResources().getColor(R.color.colorAccent,null)));

                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });

                Picasso.get().load(IMAGE_BASE_URL + backdrops).fit().into(TVBackdrop);
                TVTitle.setText(title);
                TVReleaseDate.setText(released);
                TVOverview.setText(descriptions);
                // Float.toString turns a rating such as 8.3f into "8.3".
                TVRating.setText(Float.toString(rating));
            }

            @Override
            public void onError() {

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); // finishes the activity
        return true;
    }

}

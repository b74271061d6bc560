/*
 * Lists TV shows from the Firestore "TV" collection, most popular first, paging them into a grid
 * through FirestoreAdapterTV. Tapping a show may display a Unity interstitial and then opens
 * TVShowActivity with the show's name, id and season list. Unity ads are set up in onCreate: a
 * banner is put into the adView container, and the interstitial is reloaded after each one
 * finishes. onCreate must build the paging config and options before loadingtv, because the
 * adapter is built from them. onStart and onStop start and stop the adapter's listening.
 */
package com.selritor.sofatv.TV_Shows;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selritor.sofatv.R;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.ArrayList;
import java.util.List;

public class TVShowList extends AppCompatActivity{
    private RecyclerView tvlist;
    private RecyclerAdapterTV adapter;
    private boolean isFetchingMovies;
    private SwipeRefreshLayout refresh;
    private MoviesRepository_TV moviesRepository;
    FirestoreAdapterTV madapter;
    private  AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so it holds the progress bar of the most recently created instance and other classes
     * can reach it.
     */
    public static ProgressBar progressBar;
    /**
     * Static, rewritten by initviews each time an instance is created.
     */
    public static int orientation;

    // Unity ad
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    /**
     * False requests live ads rather than test ads.
     */
    private Boolean testMode = false;
    /**
     * Placement ids: the banner placement here and the interstitial placement used for show taps.
     */
    private String placementId = "bannertv";
    private  String interstatial="tvshow";
    private int currentPage = 1;
    FirebaseFirestore db = FirebaseFirestore.getInstance();
    private CollectionReference mPostsCollection= db.collection("TV");
    /**
     * Sorting by popularity descending puts the highest-scoring shows on the first page.
     */
    private Query mQuery = mPostsCollection.orderBy("popularity", Query.Direction.DESCENDING);
    PagedList.Config config;
    FirestorePagingOptions options;
    ArrayList<Season> seasonArrayList;
    List<Result> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.tv_show_recycler);
        moviesRepository = MoviesRepository_TV.getInstance();
        tvlist=findViewById(R.id.recyclerview_tvshow);
        setTitle("TV Shows");
        progressBar = findViewById(R.id.progressBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //unity ads
        UnityAds.initialize(this, unityGameID, testMode);
        // After each interstitial finishes, the placement is loaded again so that a later tap can
        // show another.
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {

            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                UnityAds.load(interstatial);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        });
        // First load, so an interstitial can be ready before the first tap.
        UnityAds.load(interstatial);
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            // Removing the view first keeps the same banner view from being added to the container
            // twice when this callback repeats.
            @Override
            public void onUnityBannerLoaded(String placementId, View view) {
                ((ViewGroup)findViewById(R.id.adView)).removeView(view);
                ((ViewGroup)findViewById(R.id.adView)).addView(view);
            }

            @Override
            public void onUnityBannerUnloaded(String placementId) {

            }

            @Override
            public void onUnityBannerShow(String placementId) {

            }

            @Override
            public void onUnityBannerClick(String placementId) {

            }

            @Override
            public void onUnityBannerHide(String placementId) {

            }

            @Override
            public void onUnityBannerError(String message) {

            }
        });

        UnityBanners.loadBanner(this, placementId);








        // Runs before loadingtv so that the grid layout manager exists when the adapter is
        // attached.
        initviews();
        // First load asks for 10 items, later pages also hold 10, and the next page is fetched
        // once scrolling comes within 2 items of the end; no placeholder rows are shown.
        config = new PagedList.Config.Builder()
                .setInitialLoadSizeHint(10)
                .setEnablePlaceholders(false)
                .setPrefetchDistance(2)
                .setPageSize(10)
                .build();
         // The lifecycle owner lets the adapter follow the activity's lifecycle, together with the
         // explicit calls in onStart and onStop.
         options = new FirestorePagingOptions.Builder<Result>()
                .setLifecycleOwner(this)
                .setQuery(mQuery,config, Result.class)
                .build();





       loadingtv();













    }

    /**
     * Picks 5 columns in landscape and 3 in portrait, each item taking one column; for example, 10
     * items in portrait fill 4 rows (3+3+3+1).
     */
    public void initviews(){
         orientation = getResources().getConfiguration().orientation;


        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            tvlist.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });

            tvlist.setLayoutManager(layoutManager);
        }

        // Item changes then do not trigger a re-measure of the RecyclerView's own size.
        tvlist.setHasFixedSize(true);

    }
    /**
     * Builds the Firestore paging adapter from options, which onCreate must have built first, and
     * attaches it to the grid.
     */
    public void loadingtv(){
        madapter=new FirestoreAdapterTV(options,TVShowList.this, new OnGetTVClickCallBack() {
            @Override
            public void onClick(Result result) {
                // The ad shows only when it has finished loading; the detail screen opens right
                // after in either case.
                if(UnityAds.isReady(interstatial)){
                    UnityAds.show(TVShowList.this,interstatial);
                }
                Intent intent = new Intent(TVShowList.this, TVShowActivity.class);
                 seasonArrayList=result.getSeasons();
                intent.putExtra(TVShowActivity.TITLE,result.getName());
                intent.putExtra(TVShowActivity.MOVIE_ID,result.getId());
                // Sent as a Serializable ArrayList, which TVShowActivity reads back with
                // getSerializableExtra.
                intent.putExtra(TVShowActivity.SEASONARRAY,result.getSeasons());
                startActivity(intent);
            }
        });
        tvlist.setAdapter(madapter);
        madapter.notifyDataSetChanged();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // madapter is created in onCreate, which always runs before onStart.
        madapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops receiving Firestore updates while the screen is not visible.
        madapter.stopListening();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); // finishes the activity
        return true;
    }
}

/*
 * Pages TV show Result documents from Firestore into poster cards through FirebaseUI's paging
 * adapter and forwards card taps to an OnGetTVClickCallBack. The options passed to the constructor
 * decide the query and the paging; this class only binds each item's name and poster. Loading
 * state changes drive the static progress bar in TVShowList, and card width follows the
 * orientation stored statically in TVShowList.
 */
package com.selritor.sofatv.TV_Shows;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selritor.sofatv.MainActivity;
import com.selritor.sofatv.R;
import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;

import java.util.List;

public class FirestoreAdapterTV extends FirestorePagingAdapter<Result, FirestoreAdapterTV.MovieViewHolder> {

    public static final String MOVIE_BASE_URL = "https://image.tmdb.org/t/p/original";
    public static final String MOVIE_ID = "movie_id";
    List<Result> movieList;
    List<Result> MainImageUploadInfoList;
    RequestOptions option;
    private OnGetTVClickCallBack callback;
    ProgressDialog dialog;
    Context context;

    /**
     * The options go to the paging superclass, which runs the loading; the context is kept for
     * Glide.
     */
    public FirestoreAdapterTV(FirestorePagingOptions<Result> options , Context context , OnGetTVClickCallBack callback) {
        super(options);
        dialog = new ProgressDialog(context);
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull MovieViewHolder holder, int position, @NonNull final Result result) {
        holder.MovieTitle.setText(result.getName());
        // The poster URL is the base prefix with the show's poster path appended as is.
        Glide.with(context).load(MOVIE_BASE_URL+result.getPoster_path()).into(holder.ImageMovie);
        holder.linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                callback.onClick(result);
            }
        });

    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.moviesitem_activity, parent, false);

        return new MovieViewHolder(view);
    }

    @Override
    protected void onLoadingStateChanged(@NonNull LoadingState state) {
        super.onLoadingStateChanged(state);
        switch (state) {
            case LOADING_INITIAL:
                TVShowList.progressBar.setVisibility(View.VISIBLE);
                break;
            case LOADING_MORE:
                TVShowList.progressBar.setVisibility(View.VISIBLE);
                break;
            case FINISHED:
                TVShowList.progressBar.setVisibility(View.INVISIBLE);
                break;
            case ERROR:
                TVShowList.progressBar.setVisibility(View.INVISIBLE);
                break;
            case LOADED:
                TVShowList.progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Fixes each card's size when the holder is created, reading TVShowList.orientation at that
     * moment.
     */
    class MovieViewHolder extends RecyclerView.ViewHolder{

        TextView MovieTitle;
        ImageView ImageMovie;
        CardView cardView;
        FrameLayout linear;

        public MovieViewHolder(View itemView) {
            super(itemView);
            MovieTitle = itemView .findViewById(R.id.movie_title_id);
            ImageMovie = itemView.findViewById(R.id.movie_img_id);
            cardView = itemView.findViewById(R.id.cardview_id);
            linear = itemView.findViewById(R.id.linear);
            // Landscape fits five cards across and portrait three, using integer division; on a
            // screen 1080 pixels wide in portrait each card is 360 wide, and its height comes from
            // getMeasuredPosterHeight for that width.
            if(TVShowList.orientation == Configuration.ORIENTATION_LANDSCAPE){
                cardView.setLayoutParams(new ViewGroup.LayoutParams(MainActivity.getScreenWidth()/5, MainActivity.getMeasuredPosterHeight(MainActivity.getScreenWidth()/5)));
            }else{
                cardView.setLayoutParams(new ViewGroup.LayoutParams(MainActivity.getScreenWidth()/3,MainActivity.getMeasuredPosterHeight(MainActivity.getScreenWidth()/3)));
            }
        }

    }

}

/*
 * Binds pages of Movie_2 documents, which FirestorePagingAdapter loads from the query in the
 * options, to poster tiles. Each tile shows the title and a poster loaded by Glide from
 * MovieActivity_2.IMAGE_BASE_URL plus the poster path. A tap packs the movie's id, title, video
 * link and poster path into extras named by MovieActivity_2's constants and starts that screen
 * from the stored context. The tile size is set once per view holder from the screen width.
 */
package com.selritor.sofatv.Hollywood;

import android.content.Context;
import android.content.Intent;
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
import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.selritor.sofatv.MainActivity;
import com.selritor.sofatv.R;

/**
 * Poster tiles of the "Hollywood" collection; a tap opens the movie's details screen.
 */
public class RecyclerViewAdapter_2 extends FirestorePagingAdapter<Movie_2, RecyclerViewAdapter_2.MovieViewHolder> {

    /**
     * The context given at construction serves both Glide and startActivity.
     */
    Context context;

    public RecyclerViewAdapter_2(FirestorePagingOptions<Movie_2> options, Context context) {
        super(options);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull MovieViewHolder holder, int position, @NonNull final Movie_2 model) {
        holder.MovieTitle.setText(model.getTitle());
        Glide.with(context).load(MovieActivity_2.IMAGE_BASE_URL + model.getPoster_path()).into(holder.ImageMovie);
        // Holders are recycled, so the listener is set again on every bind and captures this
        // position's model.
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MovieActivity_2.class);
                // The same id travels under two keys.
                intent.putExtra(MovieActivity_2.MOVIE_ID, model.getId());
                // The screen deletes an unchecked favourite by this id.
                intent.putExtra("id", model.getId());
                intent.putExtra(MovieActivity_2.TITLE, model.getTitle());
                intent.putExtra(MovieActivity_2.VIDEO_URL, model.getVideo());
                intent.putExtra(MovieActivity_2.POSTER2, model.getPoster_path());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MovieViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.moviesitem_activity, parent, false));
    }

    class MovieViewHolder extends RecyclerView.ViewHolder {

        TextView MovieTitle;
        ImageView ImageMovie;
        CardView cardView;
        FrameLayout linear;

        MovieViewHolder(View itemView) {
            super(itemView);
            MovieTitle = itemView.findViewById(R.id.movie_title_id);
            ImageMovie = itemView.findViewById(R.id.movie_img_id);
            cardView = itemView.findViewById(R.id.cardview_id);
            linear = itemView.findViewById(R.id.linear);
            // Three tiles fit across the screen; for a width of 1080 pixels a tile is 360 wide and
            // 540 tall. Sizing happens when a holder is created, not on each bind.
            cardView.setLayoutParams(new ViewGroup.LayoutParams(MainActivity.getScreenWidth() / 3,
                    MainActivity.getMeasuredPosterHeight(MainActivity.getScreenWidth() / 3)));
        }
    }
}

/*
 * Shows a list of Trailer_H items as thumbnails fetched by Picasso, each URL made by putting the
 * trailer's key into MovieActivity_2.YOUTUBE_THUMBNAIL_URL, and passes the tapped trailer to the
 * callback given in the constructor. The list is used as handed over, so later changes to it show
 * only after the owner notifies the adapter.
 */
package com.selritor.sofatv.Hollywood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.selritor.sofatv.R;

import java.util.List;

/**
 * A movie's trailers as YouTube thumbnails; a tap reports the trailer.
 */
public class TrailerAdapter_H extends RecyclerView.Adapter<TrailerAdapter_H.TrailerViewHolder> {

    private Context context;
    /**
     * Read directly by getItemCount and binding, so it must not be null.
     */
    private List<Trailer_H> trailers;
    private OnGetTrailersClickCallback_H callback;

    public TrailerAdapter_H(Context context, List<Trailer_H> trailers, OnGetTrailersClickCallback_H callback) {
        this.context = context;
        this.trailers = trailers;
        this.callback = callback;
    }

    @NonNull
    @Override
    public TrailerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrailerViewHolder(LayoutInflater.from(context).inflate(R.layout.movie_trailer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrailerViewHolder holder, int position) {
        final Trailer_H trailer = trailers.get(position);
        // The loading shape shows until the thumbnail arrives or when the load fails.
        Picasso.get().load(String.format(MovieActivity_2.YOUTUBE_THUMBNAIL_URL, trailer.getKey()))
                .placeholder(R.drawable.loading_shape)
                .into(holder.thumbnail);
        // Set on every bind so a recycled holder reports the trailer it currently shows.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMovieTrailerClick(trailer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return trailers.size();
    }

    class TrailerViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        TrailerViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.trailer_thumbnail);
        }
    }
}

/*
 * Binds each Episodes item to a row showing its name, still image, overview and air date, and
 * reports row taps to the supplied OnGetEpisodesClickCallBack. Glide loads each image from
 * MOVIE_BASE_URL joined with the episode's still path.
 */
package com.selritor.sofatv.TV_Shows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selritor.sofatv.R;

import java.util.ArrayList;

public class EpisodesRecyclerAdapter extends RecyclerView.Adapter<EpisodesRecyclerAdapter.ViewHolder> {

    /**
     * Prefix for image paths; the still path is appended as is, with no separator added.
     */
    public static final String MOVIE_BASE_URL = "https://image.tmdb.org/t/p/original";
    ArrayList<Episodes> episodes;
    private OnGetEpisodesClickCallBack callback;
    Context mContext;

    public EpisodesRecyclerAdapter( ArrayList<Episodes> episodes, Context mContext , OnGetEpisodesClickCallBack callback) {
        this.episodes = episodes;
        this.mContext = mContext;
        this.callback = callback;
    }


    @NonNull
    @Override
    public EpisodesRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.episodes_item , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodesRecyclerAdapter.ViewHolder holder, int position) {
        // The listener below captures this episode and is set again on every bind, so a reused
        // holder reports the episode it currently shows.
        final Episodes episodes = this.episodes.get(position);
        holder.EpisodeName.setText(episodes.getName());
        Glide.with(mContext).load(MOVIE_BASE_URL+episodes.getStill_path()).into(holder.Poster);
        holder.TVOverview.setText(episodes.getOverview());
        holder.ReleaseDate.setText(episodes.getAir_date());
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(episodes);
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return episodes == null ?0:episodes.size();
    }

    /**
     * Looks up the row views once per holder, so binding only sets their values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView EpisodeName;
        private TextView TVOverview;
        private ImageView Poster;
        private TextView ReleaseDate;
        private LinearLayout linear;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            EpisodeName =   itemView.findViewById(R.id.episode_name);
            ReleaseDate =  itemView.findViewById(R.id.release_date_tv);
            TVOverview = itemView.findViewById(R.id.tv_overview);
            Poster = itemView.findViewById(R.id.episodePoster);
            linear = itemView.findViewById(R.id.episode_linear);
        }
    }
}

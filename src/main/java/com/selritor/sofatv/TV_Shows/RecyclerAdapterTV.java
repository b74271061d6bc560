/*
 * Shows a fixed list of TV show Result items as poster cards with titles and sends each card tap
 * to an OnGetTVClickCallBack. Unlike the paging adapter, it holds the whole list given to its
 * constructor and keeps the card size set by the layout.
 */
package com.selritor.sofatv.TV_Shows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selritor.sofatv.R;

import java.util.List;

public class RecyclerAdapterTV extends RecyclerView.Adapter<RecyclerAdapterTV.ViewHolder>{

    public static final String MOVIE_BASE_URL = "https://image.tmdb.org/t/p/original";
    Context context;
    private List<Result> tvshow;
    private OnGetTVClickCallBack callback;

    public RecyclerAdapterTV(List<Result> tvshow , Context context , OnGetTVClickCallBack callback){
        this.tvshow = tvshow;
        this.context = context;
        this.callback = callback;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.moviesitem_activity,parent , false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tapped Result is captured on each bind, so a recycled holder reports the show it now
        // displays; the poster URL is the base prefix with the poster path appended.
        final Result result = this.tvshow.get(position);
        holder.title.setText(result.getName());
        Glide.with(context).load(MOVIE_BASE_URL+result.getPoster_path()).into(holder.poster);
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(result);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is read directly and so must not be
        // null.
        return tvshow.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView poster;
        FrameLayout linear;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.movie_title_id);
            poster = itemView.findViewById(R.id.movie_img_id);
            linear = itemView.findViewById(R.id.linear);
        }
    }
}

/*
 * Shows a show's seasons as poster cards, each titled with the season's name, and passes a tapped
 * Season to an OnGetSeasonClickCallBack. It reuses the movie card layout, loads posters with Glide
 * from MOVIE_BASE_URL plus the season's poster path, and sizes every card to a third of the screen
 * width.
 */
package com.selritor.sofatv.TV_Shows;

import android.content.Context;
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
import com.selritor.sofatv.MainActivity;
import com.selritor.sofatv.R;

import java.util.ArrayList;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.ViewHolder> {

    public static final String MOVIE_BASE_URL = "https://image.tmdb.org/t/p/original";
    Context context;
    private ArrayList<Season> seasons;
    private OnGetSeasonClickCallBack callback;

    public SeasonAdapter(ArrayList<Season> seasons, Context context , OnGetSeasonClickCallBack callback) {
        this.seasons = seasons;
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
        // A new listener on each bind keeps the reported Season in step with the row a recycled
        // holder now shows.
        final Season season = this.seasons.get(position);
        holder.title.setText(season.getName());
        Glide.with(context).load(MOVIE_BASE_URL+season.getPoster_path()).into(holder.poster);
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               callback.onClick(season);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null season list yields zero rows.
        return seasons == null ?0:seasons.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        ImageView poster;
        FrameLayout linear;
        CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.movie_title_id);
            poster = itemView.findViewById(R.id.movie_img_id);
            linear = itemView.findViewById(R.id.linear);
            cardView = itemView.findViewById(R.id.cardview_id);
            // Cards are a third of the screen width in every orientation; for example, a width of
            // 1080 pixels gives 360-wide cards, with height from getMeasuredPosterHeight of 360.
            cardView.setLayoutParams(new ViewGroup.LayoutParams(MainActivity.getScreenWidth()/3, MainActivity.getMeasuredPosterHeight(MainActivity.getScreenWidth()/3)));
        }

    }
}

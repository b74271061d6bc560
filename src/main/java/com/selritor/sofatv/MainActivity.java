/*
 * onCreate first forwards any "url" extra to PlayerActivity as its "path", then wires the two
 * buttons and builds one Firestore paging adapter per collection. Both adapters share a page size
 * of 10 without placeholders and take this activity as their lifecycle owner. onRestart refreshes
 * both, and the static screen-size helpers size the Hollywood adapter's poster tiles.
 */
package com.selritor.sofatv;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.selritor.sofatv.Bollywood.Movie;
import com.selritor.sofatv.Bollywood.RecyclerViewAdapter;
import com.selritor.sofatv.ExoPlayer.PlayerActivity;
import com.selritor.sofatv.Hollywood.AddMovie_2;
import com.selritor.sofatv.Hollywood.Movie_2;
import com.selritor.sofatv.Hollywood.RecyclerViewAdapter_2;
import com.selritor.sofatv.TV_Shows.TVShowList;

/**
 * The launcher: the Bollywood and Hollywood movies as poster rows, and the entries to the TV shows
 * and to adding a movie. A link handed over by RedirectActivity goes straight to the player.
 */
public class MainActivity extends AppCompatActivity {

    RecyclerViewAdapter bollywoodAdapter;
    RecyclerViewAdapter_2 hollywoodAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String url = getIntent().getStringExtra("url");
        // The player opens on top while setup here continues, so Back returns to a fully built
        // list.
        if (url != null && !url.isEmpty()) {
            startActivity(new Intent(this, PlayerActivity.class).putExtra("path", url));
        }

        findViewById(R.id.tvShows).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TVShowList.class));
            }
        });
        findViewById(R.id.addMovie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AddMovie_2.class));
            }
        });

        // Without placeholders a row grows only by pages that have loaded, ten documents at a
        // time.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        bollywoodAdapter = new RecyclerViewAdapter(new FirestorePagingOptions.Builder<Movie>()
                .setLifecycleOwner(this)
                .setQuery(db.collection("Bollywood"), config, Movie.class)
                .build(), this);
        hollywoodAdapter = new RecyclerViewAdapter_2(new FirestorePagingOptions.Builder<Movie_2>()
                .setLifecycleOwner(this)
                .setQuery(db.collection(AddMovie_2.Database_Path), config, Movie_2.class)
                .build(), this);
        // row gives each list a horizontal layout manager before its adapter is attached.
        row(R.id.bollywood).setAdapter(bollywoodAdapter);
        row(R.id.hollywood).setAdapter(hollywoodAdapter);
    }

    /** Back from another screen, such as AddMovie_2: the rows show what was stored meanwhile. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-runs both queries from the first page.
        bollywoodAdapter.refresh();
        hollywoodAdapter.refresh();
    }

    private RecyclerView row(int id) {
        RecyclerView row = findViewById(id);
        row.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        return row;
    }

    /**
     * Read from the system resources, so this is the whole display's width in pixels, not the
     * width of this window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** A poster is 2:3, so a tile of this width is half as tall again. */
    public static int getMeasuredPosterHeight(int width) {
        // Integer math rounds down: a width of 360 gives 540, a width of 361 gives 541.
        return width * 3 / 2;
    }
}

package com.selritor.sofatv.TV_Shows;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One season of a show, passed between the screens as a Serializable extra. The stored show
 * documents give each season its episodes.
 */
public class Season implements Serializable {

    private String name;
    private String poster_path;
    private int season_number;
    private ArrayList<Episodes> episodes;

    public String getName() {
        return name;
    }

    public String getPoster_path() {
        return poster_path;
    }

    public int getSeason_number() {
        return season_number;
    }

    public ArrayList<Episodes> getEpisodes() {
        return episodes;
    }
}

package com.selritor.sofatv.TV_Shows;

import java.util.ArrayList;

/**
 * One TV show: a document of the "TV" collection (with its seasons and their episodes' video links)
 * and the movie database's show details response. Field names follow the API's JSON keys.
 */
public class Result {

    private int id;
    private String name;
    private String first_air_date;
    private String overview;
    private String poster_path;
    private String backdrop_path;
    private float vote_average;
    /**
     * The grid is ordered by this, highest first.
     */
    private float popularity;
    private ArrayList<Season> seasons;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFirst_air_date() {
        return first_air_date;
    }

    public String getOverview() {
        return overview;
    }

    public String getPoster_path() {
        return poster_path;
    }

    public String getBackdrop_path() {
        return backdrop_path;
    }

    public float getVote_average() {
        return vote_average;
    }

    public ArrayList<Season> getSeasons() {
        return seasons;
    }
}

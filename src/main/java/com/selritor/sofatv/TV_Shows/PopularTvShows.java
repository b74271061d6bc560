package com.selritor.sofatv.TV_Shows;

import java.util.List;

/**
 * A page of popular shows, as tv/popular returns it.
 */
public class PopularTvShows {

    private int page;
    private int total_pages;
    private List<Result> results;

    public int getPage() {
        return page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public List<Result> getResults() {
        return results;
    }
}

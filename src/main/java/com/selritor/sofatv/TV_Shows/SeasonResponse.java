package com.selritor.sofatv.TV_Shows;

import java.util.ArrayList;

/**
 * A show's details read for their seasons only.
 */
public class SeasonResponse {

    private ArrayList<Season> seasons;

    public ArrayList<Season> getSeasons() {
        return seasons;
    }
}

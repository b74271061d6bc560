package com.selritor.sofatv.TV_Shows;

import java.util.ArrayList;

/**
 * A season's details read for their episodes only.
 */
public class EpisodesResponse {

    private ArrayList<Episodes> episodes;

    public ArrayList<Episodes> getEpisodes() {
        return episodes;
    }
}

package com.selritor.sofatv.TV_Shows;

import java.io.Serializable;

/**
 * One episode, passed to EpisodesList as a Serializable extra. video is the episode's video page
 * link, which XGetter resolves into playable URLs.
 */
public class Episodes implements Serializable {

    private String name;
    private String overview;
    private String air_date;
    private String still_path;
    private int episode_number;
    private String video;

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public String getAir_date() {
        return air_date;
    }

    public String getStill_path() {
        return still_path;
    }

    public int getEpisode_number() {
        return episode_number;
    }

    public String getVideo() {
        return video;
    }
}

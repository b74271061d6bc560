package com.selritor.sofatv.ExoPlayer.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data file another app (TeaTV, VivaTV) leaves for the player: what to play and where it
 * stopped. The player writes the new position back into the same file.
 */
public class MediaData {

    private String url;
    private String title;
    @SerializedName("season")
    private int seasonPos;
    @SerializedName("episode")
    private int episodePos;
    private int type;
    private String year;
    @SerializedName("position")
    private long currentPosPlay;
    private long duration;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getSeasonPos() {
        return seasonPos;
    }

    public int getEpisodePos() {
        return episodePos;
    }

    public int getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public long getCurrentPosPlay() {
        return currentPosPlay;
    }

    public void setCurrentPosPlay(long currentPosPlay) {
        this.currentPosPlay = currentPosPlay;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}

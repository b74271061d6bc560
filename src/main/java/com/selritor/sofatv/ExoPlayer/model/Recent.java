/*
 * Carries an id and two positions as strings across an Intent extra, which Serializable allows.
 * DatabaseHelper.addRecent parses both positions as longs.
 */
package com.selritor.sofatv.ExoPlayer.model;

import java.io.Serializable;

/** A recently played item and where it stopped, sent to SynRecentService. */
public class Recent implements Serializable {

    private String id;
    /**
     * Must be a decimal number string for addRecent to store it.
     */
    private String currentPos;
    private String duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(String currentPos) {
        this.currentPos = currentPos;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}

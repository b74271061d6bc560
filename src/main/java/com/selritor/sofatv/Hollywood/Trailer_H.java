package com.selritor.sofatv.Hollywood;

/**
 * One of a movie's videos: the key names it on YouTube.
 */
public class Trailer_H {

    private String key;

    public String getKey() { return key; }
}

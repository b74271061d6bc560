package com.selritor.sofatv.Bollywood;

/**
 * One of a movie's videos: the key names it on YouTube.
 */
public class Trailer_B {

    private String key;

    public String getKey() { return key; }
}

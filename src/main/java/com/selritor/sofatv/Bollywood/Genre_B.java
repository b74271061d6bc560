package com.selritor.sofatv.Bollywood;

/**
 * A genre of the movie database, by name.
 */
public class Genre_B {

    private String name;

    public String getName() { return name; }
}

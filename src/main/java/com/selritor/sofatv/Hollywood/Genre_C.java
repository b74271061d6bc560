package com.selritor.sofatv.Hollywood;

/**
 * A genre of the movie database, by name.
 */
public class Genre_C {

    private String name;

    public String getName() { return name; }
}

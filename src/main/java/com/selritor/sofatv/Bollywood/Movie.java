package com.selritor.sofatv.Bollywood;

import java.util.List;

/**
 * A movie as the movie database returns it (a movie's details carry its genres and runtime), and
 * as a Firestore document of the "Bollywood" collection stores it (with the video link).
 */
public class Movie extends MovieFields {

    private List<Genre_B> genres;

    public List<Genre_B> getGenres() { return genres; }
}

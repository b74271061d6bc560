package com.selritor.sofatv.Hollywood;

import com.selritor.sofatv.Bollywood.MovieFields;

import java.util.List;

/**
 * A movie as the movie database returns it (a movie's details carry its genres and runtime), and
 * as a Firestore document of the "Hollywood" collection stores it (with the video link).
 */
public class Movie_2 extends MovieFields {

    private List<Genre_C> genres;

    public List<Genre_C> getGenres() { return genres; }
}

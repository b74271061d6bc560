package com.selritor.sofatv.Hollywood;

/**
 * Outcome of loading one movie; onError carries no cause.
 */
public interface OnGetMovieCallback_C {
    void onSuccess(Movie_2 movie);
    void onError();
}

package com.selritor.sofatv.Bollywood;

/**
 * Outcome of loading one movie; onError carries no cause.
 */
public interface OnGetMovieCallback_B {
    void onSuccess(Movie movie);
    void onError();
}

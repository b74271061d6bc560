package com.selritor.sofatv.Bollywood;

/**
 * Fired when a trailer tile is tapped, with that tile's trailer.
 */
public interface OnGetTrailersClickCallback_B {
    void onMovieTrailerClick(Trailer_B trailer);
}

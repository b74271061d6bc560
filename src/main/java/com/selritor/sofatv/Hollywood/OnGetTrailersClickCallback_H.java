package com.selritor.sofatv.Hollywood;

/**
 * Fired when a trailer tile is tapped, with that tile's trailer.
 */
public interface OnGetTrailersClickCallback_H {
    void onMovieTrailerClick(Trailer_H trailer);
}

package com.selritor.sofatv.Bollywood;

import java.util.List;

/**
 * Outcome of loading a movie's videos; onError carries no cause.
 */
public interface OnGetTrailersCallback_B {
    void onSuccess(List<Trailer_B> trailers);
    void onError();
}

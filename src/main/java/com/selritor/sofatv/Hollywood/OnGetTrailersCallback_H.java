package com.selritor.sofatv.Hollywood;

import java.util.List;

/**
 * Outcome of loading a movie's videos; onError carries no cause.
 */
public interface OnGetTrailersCallback_H {
    void onSuccess(List<Trailer_H> trailers);
    void onError();
}

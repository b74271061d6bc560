package com.selritor.sofatv.Hollywood;

import java.util.List;

/**
 * Outcome of loading the genre list; onError carries no cause.
 */
public interface OnGetGenresCallback_C {
    void onSuccess(List<Genre_C> genres);
    void onError();
}

package com.selritor.sofatv.Bollywood;

import java.util.List;

/**
 * Outcome of loading the genre list; onError carries no cause.
 */
public interface OnGetGenresCallback_B {
    void onSuccess(List<Genre_B> genres);
    void onError();
}

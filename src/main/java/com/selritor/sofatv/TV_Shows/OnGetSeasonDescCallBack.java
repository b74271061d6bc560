/*
 * Result of a single season request: the season, or an error.
 */
package com.selritor.sofatv.TV_Shows;

public interface OnGetSeasonDescCallBack {
    void onSuccess(Season season);
    void onError();
}

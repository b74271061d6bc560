/*
 * Result of a single TV show request: one Result, or an error.
 */
package com.selritor.sofatv.TV_Shows;

public interface OnGetTVCallBack {
    void onSuccess(Result result);
    void onError();
}

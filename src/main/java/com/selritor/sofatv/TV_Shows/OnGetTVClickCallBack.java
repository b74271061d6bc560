/*
 * Receives the TV show Result whose card the user tapped.
 */
package com.selritor.sofatv.TV_Shows;

public interface OnGetTVClickCallBack {
    void onClick(Result result);
}

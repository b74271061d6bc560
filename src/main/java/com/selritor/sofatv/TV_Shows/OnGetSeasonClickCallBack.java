/*
 * Receives the Season item whose card the user tapped.
 */
package com.selritor.sofatv.TV_Shows;

public interface OnGetSeasonClickCallBack {
    void onClick(Season season);
}

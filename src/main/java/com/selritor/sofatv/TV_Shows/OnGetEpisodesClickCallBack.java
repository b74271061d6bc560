/*
 * Receives the Episodes item whose row the user tapped.
 */
package com.selritor.sofatv.TV_Shows;

public interface OnGetEpisodesClickCallBack {
    void onClick(Episodes episodes);
}

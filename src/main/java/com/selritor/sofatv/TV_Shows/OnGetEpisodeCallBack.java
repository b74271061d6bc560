/*
 * Result of an episode list request: the episodes on success, or an error.
 */
package com.selritor.sofatv.TV_Shows;

import java.util.ArrayList;

public interface OnGetEpisodeCallBack {
    void onSuccess(ArrayList<Episodes> episodes);
    void onError();
}

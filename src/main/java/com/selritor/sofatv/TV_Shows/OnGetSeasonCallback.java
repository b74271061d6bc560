/*
 * Result of a season list request: the seasons, or an error.
 */
package com.selritor.sofatv.TV_Shows;

import java.util.ArrayList;

public interface OnGetSeasonCallback {
    void onSuccess(ArrayList<Season> seasons);
    void onError();
}

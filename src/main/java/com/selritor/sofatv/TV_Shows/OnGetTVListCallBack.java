/*
 * Result of a TV show list request: the Result list, or an error.
 */
package com.selritor.sofatv.TV_Shows;

import java.util.List;

public interface OnGetTVListCallBack {
    void onSuccess(List<Result> results);
    void onError();
}

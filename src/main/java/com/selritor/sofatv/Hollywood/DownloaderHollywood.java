package com.selritor.sofatv.Hollywood;

import android.content.Context;

import com.selritor.sofatv.TV_Shows.DownloaderTV;

/**
 * Downloads a resolved movie link the same way the episodes screen does.
 */
public class DownloaderHollywood extends DownloaderTV {

    public DownloaderHollywood(Context context) {
        super(context);
    }
}

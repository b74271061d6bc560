package com.selritor.sofatv.Bollywood;

import android.content.Context;

import com.selritor.sofatv.TV_Shows.DownloaderTV;

/**
 * Downloads a resolved movie link the same way the episodes screen does.
 */
public class DownloaderBollywood extends DownloaderTV {

    public DownloaderBollywood(Context context) {
        super(context);
    }
}

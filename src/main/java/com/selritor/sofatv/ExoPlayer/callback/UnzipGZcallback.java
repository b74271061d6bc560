/*
 * Two outcomes: unzipGZSuccess with a string, or unzipError without a cause.
 */
package com.selritor.sofatv.ExoPlayer.callback;

public interface UnzipGZcallback {
    void unzipGZSuccess(String urlUnzip);

    void unzipError();
}

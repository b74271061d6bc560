// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Map;

/** What the player hands to MediaPlayer: the URI, the content type, and the request headers. */
public class MediaSource {

    private final Uri uri;
    private final int contentType;
    private final DataSource.Factory dataSourceFactory;

    public MediaSource(Uri uri, int contentType, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.contentType = contentType;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    public int getContentType() {
        return contentType;
    }

    public Map<String, String> getRequestHeaders() {
        return dataSourceFactory.getRequestHeaders();
    }
}

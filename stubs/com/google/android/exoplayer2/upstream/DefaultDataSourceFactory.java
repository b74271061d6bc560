// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Map;

/** Local files and content URIs need no headers; network requests use the HTTP factory's. */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final HttpDataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
                                    HttpDataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return baseDataSourceFactory.getRequestHeaders();
    }
}

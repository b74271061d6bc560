// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/** DASH (.mpd): handed to MediaPlayer as is, with the chunk factory's request headers. */
public final class DashMediaSource {

    public static final class Factory {
        private final DefaultDashChunkSource.Factory chunkSourceFactory;

        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new MediaSource(uri, C.TYPE_DASH, chunkSourceFactory.dataSourceFactory);
        }
    }

    private DashMediaSource() {
    }
}

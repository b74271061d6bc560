// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

/** SmoothStreaming (.ism): handed to MediaPlayer as is, with the chunk factory's request headers. */
public final class SsMediaSource {

    public static final class Factory {
        private final DefaultSsChunkSource.Factory chunkSourceFactory;

        public Factory(DefaultSsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            this.chunkSourceFactory = chunkSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri, Handler eventHandler, MediaSourceEventListener eventListener) {
            return new MediaSource(uri, C.TYPE_SS, chunkSourceFactory.dataSourceFactory);
        }
    }

    private SsMediaSource() {
    }
}

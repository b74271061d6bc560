// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/** MediaPlayer picks the tracks itself here, so nothing is ever mapped. */
public abstract class MappingTrackSelector {

    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;

        public final int length = 0;

        private MappedTrackInfo() {
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return new TrackGroupArray();
        }

        public int getTrackTypeRendererSupport(int trackType) {
            return 0;
        }
    }

    public MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }
}

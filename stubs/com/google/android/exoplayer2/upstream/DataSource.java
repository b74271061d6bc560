// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import java.util.Map;

public interface DataSource {

    interface Factory {
        /** The headers MediaPlayer sends with each request for a source made by this factory. */
        Map<String, String> getRequestHeaders();
    }
}

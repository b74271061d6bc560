// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final Map<String, String> headers = new HashMap<>();

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
        headers.put("User-Agent", userAgent);
    }

    public void setDefaultRequestProperty(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return new HashMap<>(headers);
    }
}

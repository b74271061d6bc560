package com.selritor.sofatv.ExoPlayer;

import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.selritor.sofatv.GetLink.App;

/**
 * The application class (named in the manifest). It builds the data source factories the
 * player loads media through; each carries the cookie the player passes.
 */
public class LimousineApplication extends App {

    private static final String USER_AGENT = "Movies and TV";

    /** No extension decoders are bundled with this build. */
    public boolean useExtensionRenderers() {
        return false;
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter, String cookie) {
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter, cookie));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter, String cookie) {
        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(USER_AGENT, bandwidthMeter);
        if (!TextUtils.isEmpty(cookie)) {
            factory.setDefaultRequestProperty("Cookie", cookie);
        }
        return factory;
    }
}

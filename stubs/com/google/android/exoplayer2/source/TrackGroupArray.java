// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

/** MediaPlayer exposes no track groups here, so an array is always empty. */
public final class TrackGroupArray {

    public final int length = 0;
}

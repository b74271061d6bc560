// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2;

/** The format of a loaded track; MediaPlayer does not report one, so it carries nothing. */
public final class Format {
}

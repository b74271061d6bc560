// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2;

/** The structure of the media played; MediaPlayer plays one item, so it carries nothing. */
public abstract class Timeline {
}

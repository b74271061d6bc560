package com.selritor.sofatv.ExoPlayer.model;

/** The data file of the Aphim app; the player keeps a field of this type but reads none of it. */
public class MediaDataAphim {
}

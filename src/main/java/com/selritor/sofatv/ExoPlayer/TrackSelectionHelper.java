/*
 * Holds the track selector and adaptive selection factory given at construction. Both fields are
 * final, so a different selector needs a new helper.
 */
package com.selritor.sofatv.ExoPlayer;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/** Keeps the track selector and the adaptive selection factory of the current player. */
public class TrackSelectionHelper {

    private final MappingTrackSelector selector;
    private final AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory;

    public TrackSelectionHelper(MappingTrackSelector selector,
                                AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.selector = selector;
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}

package com.selritor.sofatv.TV_Shows;

/**
 * Only the type of an unused field of EpisodesList; its rows are bound by EpisodesRecyclerAdapter.
 */
public class EpisodesAdapter {
}

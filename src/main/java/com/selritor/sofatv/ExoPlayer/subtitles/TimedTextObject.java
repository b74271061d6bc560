package com.selritor.sofatv.ExoPlayer.subtitles;

import java.util.TreeMap;

/** A parsed subtitle file: its captions keyed and ordered by start time. */
public class TimedTextObject {

    public String fileName = "";
    public TreeMap<Integer, Caption> captions = new TreeMap<>();
}

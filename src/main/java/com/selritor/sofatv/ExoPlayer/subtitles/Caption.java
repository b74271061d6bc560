package com.selritor.sofatv.ExoPlayer.subtitles;

/** One subtitle cue: shown from timeStart to timeEnd (ms); content is HTML. */
public class Caption {

    public int timeStart;
    public int timeEnd;
    public String content = "";
}

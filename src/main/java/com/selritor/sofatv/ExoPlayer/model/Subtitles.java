/*
 * Plain holder of four string fields, each with a getter and a setter and null until set.
 * SubAdapter displays name and sources.
 */
package com.selritor.sofatv.ExoPlayer.model;

/** One online subtitle search result. */
public class Subtitles {

    private String name;
    private String link_sub;
    private String encoding;
    private String sources;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink_sub() {
        return link_sub;
    }

    public void setLink_sub(String link_sub) {
        this.link_sub = link_sub;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getSources() {
        return sources;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }
}

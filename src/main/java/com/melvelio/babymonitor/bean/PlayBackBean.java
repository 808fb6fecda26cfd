package com.melvelio.babymonitor.bean;

/**
 * One SD-card clip of the playback list: its start time text and the local cover file.
 */
public class PlayBackBean {
    private String date;
    private String url;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

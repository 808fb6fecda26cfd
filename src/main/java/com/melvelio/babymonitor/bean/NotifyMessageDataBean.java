/*
 * Holds one notice of a page in fields filled by parsing.
 */
package com.melvelio.babymonitor.bean;

/**
 * One notice of NotifyMessageBean. readxd 0 = unread; vtime is "yyyy-MM-dd HH:mm:ss".
 */
public class NotifyMessageDataBean {
    private int id;
    private String title;
    private String content;
    /**
     * A string, so it is compared as text rather than as a number.
     */
    private String type;
    private int readxd;
    /**
     * Kept as text; it is not parsed into a date here.
     */
    private String vtime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getReadxd() {
        return readxd;
    }

    /**
     * readxd is the only field with a setter, so marking a notice read is the only change a held
     * object can take.
     */
    public void setReadxd(int readxd) {
        this.readxd = readxd;
    }

    public String getVtime() {
        return vtime;
    }
}

package com.melvelio.babymonitor.bean;

/**
 * One entry of a music or ring tone list.
 */
public class MusicBean {
    private String music;
    private boolean checked;

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

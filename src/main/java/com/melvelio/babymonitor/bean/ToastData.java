package com.melvelio.babymonitor.bean;

/**
 * A toast to show: the text and SmallToast's state (-1 no icon, -2 fail, -3 success).
 */
public class ToastData {
    private String hint;
    private int state;

    public ToastData(String hint, int state) {
        this.hint = hint;
        this.state = state;
    }

    public String getHint() {
        return hint;
    }

    public int getState() {
        return state;
    }
}

package com.melvelio.babymonitor.bean;

/**
 * Result of a local camera action (snapshot, recording, download...): a message and success.
 */
public class ResultBean {
    private String message;
    private boolean isSuccess;

    public ResultBean(String message, boolean isSuccess) {
        this.message = message;
        this.isSuccess = isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isisSuccess() {
        return isSuccess;
    }
}

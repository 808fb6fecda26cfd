/*
 * Holds a device's stored audio list. Only code and the nested audioList are mapped.
 */
package com.melvelio.babymonitor.bean;

import java.util.List;

/**
 * Soothing audio stored for a device: {"code", "data": {"audioList": [...]}}.
 */
public class DeviceAudioListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Elements are typed Object, so each one is whatever the parser builds for it.
         */
        private List<Object> audioList;

        public List<Object> getAudioList() {
            return audioList;
        }
    }
}

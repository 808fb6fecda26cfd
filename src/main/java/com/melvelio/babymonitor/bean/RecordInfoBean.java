package com.melvelio.babymonitor.bean;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

/**
 * The camera's SD-card record list of one day: {"items": [TimePieceBean]}.
 */
public class RecordInfoBean {
    private List<TimePieceBean> items;

    public List<TimePieceBean> getItems() {
        return items;
    }
}

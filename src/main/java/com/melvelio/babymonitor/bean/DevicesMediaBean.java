package com.melvelio.babymonitor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's local media folder: name is "<device name>@<devId>"; the file list is an ArrayList.
 */
public class DevicesMediaBean {
    private String name;
    private int count;
    private ArrayList<Mediabean> fileList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public List<Mediabean> getFileList() {
        return fileList;
    }
}

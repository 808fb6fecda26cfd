// Stand-in for the Tuya camera SDK's answer to the SD-card month query: the days ("03", "17") with
// recordings. JSON: {"dataDays":["03","17"]}.
package com.tuya.smart.camera.ipccamerasdk.bean;

import java.util.ArrayList;
import java.util.List;

public class MonthDays {
    private List<String> dataDays = new ArrayList<>();

    public List<String> getDataDays() {
        return dataDays;
    }
}

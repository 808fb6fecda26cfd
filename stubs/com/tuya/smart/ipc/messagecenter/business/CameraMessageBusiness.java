// Stand-in for the Tuya IPC message center's cloud calls on camera alarm messages, answered from the
// messages kept in CameraCloud. The list answers {"datas":[{id, time, dateTime, msgSrcId, msgCode,
// msgTitle, msgContent, attachPics}, ...]}, newest first.
package com.tuya.smart.ipc.messagecenter.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.standin.CameraCloud;
import com.tuya.smart.standin.TuyaCloud;

import java.util.Arrays;
import java.util.List;

public class CameraMessageBusiness {
    /** params: msgSrcId (device id), startTime and endTime (epoch seconds), offset, limit; msgType 4 means every alarm kind. */
    public void getAlarmDetectionMessageList(String paramsJson, Business.ResultListener<JSONObject> listener) {
        JSONObject params = JSON.parseObject(paramsJson);
        List<CameraMessageBean> page = CameraCloud.alarmMessages(params.getString("msgSrcId"),
                params.getLongValue("startTime"), params.getLongValue("endTime"), null,
                params.getIntValue("offset"), params.getIntValue("limit"));
        JSONObject result = new JSONObject();
        result.put("datas", JSON.parseArray(new Gson().toJson(page)));
        TuyaCloud.post(() -> listener.onSuccess(new BusinessResponse(), result, "getAlarmDetectionMessageList"));
    }

    /** ids: message ids joined with ",". */
    public void deleteAlarmDetectionMessageList(String ids, Business.ResultListener<Boolean> listener) {
        CameraCloud.deleteAlarmMessages(Arrays.asList(ids.split(",")));
        TuyaCloud.post(() -> listener.onSuccess(new BusinessResponse(), true, "deleteAlarmDetectionMessageList"));
    }
}

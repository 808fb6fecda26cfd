// Stand-in for the Tuya SDK's QR-code camera activator. No camera can scan the code here, so start()
// plays the camera: with a valid token a new online camera joins the token's home.
package com.tuya.smart.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CameraActivator implements ITuyaCameraDevActivator {
    private final TuyaCameraActivatorBuilder builder;

    CameraActivator(TuyaCameraActivatorBuilder builder) {
        this.builder = builder;
    }

    // The QR content: Wi-Fi name, Wi-Fi password and token as JSON.
    @Override
    public void createQRCode() {
        JSONObject qr = new JSONObject();
        qr.put("s", builder.ssid);
        qr.put("p", builder.password);
        qr.put("t", builder.token);
        String content = qr.toJSONString();
        TuyaCloud.post(() -> builder.listener.onQRCodeSuccess(content));
    }

    @Override
    public void start() {
        long[] token = TuyaCloud.activatorTokens.get(builder.token);
        if (token == null || token[1] < System.currentTimeMillis() || !TuyaCloud.homes.containsKey(token[0])) {
            // The app shows errorMsg of the first object of the JSON array
            JSONObject error = new JSONObject();
            error.put("errorMsg", "The pairing token is unknown or has expired");
            JSONArray msg = new JSONArray();
            msg.add(error);
            String text = msg.toJSONString();
            TuyaCloud.post(() -> builder.listener.onError(TuyaCloud.ACTIVATOR_TOKEN_INVALID, text));
            return;
        }
        DeviceBean device = TuyaCloud.addDevice(token[0], "Camera", true);
        TuyaCloud.post(() -> builder.listener.onActiveSuccess(device));
    }
}

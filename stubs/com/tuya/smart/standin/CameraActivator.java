// Stand-in for the Tuya SDK's QR-code camera activator. No camera can scan the code here, so start()
// plays the camera: with a valid token a new online camera joins the token's home and reports its
// settings as they are after a reset.
package com.tuya.smart.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CameraActivator implements ITuyaCameraDevActivator {
    // A reset camera: privacy, light, music and AI off, no schedule or area, no SD card (110 = 5)
    private static final String RESET_DPS = "{\"105\":false,\"245\":false,\"242\":\"\",\"246\":\"\","
            + "\"247\":\"0\",\"125\":\"item_1\",\"138\":false,\"240\":50,\"248\":false,\"237\":false,"
            + "\"244\":false,\"166\":1,\"239\":false,\"195\":50,\"103\":false,\"124\":\"auto\",\"110\":5,"
            + "\"150\":false,\"151\":\"1\",\"241\":false,\"134\":false,\"167\":false,\"233\":false,"
            + "\"236\":false,\"232\":false,\"168\":false}";
    private final TuyaCameraActivatorBuilder builder;
    // Set by stop() or onDestroy(); deliver() then drops the results still queued.
    private boolean stopped;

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
        deliver(() -> builder.listener.onQRCodeSuccess(content));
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
            deliver(() -> builder.listener.onError(TuyaCloud.ACTIVATOR_TOKEN_INVALID, text));
            return;
        }
        DeviceBean device = TuyaCloud.addDevice(token[0], "Camera", true);
        TuyaCloud.reportDps(device.devId, RESET_DPS);
        deliver(() -> builder.listener.onActiveSuccess(device));
    }

    // Results reach the listener later, on the main thread, unless the activator was stopped first.
    private void deliver(Runnable result) {
        TuyaCloud.post(() -> {
            if (!stopped) result.run();
        });
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void onDestroy() {
        stopped = true;
    }
}

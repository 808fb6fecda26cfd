// Stand-in for the Tuya SDK's cloud-storage purchase: billing, so it records the request in TuyaCloud
// and answers unpaid. Nothing can make it paid.
package com.tuya.smart.camera.cloud.purchase;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.standin.TuyaCloud;

public class CameraCloudPurchaseServiceImpl extends AbsCameraCloudPurchaseService {
    public static final String NOT_PAID = "CLOUD_STORAGE_NOT_PAID";

    @Override
    public void buyCloudStorage(Context context, DeviceBean deviceBean, String homeId, AbsCloudCallback callback) {
        TuyaCloud.recordPurchase(deviceBean == null ? null : deviceBean.getDevId(), homeId);
        TuyaCloud.post(() -> callback.onError(NOT_PAID, "Cloud storage is a paid service and no payment can be made"));
    }
}

// Stand-in for the Tuya SDK's cloud-storage purchase service interface.
package com.tuya.smart.camera.cloud.purchase;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class AbsCameraCloudPurchaseService {
    public abstract void buyCloudStorage(Context context, DeviceBean deviceBean, String homeId, AbsCloudCallback callback);
}

// Stand-in for the Tuya SDK's pairing service: tokens bound to a home, and the QR-code camera activator.
package com.tuya.smart.standin;

import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;

import java.util.UUID;

public class ActivatorApi {

    // A token that joins devices to the home for TOKEN_LIFETIME_MS; owner and admins only.
    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        MemberBean m = TuyaCloud.currentMember(TuyaCloud.homes.get(homeId));
        if (m == null || m.role < 1) {
            TuyaCloud.post(() -> callback.onFailure(TuyaCloud.NO_PERMISSION, "Cannot add devices to home " + homeId));
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        TuyaCloud.activatorTokens.put(token, new long[]{homeId, System.currentTimeMillis() + TuyaCloud.TOKEN_LIFETIME_MS});
        TuyaCloud.post(() -> callback.onSuccess(token));
    }

    public ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder) {
        return new CameraActivator(builder);
    }
}

// Stand-in for the Tuya SDK's base of cloud business calls, with its result listener.
package com.tuya.smart.android.network;

import com.tuya.smart.android.network.http.BusinessResponse;

public class Business {
    public interface ResultListener<T> {
        void onSuccess(BusinessResponse response, T result, String apiName);

        void onFailure(BusinessResponse response, T result, String apiName);
    }
}

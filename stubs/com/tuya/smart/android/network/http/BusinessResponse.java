// Stand-in for the Tuya SDK's business response (error code and text of a cloud call).
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    public String errorCode;
    public String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

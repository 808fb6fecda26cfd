// Stand-in for Alibaba OSS's client-side error (e.g. a missing local file).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

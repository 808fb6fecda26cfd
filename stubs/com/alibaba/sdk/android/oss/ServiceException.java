// Stand-in for Alibaba OSS's server-side error.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
}

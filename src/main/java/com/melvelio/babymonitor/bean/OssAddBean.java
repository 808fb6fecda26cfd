package com.melvelio.babymonitor.bean;

/**
 * One upload result of OssUtil.OSSUploadHelperCallback.onSuccessben; no field is read yet.
 */
public class OssAddBean {
}

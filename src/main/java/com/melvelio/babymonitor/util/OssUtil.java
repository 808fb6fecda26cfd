/*
 * Builds one OSS client in the constructor from the endpoint and the temporary key, secret and
 * token, and uploads a single local file to a fixed bucket and object path. Each upload runs on
 * its own new thread and reports either the one public URL or the exception that stopped it. Every
 * upload through one instance uses the same object path, so a later upload replaces the earlier
 * object.
 */
package com.melvelio.babymonitor.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.melvelio.babymonitor.bean.OssAddBean;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Uploads a local file to one OSS object with temporary (STS) credentials. The reported URL is
 * baseUrl + objectPath.
 */
public class OssUtil {
    private final String mBaseUrl;
    private final String mObjectPath;
    private final String mBucket;
    private final OSSClient mClient;

    public interface OSSCallback {
        void onSuccess(List<String> urlList);

        /**
         * Exactly one argument is non-null: the client error for local or network failures, or the
         * service error when OSS rejects the request.
         */
        void onFailure(ClientException clientException, ServiceException serviceException);
    }

    public interface OSSUploadHelperCallback {
        void onSuccess(List<String> urlList);

        void onSuccess(Map<String, String> photoIdMap);

        void onSuccessben(List<OssAddBean> beanList);

        void onProgres(int percentage);

        void onFailure(ClientException clientException, ServiceException serviceException);
    }

    public OssUtil(Context context, String baseUrl, String objectPath, String accessKeyId, String accessKeySecret,
                   String securityToken, String endpoint, String bucket) {
        mBaseUrl = baseUrl;
        mObjectPath = objectPath;
        mBucket = bucket;
        // Credentials are fixed here, and this instance has no way to renew them.
        mClient = new OSSClient(context, endpoint, accessKeyId, accessKeySecret, securityToken);
    }

    /**
     * Uploads on a worker thread; the callback runs on that thread.
     */
    public void uploadImage(String localFile, OSSCallback callback) {
        new Thread(() -> {
            try {
                // putObject blocks until the upload ends, which is why it runs off the calling
                // thread.
                mClient.putObject(mBucket, mObjectPath, localFile);
                // The URL is a plain concatenation with no separator added: baseUrl "B/" and
                // objectPath "a.jpg" give "B/a.jpg".
                callback.onSuccess(Collections.singletonList(mBaseUrl + mObjectPath));
            } catch (ClientException e) {
                callback.onFailure(e, null);
            } catch (ServiceException e) {
                callback.onFailure(null, e);
            }
        }).start();
    }
}

// Stand-in for the Alibaba OSS client: putObject copies the file into the run's folder
// files/oss/<bucket>/<objectKey> and returns the object's URL https://<bucket>.<endpoint host>/<objectKey>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ignores the key id, secret and token and copies the file under the app's files folder, where the
 * OSS SDK uploads it to the bucket.
 */
public class OSSClient {
    private final Context mContext;
    private final String mHost;

    public OSSClient(Context context, String endpoint, String accessKeyId, String accessKeySecret, String securityToken) {
        mContext = context;
        mHost = endpoint.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("/+$", "");
    }

    public String putObject(String bucket, String objectKey, String localFile) throws ClientException, ServiceException {
        File source = new File(localFile);
        if (!source.isFile()) {
            throw new ClientException("local file not found: " + localFile, null);
        }
        File target = new File(mContext.getFilesDir(), "oss/" + bucket + "/" + objectKey);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new ClientException("copy failed: " + localFile, e);
        }
        return "https://" + bucket + "." + mHost + "/" + objectKey;
    }
}

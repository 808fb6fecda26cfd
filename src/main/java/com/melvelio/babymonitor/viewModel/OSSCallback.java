/*
 * Implements the OssUtil upload callbacks with empty bodies, so an instance ignores every upload
 * event unless a subclass overrides the ones it needs.
 */
package com.melvelio.babymonitor.viewModel;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.melvelio.babymonitor.bean.OssAddBean;
import com.melvelio.babymonitor.util.OssUtil;

import java.util.List;
import java.util.Map;

public class OSSCallback implements OssUtil.OSSUploadHelperCallback {
    @Override
    public void onSuccess(List<String> bizS3Token) {

    }

    @Override
    public void onSuccess(Map<String, String> photoIdMap) {

    }

    @Override
    public void onSuccessben(List<OssAddBean> s3TokenList) {

    }

    @Override
    public void onProgres(int percentage) {

    }

    @Override
    public void onFailure(ClientException clientException, ServiceException serviceException) {

    }
}

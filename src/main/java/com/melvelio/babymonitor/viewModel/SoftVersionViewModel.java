/*
 * Reports the installed app's version code and name, and receives the result of a new-version
 * request through the SettingModel callback. It publishes the request state in
 * requestGetNewVerState and the fetched AppverBean in newVersionBean.
 */
package com.melvelio.babymonitor.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvelio.babymonitor.bean.AppverBean;
import com.melvelio.babymonitor.model.SettingModel;
import com.melvelio.babymonitor.util.AppUtils;

public class SoftVersionViewModel extends ViewModel implements SettingModel.RequestAppverCallback {

    private final String[] mMarketPackages = {"com.xiaomi.market", "com.huawei.appmarket",
            "com.oppo.market", "com.bbk.appstore", "com.tencent.android.qqdownloader", "com.android.vending"};
    private final String[] mMarketNames = {"小米商店","华为商店","oppo商店","vivo商店","应用宝","谷歌play"};
    public MutableLiveData<AppverBean> newVersionBean = new MutableLiveData<>();
    public RequestLiveData requestGetNewVerState = new RequestLiveData();

    public int getCurrentVersion(Context context){
        return AppUtils.getVersionCode(context);
    }

    public String getCurrentVersionName(Context context){
        return AppUtils.getVersionName(context);
    }


    @Override
    public void success(AppverBean bean) {
        // postValue lets this run off the main thread; the state is posted before the bean.
        requestGetNewVerState.postValue(RequestLiveData.REQUEST_SUCCESS_STATE);
        newVersionBean.postValue(bean);
    }

    @Override
    public void fail(Throwable throwable) {
        // Unlike success, this uses setValue, so it must be called on the main thread.
        requestGetNewVerState.setValue(RequestLiveData.REQUEST_FAIL_STATE);
    }
}

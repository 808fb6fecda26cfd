/*
 * Lists the devices of one home and starts a cloud storage purchase for the device that is tapped.
 * init wires up the list and picks the home id, and loadHome then fetches that home's devices.
 * mDevices and the adapter are filled in the same order, so a row position indexes straight into
 * mDevices. mHomeId is set as soon as loadHome starts, and buyCloudStorage passes it to the
 * purchase service.
 */
package com.melvelio.babymonitor.activity.setting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.cloud.purchase.AbsCameraCloudPurchaseService;
import com.tuya.smart.camera.cloud.purchase.AbsCloudCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud storage service: lists the cameras of a home ("home_id_key" in "bundleParms", else the
 * user's first home). Tapping one asks the purchase service, whose answer is shown as a toast.
 */
public class YunServiceCenterActivity extends BaseActivity {

    /**
     * Runs parallel to the adapter's rows: index i holds the device whose name is row i.
     */
    private final List<DeviceBean> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Stays 0 until loadHome runs, for example when the user has no home.
     */
    private long mHomeId;

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.yun_save_model);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_yun_service_center;
    }

    @Override
    public void init() {
        backUp(findViewById(R.id.rl_back));
        setTitle((TextView) findViewById(R.id.tv_title));
        ListView listView = findViewById(R.id.lv_device);
        // The empty view shows while the home is loading, after a failed request, and when the
        // home has no devices.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        // The position can be used on mDevices directly because loadHome adds the names in
        // mDevices order.
        listView.setOnItemClickListener((parent, view, position, id) -> buyCloudStorage(mDevices.get(position)));

        Bundle bundle = getIntent().getBundleExtra("bundleParms");
        if (bundle != null && bundle.containsKey("home_id_key")) {
            // The return skips the home list query, so only the home id from the intent is loaded.
            loadHome(bundle.getLong("home_id_key"));
            return;
        }
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // With no homes, nothing is loaded: the list stays empty and no device can be
                // tapped.
                if (!homeBeans.isEmpty()) {
                    loadHome(homeBeans.get(0).getHomeId());
                }
            }

            @Override
            public void onError(String code, String msg) {
                showToast(msg, -2);
            }
        });
    }

    private void loadHome(long homeId) {
        mHomeId = homeId;
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Both lists are cleared before they are refilled, so a repeated load replaces the
                // rows instead of appending to them.
                mDevices.clear();
                mDevices.addAll(bean.getDeviceList());
                mAdapter.clear();
                for (DeviceBean device : mDevices) {
                    mAdapter.add(device.getName());
                }
            }

            @Override
            public void onError(String code, String msg) {
                showToast(msg, -2);
            }
        });
    }

    private void buyCloudStorage(DeviceBean deviceBean) {
        // The purchase service is found through MicroServiceManager by its interface's class name,
        // then cast to that type.
        AbsCameraCloudPurchaseService cloudPurchaseService = (AbsCameraCloudPurchaseService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraCloudPurchaseService.class.getName());
        // The home id goes as decimal text, so 12345 becomes "12345"; only errors come back here,
        // as a toast.
        cloudPurchaseService.buyCloudStorage(this, deviceBean, String.valueOf(mHomeId), new AbsCloudCallback() {
            @Override
            public void onError(String code, String msg) {
                showToast(msg, -2);
            }
        });
    }
}

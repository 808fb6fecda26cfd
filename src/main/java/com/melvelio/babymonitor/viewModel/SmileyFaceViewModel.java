/*
 * Loads face-detection alarm messages for one device page by page and deletes selected ones,
 * exposing the list, a loading flag, adapter notifications and toasts as LiveData. init reads the
 * device id from the launching Activity's intent and creates the camera message client; without
 * that client, loading does nothing. getMessageList appends to the same list object held in
 * smileyFaceList, refresh restarts from the first page, and deleteSelected removes entries in
 * place. loadState keeps refresh and delete from starting while a request is active.
 */
package com.melvelio.babymonitor.viewModel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.melvelio.babymonitor.adapter.base.BaseAdapter;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.base.BaseView;
import com.melvelio.babymonitor.bean.ToastData;
import com.melvelio.babymonitor.util.LogUtils;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITYCameraMessage;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCMsg;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.ArrayList;
import java.util.List;

public class SmileyFaceViewModel extends BaseViewModel {
    private static final String TAG = "SmileyFaceViewModel";
    public MutableLiveData<BaseAdapter.NotifyInfo> adapterNotifyInfo = new MutableLiveData<>();
    public MutableLiveData<List<CameraMessageBean>> smileyFaceList = new MutableLiveData<>();
    public MutableLiveData<ToastData> toastData = new MutableLiveData<>();
    public MutableLiveData<Integer> loadState = new MutableLiveData<>();
    public static final int LOADING_STATE = 1, LOAD_IDLE_STATE = 0;
    private ITYCameraMessage mCameraMessage;
    private int mPageSize = 20, mPage;
    private String mDevId;

    /**
     * The view must be an Activity, because it is cast to one to read the intent.
     */
    public SmileyFaceViewModel(BaseView view) {
        super(view);
        Activity activity = (Activity) view;
        init(activity);
    }

    public void init(Activity activity) {
        // A missing key gives an empty device id; a missing bundle makes getString throw on null.
        mDevId = activity.getIntent().getBundleExtra("bundleParms")
                .getString("intent_devid_key", "");
        BaseApplication.getApplication().clearMainMessageList(mDevId);

        ITuyaIPCMsg message = TuyaIPCSdk.getMessage();
        // If the SDK returns no message API, mCameraMessage stays null and getMessageList returns
        // without loading.
        if (message != null) {
            mCameraMessage = message.createCameraMessage();
        }
        loadState.setValue(LOAD_IDLE_STATE);
        smileyFaceList.setValue(new ArrayList<>());
        BaseApplication.getApplication().clearMainMessageList(mDevId);
    }
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }
        //拉取笑脸侦测
    public void getMessageList() {
        if (mCameraMessage == null) {
            return;
        }
        loadState.setValue(LOADING_STATE);
        List<CameraMessageBean> items = smileyFaceList.getValue();
        // The query window runs from epoch second 0 up to now, measured in seconds.
        int now = (int) (System.currentTimeMillis() / 1000L);
        // The offset is 0 for the first page, otherwise the number of items already loaded; after
        // one 20-item page, the next call asks from offset 20.
        int page = mPage == 0 ? 0 : items.size();
        mCameraMessage.getAlarmDetectionMessageList(mDevId, 0, now, new String[]{"ipc_face"},
                page, mPageSize, new ITuyaResultCallback<List<CameraMessageBean>>() {
                    @Override
                    public void onSuccess(List<CameraMessageBean> result) {
                        // mPage counts successful loads since the last refresh, so a value of 1
                        // means this result replaces the list rather than extending it.
                        mPage = mPage + 1;
                        loadState.postValue(LOAD_IDLE_STATE);
                        if (mPage == 1) {
                            items.clear();
                        }
                        items.addAll(result);
                        smileyFaceList.postValue(items);
                        if (mPage == 1) {
                            adapterNotifyInfo.postValue(new BaseAdapter.NotifyInfo());
                        } else {
                            // The range runs from items.size() - result.size() - 1 to
                            // items.size(); with 20 items already loaded and 20 new ones, it is
                            // {19, 40}.
                            adapterNotifyInfo.postValue(new BaseAdapter.NotifyInfo(4,
                                    new int[]{items.size() - result.size() - 1, items.size()}));
                        }
                        LogUtils.e(TAG, "getMessageList.onSuccess -> result = " + result.size());
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        loadState.postValue(LOAD_IDLE_STATE);
                        // A failed first page empties the list and notifies the adapter; a failed
                        // later page keeps what is shown and only logs.
                        if (mPage == 0) {
                            items.clear();
                            smileyFaceList.postValue(items);
                            adapterNotifyInfo.postValue(new BaseAdapter.NotifyInfo());
                        } else {
                            LogUtils.d(TAG, "getMessageList.onFailure: " + errorCode + ":" + errorMessage);
                        }
                    }
                });
    }

    /**
     * 删除选中项
     */
    public void deleteSelected(List<String> selectedList) {
        // Ignores the call while a load or delete is running.
        if(loadState.getValue()!=LOAD_IDLE_STATE) return;
        loadState.setValue(LOADING_STATE);
        mCameraMessage.deleteMotionMessageList(selectedList, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                loadState.setValue(LOAD_IDLE_STATE);
                // A false result counts as a failed delete, so nothing is removed.
                if(!b){
                    LogUtils.e(TAG, "onSuccess: 删除失败");
                    return;
                }
                List<CameraMessageBean> oldList = smileyFaceList.getValue();
                // For each id, only the first matching entry is removed, and the adapter gets its
                // index at removal time, after earlier removals have shifted positions.
                for (String selectedId : selectedList) {
                    for (int i = 0; i < oldList.size(); i++) {
                        if (oldList.get(i).getId().equals(selectedId) ) {
                            oldList.remove(i);
                            adapterNotifyInfo.setValue(new BaseAdapter.NotifyInfo(1, i));
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                loadState.setValue(LOAD_IDLE_STATE);
                LogUtils.e(TAG, "onSuccess: 删除失败");
            }

        });
    }

    public void refresh() {
        if (loadState.getValue() == LOAD_IDLE_STATE) {
            // Resetting mPage makes the next success clear the list and replace it.
            mPage = 0;
            getMessageList();
        }
    }
}

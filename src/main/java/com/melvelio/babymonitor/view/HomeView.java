/*
 * Contract for the home screen: the caller reads the name, account and admin value, and pushes the
 * permission, manage name, toasts and share success.
 */
package com.melvelio.babymonitor.view;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.adapter.UserAdapter;
import com.melvelio.babymonitor.base.BaseView;
import com.tuya.smart.home.sdk.bean.MemberBean;

/**
 * @Description: 首页View
 */
public interface HomeView extends BaseView {

    String getName();

    String getAccount();

    /**
     * setUserInfo, setDeviceInfo, updateAdapter and closeRefresh have empty defaults, so a screen
     * may skip them; all other methods must be implemented.
     */
    default void setUserInfo(MemberBean member) {
    }

    void setUserPermission(int permission);

    default void setDeviceInfo(String name, String deviceId) {
    }

    RecyclerView getRecyclerView();

    default void updateAdapter(UserAdapter adapter) {
    }

    void updateManage(String name);

    int getAdmin();

    void showToast(String hintToast);

    void shareSuccess();

    default void closeRefresh() {
    }
}

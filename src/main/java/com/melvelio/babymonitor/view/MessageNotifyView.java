/*
 * Contract for the message notification screen: it sets an adapter, controls pull-to-refresh,
 * shows error toasts, exposes the list, and opens message details with a Bundle.
 */
package com.melvelio.babymonitor.view;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.base.BaseView;

/**
 * @Description: 消息通知界面View
 */
public interface MessageNotifyView extends BaseView {

    void setAdapter(RecyclerView.Adapter adapter);

    void closeRefresh();

    void enableRefresh(boolean isEnable);

    void showErrorToast(String msg);

    RecyclerView getListView();

    void goToMessageDetails(Bundle bundle);
}

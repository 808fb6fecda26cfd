/*
 * Contract for the message list screen: it exposes the list, sets a MessageAdapter, switches into
 * a select-to-delete mode and controls refresh.
 */
package com.melvelio.babymonitor.view;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.adapter.MessageAdapter;
import com.melvelio.babymonitor.base.BaseView;

/**
 * @Description: 信息界面View
 */
public interface MessageView extends BaseView {

    RecyclerView getListView();

    void setAdapter(MessageAdapter adapter);

    void switchSelectModel(boolean isDelete);

    void enableRefresh(boolean isEnable);

    void closeRefresh();
}

/*
 * Contract for the home management screen: it exposes the list view and receives a HomeBean to
 * handle an invitation, edit a home or delete one.
 */
package com.melvelio.babymonitor.view;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelio.babymonitor.base.BaseView;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * @Description: 管理界面View
 */
public interface HomeManageView extends BaseView {

    RecyclerView getListView();

    void handleHomeInvitation(HomeBean bean);

    void editHome(HomeBean bean);

    void deleteHome(HomeBean bean);
}

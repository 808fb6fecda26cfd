/*
 * Contract for the main screen: it shows the current home name, a new-message mark, a home
 * selection and home invitations.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.base.BaseView;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * @Description: 主界面View
 */
public interface MainView extends BaseView {

    void setCurrentHomeName(String homeName);

    void newMessageRemind();

    void newMessageGone();

    void hideHomeSelect();

    void setMyDeviceCurrentHome(HomeBean bean);

    void handleHomeInvitation(HomeBean bean);
}

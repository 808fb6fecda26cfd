/*
 * Contract for the settings screen: it fills in the user's information from a UserBean.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.bean.UserBean;

/**
 * @Description: 设置的View
 */
public interface SettingView {

    void initUserInfo(UserBean bean);
}

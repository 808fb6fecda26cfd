/*
 * Contract for the user info screen: it shows the nick name, head picture and account, reads the
 * edits, and goes back.
 */
package com.melvelio.babymonitor.view;

import com.melvelio.babymonitor.base.BaseView;

/**
 * @Description: 用户信息界面View
 */
public interface UserInfoView extends BaseView {

    void setNickName(String nickName);

    String getInputNickName();

    void setHeadPic(String url);

    void setAccount(String account);

    String getInputHeadPicPath();

    void goToBack();
}

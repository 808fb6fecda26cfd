/*
 * Holds one home invitation in a plain mutable object, with the invited HomeBean beside its
 * handling status.
 */
package com.melvelio.babymonitor.bean;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * A home invitation. homeStatus: 1 pending, 2 accepted, 3 refused; handleTime in seconds.
 */
public class HomeInviteBean {
    private HomeBean homeBean;
    private int homeStatus;
    /**
     * Has a setter but no getter, so this class only ever writes it.
     */
    private int handleTime;

    public HomeBean getHomeBean() {
        return homeBean;
    }

    public void setHomeBean(HomeBean homeBean) {
        this.homeBean = homeBean;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public void setHandleTime(int handleTime) {
        this.handleTime = handleTime;
    }
}

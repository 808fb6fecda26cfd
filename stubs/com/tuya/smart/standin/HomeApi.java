// Stand-in for the Tuya home SDK's handle of one home: its details and its name and place.
package com.tuya.smart.standin;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public class HomeApi {
    private final long homeId;

    public HomeApi(long homeId) {
        this.homeId = homeId;
    }

    // The signed-in user's membership (accepted or invited), or null.
    private MemberBean membership() {
        TuyaCloud.Home home = TuyaCloud.homes.get(homeId);
        return home == null || TuyaCloud.current == null ? null : TuyaCloud.member(home, TuyaCloud.current.uid);
    }

    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        HomeBean bean = getHomeBean();
        if (bean == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.HOME_NOT_EXIST, "No such home: " + homeId));
            return;
        }
        TuyaCloud.post(() -> callback.onSuccess(bean));
    }

    public HomeBean getHomeBean() {
        MemberBean m = membership();
        return m == null ? null : TuyaCloud.homeView(TuyaCloud.homes.get(homeId), m);
    }

    // Owner and admins may change the home.
    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        TuyaCloud.Home home = TuyaCloud.homes.get(homeId);
        MemberBean m = TuyaCloud.currentMember(home);
        if (m == null || m.role < 1) {
            String code = home == null ? TuyaCloud.HOME_NOT_EXIST : TuyaCloud.NO_PERMISSION;
            TuyaCloud.post(() -> callback.onError(code, "Cannot change home " + homeId));
            return;
        }
        home.name = name;
        home.lon = lon;
        home.lat = lat;
        home.geoName = geoName;
        TuyaCloud.post(callback::onSuccess);
        TuyaCloud.notifyHomes(l -> l.onHomeInfoChanged(homeId));
    }
}

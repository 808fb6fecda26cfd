// Stand-in for the Tuya home SDK's home manager: the signed-in user's homes and the home change listeners.
package com.tuya.smart.standin;

import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeManagerApi {

    // Homes the user belongs to or is invited to (homeStatus 2 or 1).
    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        if (TuyaCloud.current == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.NOT_LOGGED_IN, "Not signed in"));
            return;
        }
        List<HomeBean> list = new ArrayList<>();
        for (TuyaCloud.Home home : TuyaCloud.homes.values()) {
            MemberBean m = TuyaCloud.member(home, TuyaCloud.current.uid);
            if (m != null) {
                list.add(TuyaCloud.homeView(home, m));
            }
        }
        TuyaCloud.post(() -> callback.onSuccess(list));
    }

    // A new home owned by the signed-in user. The rooms are not kept: the app has no rooms.
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback callback) {
        if (TuyaCloud.current == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.NOT_LOGGED_IN, "Not signed in"));
            return;
        }
        HomeBean bean = TuyaCloud.addHome(TuyaCloud.current.uid, name);
        TuyaCloud.Home home = TuyaCloud.homes.get(bean.homeId);
        home.lon = bean.lon = lon;
        home.lat = bean.lat = lat;
        home.geoName = bean.geoName = geoName;
        TuyaCloud.post(() -> callback.onSuccess(bean));
    }

    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        if (!TuyaCloud.homeListeners.contains(listener)) {
            TuyaCloud.homeListeners.add(listener);
        }
    }

    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        TuyaCloud.homeListeners.remove(listener);
    }
}

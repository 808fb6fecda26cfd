// Stand-in for the Tuya SDK's user service: sign-in, profile and account of the in-memory cloud.
package com.tuya.smart.standin;

import android.net.Uri;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.File;
import java.util.ArrayList;

public class UserApi {

    // The first sign-in with a uid registers it with that password; later ones check the password.
    // It signs in the account the app's backend accepted; its first use registers it. mobile is the
    // account's "countryCode-number" as the backend knows it.
    public void signInWithUid(String countryCode, String uid, String password, String mobile, ILoginCallback callback) {
        User user = TuyaCloud.users.get(uid);
        if (user != null && !TuyaCloud.passwords.get(uid).equals(password)) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.WRONG_PASSWORD, "Wrong password"));
            return;
        }
        if (user == null) {
            user = TuyaCloud.addUser(uid, password);
            user.phoneCode = countryCode;
        }
        user.mobile = mobile;
        TuyaCloud.current = user;
        User signedIn = user;
        TuyaCloud.post(() -> callback.onSuccess(signedIn));
    }

    public User getUser() {
        return TuyaCloud.current;
    }

    public boolean isLogin() {
        return TuyaCloud.current != null;
    }

    public void logout(ILogoutCallback callback) {
        TuyaCloud.current = null;
        TuyaCloud.post(callback::onSuccess);
    }

    // Deletes the account: its memberships go, the homes it owns are dismissed, and it is signed out.
    public void cancelAccount(IResultCallback callback) {
        User user = TuyaCloud.current;
        if (user == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.NOT_LOGGED_IN, "Not signed in"));
            return;
        }
        for (TuyaCloud.Home home : new ArrayList<>(TuyaCloud.homes.values())) {
            MemberBean m = TuyaCloud.member(home, user.uid);
            if (m != null && m.role == 2) {
                TuyaCloud.removeHome(home);
            } else if (m != null) {
                home.members.remove(m);
            }
        }
        TuyaCloud.users.remove(user.uid);
        TuyaCloud.passwords.remove(user.uid);
        TuyaCloud.pushTokens.remove(user.uid);
        TuyaCloud.current = null;
        TuyaCloud.post(callback::onSuccess);
    }

    public void updateNickName(String name, IReNickNameCallback callback) {
        if (TuyaCloud.current == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.NOT_LOGGED_IN, "Not signed in"));
            return;
        }
        TuyaCloud.current.nickName = name;
        TuyaCloud.post(callback::onSuccess);
    }

    // The user is kept in memory, so there is nothing to fetch: it only checks the session.
    public void updateUserInfo(IResultCallback callback) {
        if (TuyaCloud.current == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.NOT_LOGGED_IN, "Not signed in"));
            return;
        }
        TuyaCloud.post(callback::onSuccess);
    }

    // The avatar becomes the file's URI.
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        if (TuyaCloud.current == null) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.NOT_LOGGED_IN, "Not signed in"));
            return;
        }
        if (!file.isFile()) {
            TuyaCloud.post(() -> callback.onError(TuyaCloud.FILE_NOT_EXIST, "No such file: " + file));
            return;
        }
        TuyaCloud.current.headPic = Uri.fromFile(file).toString();
        TuyaCloud.post(callback::onSuccess);
    }
}

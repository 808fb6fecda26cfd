/*
 * Backs the settings screen. init builds a UserBean from the user logged into the Tuya SDK plus
 * device and media counts from local SQLite helpers, then hands it to SettingView. The goTo
 * methods each open one settings sub-screen through IntentUtils. logout asks for confirmation in a
 * dialog before calling the SDK, and only a successful logout leaves the screen.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.setting.CommitProblemActivity;
import com.melvelio.babymonitor.activity.setting.LanguageSettingActivity;
import com.melvelio.babymonitor.activity.setting.SorfVersionActivity;
import com.melvelio.babymonitor.activity.setting.UseDescAndCommonProblemActivity;
import com.melvelio.babymonitor.activity.setting.UserInfoActivity;
import com.melvelio.babymonitor.activity.setting.UserSafeCenterActivity;
import com.melvelio.babymonitor.activity.setting.YunServiceCenterActivity;
import com.melvelio.babymonitor.activity.user.LoginActivity;
import com.melvelio.babymonitor.bean.UserBean;
import com.melvelio.babymonitor.sqlite.DeviceHelper;
import com.melvelio.babymonitor.sqlite.DeviceMediaHelper;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.SettingView;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class SettingPresenter {

    private SettingView mSettingView;
    Activity mActivity;

    public SettingPresenter(Activity activity, SettingView settingView) {
        this.mActivity = activity;
        this.mSettingView = settingView;
    }

    public void init() {
        // Reads the current user from the SDK; init assumes a user is logged in.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        UserBean userBean = new UserBean();
        // An empty nickname is replaced by the mobile number as the display name.
        userBean.setNickName(user.getNickName().equals("") ? user.getMobile() : user.getNickName());
        userBean.setHeadPic(user.getHeadPic());
        // The counts are filled in before initUserInfo, so the view receives a complete bean.
        loadMediaCount(userBean);
        mSettingView.initUserInfo(userBean);
    }

    private void loadMediaCount(UserBean userBean) {
        // New helpers are created on each call. All three counts are limited to the current user's
        // uid.
        DeviceHelper helper = new DeviceHelper(mActivity);
        DeviceMediaHelper mediaHelper = new DeviceMediaHelper(mActivity);
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        userBean.setDeviceCount(helper.count(uid));
        // media type: 1 = video, 0 = image
        userBean.setVideoCount(mediaHelper.countByUid(uid, 1));
        userBean.setImageCount(mediaHelper.countByUid(uid, 0));
    }

    public void goToUserInfo() {
        IntentUtils.startActivity(mActivity, UserInfoActivity.class);
    }

    public void goToSorfVersion() {
        IntentUtils.startActivity(mActivity, SorfVersionActivity.class);
    }

    public void goToUserSafeCenter() {
        IntentUtils.startActivity(mActivity, UserSafeCenterActivity.class);
    }

    public void goToYunServiceCenter() {
        IntentUtils.startActivity(mActivity, YunServiceCenterActivity.class);
    }

    public void goToLanguageSetting() {
        // 5000 is the request code, so the result returns to this Activity's onActivityResult,
        // which has to check the same number.
        IntentUtils.startActivityforResult(mActivity, LanguageSettingActivity.class, 5000);
    }

    public void goToUseDescAndCommonProblem() {
        IntentUtils.startActivity(mActivity, UseDescAndCommonProblemActivity.class);
    }

    public void goToCommitProblem() {
        IntentUtils.startActivity(mActivity, CommitProblemActivity.class);
    }

    public void logout() {
        // Reuses the delete-dialog layout and replaces its title and message with the logout
        // texts.
        View view = DialogUtils.inflateView(mActivity, R.layout.dialog_delete_view);
        final Dialog dialog = DialogUtils.createDialogFour(view);
        ((TextView) view.findViewById(R.id.tv_hint)).setText(R.string.hint);
        ((TextView) view.findViewById(R.id.text)).setText(UiUtil.getString(R.string.confirm_logout));
        // Cancel only closes the dialog. The SDK logout is requested only when confirm is tapped.
        view.findViewById(R.id.rl_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.rl_confirm).setOnClickListener(v -> {
            TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    dialog.dismiss();
                    // Opens the login screen and finishes this Activity, so Back does not return
                    // to settings.
                    IntentUtils.startActivity(mActivity, LoginActivity.class);
                    mActivity.finish();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // On failure the dialog closes, the SDK's error message is shown as a toast,
                    // and the screen stays as it was.
                    dialog.dismiss();
                    Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

}

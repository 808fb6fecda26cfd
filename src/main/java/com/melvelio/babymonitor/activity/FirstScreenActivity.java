/*
 * Splash screen that fades in its root layout over one second and routes the user once the fade
 * ends. A first-launch flag in the "share_date" preferences sends new installs to the guide
 * screen. Otherwise auto-login is tried only when a saved user profile loads and the Tuya SDK
 * reports a logged-in user. checkToken then checks the stored token with the server, refreshes it
 * when needed, and opens MainActivity or falls back to LoginActivity. Every route calls finish(),
 * so the splash does not stay behind the next screen.
 */
package com.melvelio.babymonitor.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.user.GuideActivity;
import com.melvelio.babymonitor.activity.user.LoginActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.bean.LoginBean;
import com.melvelio.babymonitor.bean.RefreshTokenBean;
import com.melvelio.babymonitor.model.BaseModel;
import com.melvelio.babymonitor.util.Constants;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class FirstScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks on the application-wide object that this start went through the launch page.
        BaseApplication.getApplication().launchViaLaunchPage = true;
    }

    @Override
    public void init() {
        StatusBarUtil.setStatusBarColor(this, R.color.color_00AFB9);

        // Takes the view with id layout from transparent through half to fully opaque. All routing
        // waits for onAnimationEnd, so the 1000 ms duration is the shortest time the splash is
        // shown.
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.layout), "alpha", 0f, 0.5f, 1f);
        animator.setDuration(1000);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Asks for storage write permission with request code 10 when it is missing.
                // Routing below continues at once and does not wait for the user's answer.
                if (!Constants.hasStoragePermission(FirstScreenActivity.this)) {
                    Constants.requestPermission(FirstScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, UiUtil.getString(R.string.prohibit_file_permissions));
                }

                SharedPreferences sharedPreferences = getSharedPreferences("share_date", MODE_PRIVATE);
                //自动登录
                boolean loadData = sharedPreferences.getBoolean("first_launch_app_key", true);
                if (loadData) { //第一次安装
                    //进入到引导页
                    IntentUtils.starToClearTopActivity(FirstScreenActivity.this, GuideActivity.class);
                    finish();
                } else { //非第一次安装
                    // Auto-login needs both a stored profile and a live SDK session. If either is
                    // missing, the user goes to the login screen.
                    if (loadUserInfo(sharedPreferences)) {
                        if(TuyaHomeSdk.getUserInstance().isLogin()) {
                            // The result of updateUserInfo is ignored, and checkToken starts right
                            // away without waiting for it.
                            TuyaHomeSdk.getUserInstance().updateUserInfo(new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {

                                }

                                @Override
                                public void onSuccess() {

                                }
                            });
                            checkToken();
                        } else {
                            IntentUtils.starToClearTopActivity(FirstScreenActivity.this, LoginActivity.class);
                            finish();
                        }
                    } else {
                        IntentUtils.starToClearTopActivity(FirstScreenActivity.this, LoginActivity.class);
                        finish();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Validates application.token through getTokenData, and a failed call sends the user to login.
     * The refresh callback is shared by two paths: a direct call with null, or the real
     * refreshToken reply. Only a non-null reply with code 200 reaches MainActivity, and all other
     * outcomes go to login.
     */
    private void checkToken() {
        BaseApplication application = BaseApplication.getApplication();
        BaseModel baseModel = new BaseModel(null);
        baseModel.getTokenData(application.token, new BaseModel.BaseCallback() {
            @Override
            public void success(BaseBean baseBean) {
                BaseModel.RefreshTokenCallback refreshTokenCallback = new BaseModel.RefreshTokenCallback() {
                    @Override
                    public void success(RefreshTokenBean object) {
                        if (object == null || object.getCode() != 200) {
                            IntentUtils.starToClearTopActivity(FirstScreenActivity.this, LoginActivity.class);
                            finish();
                        } else {
                            Bundle bundle = new Bundle();
                            // Carries the first call's code, not the refresh code. For example,
                            // getTokenData code 0 followed by refresh code 200 opens MainActivity
                            // with 0 under this key.
                            bundle.putInt("guide_refresh_token_result_key", baseBean.getCode());

                            //操作UI需要在主线程执行
                            runOnUiThread(() -> {
                                IntentUtils.starFragmentToActivityForResultAndParams(FirstScreenActivity.this, MainActivity.class, -1, bundle);
                                finish();
                            });
                        }
                    }

                    @Override
                    public void fail(Throwable e) {
                        IntentUtils.starToClearTopActivity(FirstScreenActivity.this, LoginActivity.class);
                        finish();
                    }
                };

                // Codes -1 to -4 skip the refresh and pass a null bean, which the callback treats
                // like a failed refresh and sends to login. Any other code, for example 0, calls
                // refreshToken with the stored refresh token.
                if (baseBean.getCode() == -1 || baseBean.getCode() == -2 || baseBean.getCode() == -3 || baseBean.getCode() == -4) {
                    RefreshTokenBean refreshTokenBean = null;
                    refreshTokenCallback.success(refreshTokenBean);
                } else {
                    baseModel.refreshToken(application.refreshToken, refreshTokenCallback);
                }
            }

            @Override
            public void fail(Throwable e) {
                IntentUtils.starToClearTopActivity(FirstScreenActivity.this, LoginActivity.class);
                finish();
            }
        });
    }

    /**
     * Loads the saved profile JSON into the application's user info. Returns false for a missing
     * or empty string and for any exception while parsing or storing, so bad saved data leads to
     * the login screen rather than a crash.
     */
    private boolean loadUserInfo(SharedPreferences sharedPreferences) {
        try {
            String userInfoJsonString = sharedPreferences.getString("user_info_save_key", "");
            if(TextUtils.isEmpty(userInfoJsonString)) {
                return false;
            }

            Gson gson = new Gson();
            LoginBean.DataBean userInfoBean = gson.fromJson(userInfoJsonString, LoginBean.DataBean.class);
            BaseApplication.getApplication().setUserInfo(userInfoBean);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_first_screen;
    }

    @Override
    public String getTitleText() {
        return null;
    }
}

/*
 * Final screen of account cancellation. As soon as it is set up it asks BaseApplication to cancel
 * push and logs out of the Tuya user session. After that it returns to LoginActivity, either when
 * the user presses back or the back icon, or automatically after three seconds. Every route runs
 * through onBackPressed, which cancels the pending automatic return before it navigates.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.user.LoginActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class CancellationSuccessActivity extends BaseActivity {

    @BindView(R.id.base_toolbar)
    View mBaseToolbar;
    @BindView(R.id.iv_back)
    View mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * This runnable is kept in a field so that the same instance can be passed to removeCallbacks
     * in onBackPressed.
     */
    private final Runnable mAutoBackRunnable = this::onBackPressed;

    @Override
    public int returnContentView() {
        return R.layout.activity_cancellation_success;
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.cancellation_hint);
    }

    @Override
    public void init() {
        setTitle(mTvTitle);
        backUp(mIvBack);
        mBaseToolbar.setBackgroundColor(UiUtil.getColor(R.color.white));
        StatusBarUtil.setStatusBarColor(this, R.color.white);

        // The logout callbacks are empty, so this screen goes on to the login page whether logout
        // succeeds or fails.
        BaseApplication.getApplication().cancelPush();
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {

            }
        });
        // This replaces any click handling that backUp set, so a tap goes through the same
        // onBackPressed path as the timer.
        mIvBack.setOnClickListener(view -> onBackPressed());
        // After 3000 ms the shared handler calls onBackPressed without any user action.
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(mAutoBackRunnable, 3000);
    }

    @Override
    public void onBackPressed() {
        // Removing the pending runnable stops a manual back from being followed by a second
        // navigation when the timer fires.
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mAutoBackRunnable);
        // The login screen is opened with a clear-top start and this one is finished, with no call
        // to super.onBackPressed.
        IntentUtils.starToClearTopActivity(this, LoginActivity.class);
        finish();
    }
}

/*
 * Asks the user to confirm that the device has been reset before going on to AddDeviceActivity. A
 * checkbox guards the next-step button, and the bundle that started this screen is passed on
 * unchanged.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;

public class ResetDeviceActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView       mTvTitle;
    @BindView(R.id.cb_check)
    CheckBox       mCbCheck;
    @BindView(R.id.btn_next_step)
    Button         mBtnNextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.add_device);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_reset_device;
    }

    @Override
    public void init() {
        backUp(mRlBack);
        setTitle(mTvTitle);
    }


    @OnClick(R.id.btn_next_step)
    public void onViewClicked() {
        // Without the confirmation tick, a hint toast is shown and the user stays on this screen.
        if (!mCbCheck.isChecked()) {
            ToastUtil.showToast(this, R.string.please_state_hint, -2);
            return;
        }
        // Forwards the bundle stored under "bundleParms" in this activity's intent, so its
        // parameters reach AddDeviceActivity.
        IntentUtils.startActivityForParms(this, AddDeviceActivity.class, getIntent().getBundleExtra("bundleParms"));
    }
}

/*
 * Shows progress while a new device is being set up on the network, with a countdown, an animated
 * image and state texts. init creates DevicePresenterImp with this activity as its DeviceView,
 * starts observing the setup and starts the countdown. The DeviceView callbacks setCountDown,
 * deviceConfigSuccess and deviceConfigFail update the screen or leave it. Leaving through the back
 * row or the system back key asks for confirmation first, and onDestroy stops the countdown.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.MainActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.DevicePresenterImp;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.view.DeviceView;

public class SearchDeviceActivity extends BaseActivity implements DeviceView {
    @BindView(R.id.tv_count_down)
    TextView mTvcountDown;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.iv_anim)
    ImageView mIvAnim;

    /**
     * Created in init; onDestroy uses it to stop the countdown.
     */
    private DevicePresenterImp mDevicePresenterImp;
    /**
     * Created on first use and reused for each later message.
     */
    private ProgressDialog     mLoadingDialog;

    @Override
    public int returnContentView() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void setSSId(String ssid) {

    }

    @Override
    public String getSSId() {
        return null;
    }

    @Override
    public void setQRCode(Bitmap bitmap) {

    }

    @Override
    public void setPassword(String password) {

    }

    @Override
    public void setPasswordType(boolean isChecked) {

    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public void showNoWifi() {

    }

    @Override
    public void setErrorHint(String errorMsg) {

    }

    public void init() {
        mDevicePresenterImp = new DevicePresenterImp(this, this);
        // Both this call and the countdown below need the presenter created on the line above.
        mDevicePresenterImp.ObserveDeviceNetworkConfig(this);
        mDevicePresenterImp.startCountTime();
        setTitle(R.string.search_device);
        // The image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable) mIvAnim.getBackground();
        anim.start();
    }



    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        // The view argument is never read, which is why onBackPressed can pass null.
        View dialogView = DialogUtils.inflateView(this, R.layout.dialog_delete_view);

        TextView title = dialogView.findViewById(R.id.tv_hint);
        title.setText(R.string.hint);
        TextView textViewContent = dialogView.findViewById(R.id.text);
        textViewContent.setText(R.string.will_stop_add_device);

        Dialog dialog = DialogUtils.createDialogH(dialogView);
        View cancleView = dialogView.findViewById(R.id.rl_cancel);
        cancleView.setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        View confirmView = dialogView.findViewById(R.id.rl_confirm);
        confirmView.setOnClickListener(view12 -> {
            dialog.dismiss();
            Intent intent = new Intent(SearchDeviceActivity.this, MainActivity.class);
            // CLEAR_TOP finishes the screens above an existing MainActivity in the task, so the
            // add-device flow is dropped from the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        // Back shows the same stop-adding confirmation instead of closing the screen at once.
        onClick(null);
    }

    @Override
    public void setCountDown(String countDown) {
        mTvcountDown.setText(countDown);
    }

    @Override
    public void deviceConfigSuccess() {
        // On success the user is taken back to MainActivity with the same CLEAR_TOP flag as the
        // confirmed cancel.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void deviceConfigFail(String errorCode, String errorMsg) {
        // On failure the screen stays open and only its texts change; errorCode and errorMsg are
        // not shown.
        mTvState.setText(R.string.add_device_fail);
        mTvTips.setText(R.string.tips_device_indicator_light_red);
    }

    @Override
    public void showLoadingDialog(String message) {
        if (mLoadingDialog == null)
            mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the window goes away, so it does not outlive the
        // activity.
        hideLoadingDialog();
        super.onDestroy();
        // Stops the countdown that init started.
        mDevicePresenterImp.stopCountTime();
    }
}

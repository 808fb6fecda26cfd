/*
 * Collects a device name, the Wi-Fi network name and its password, and hands each user action to a
 * DevicePresenterImp. The presenter reads the form back through the DeviceView getters and reports
 * through the setters and dialog methods. init creates the presenter, so every path that uses
 * mDevicePresenterImp (clicks, onResume, permission results) relies on init having run first.
 * Wi-Fi status is checked on every resume and again after a matching permission grant. One lazily
 * created progress dialog is shown and hidden on request and dismissed on destroy.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.DevicePresenterImp;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.DeviceView;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener, DeviceView {

    public static final String QR_URL = "qrUrl";

    @BindView(R.id.ed_device_name)
    EditText mEdDeviceName;
    @BindView(R.id.tv_network_name)
    TextView mTvNetwork;
    @BindView(R.id.ed_wifi_password)
    EditText mEdWifiPassword;
    @BindView(R.id.btn_next_step)
    Button mBtnNextStep;
    @BindView(R.id.tv_wifi_status)
    TextView mTvWifiStatus;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.iv_password_status)
    ImageView mIvPasswordStatus;

    /**
     * Null until init runs; all later calls go through this one instance.
     */
    private DevicePresenterImp mDevicePresenterImp;

    /**
     * Created on the first showLoadingDialog call and reused afterwards, so the activity holds at
     * most one progress dialog.
     */
    private ProgressDialog mLoadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int returnContentView() {
        return R.layout.activity_add_device;
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(this,R.string.add_device);
    }

    @Override
    public void init() {
        // The password field starts masked; setPasswordType switches the mode later.
        mEdWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mDevicePresenterImp = new DevicePresenterImp(this, this);
        mDevicePresenterImp.showLocationError();
        backUp(mRlBack);
        setTitle(mTvTitle);
    }

    @OnClick({R.id.btn_next_step, R.id.iv_password_status})
    @Override
    public void onClick(View v) {
        // Only the two ids wired by the binding reach here; any other id falls through and does
        // nothing.
        switch (v.getId()){
            case R.id.btn_next_step:
                mDevicePresenterImp.goNextStep();
                break;
            case R.id.iv_password_status:
                mDevicePresenterImp.hidePassword();//隐藏密码或显示
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once, so the Wi-Fi state is read again each time the
        // screen returns to the front.
        mDevicePresenterImp.checkWifiNetworkStatus();
    }

    @Override
    public String getDeviceName() {
        // Trimmed, so " Cam 1 " reaches the presenter as "Cam 1".
        return mEdDeviceName.getText().toString().trim();
    }

    @Override
    public String getSSId() {
        // The network name is read from the label the presenter filled through setSSId, not from
        // user input.
        return mTvNetwork.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // A null Editable becomes "", so callers such as setPasswordType can call length() without
        // a null check.
        if(mEdWifiPassword.getText() == null){
            return "";
        }
        // Not trimmed, unlike the name and SSID, so leading or trailing spaces reach the presenter
        // as typed.
        return mEdWifiPassword.getText().toString();
    }

    @Override
    public void setPassword(String password) {
        mEdWifiPassword.setText(password);
    }

    @Override
    public void setSSId(String ssid) {
        mTvNetwork.setText(ssid);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setErrorHint(String hint) {
        mTvWifiStatus.setText(hint);
    }

    @Override
    public void showNoWifi() {
        // Clears any password shown for a previous network before showing the no-Wi-Fi message.
        setPassword("");
        mTvWifiStatus.setText(getString(R.string.ty_ez_current_no_wifi));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setPasswordType(boolean mSeePassword) {
        // true pairs the show icon with masked input; false pairs the hide icon with plain visible
        // text. The icon and the input type always change together.
        if (mSeePassword) {
            mIvPasswordStatus.setImageResource(R.mipmap.login_ic_show);
            mEdWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mIvPasswordStatus.setImageResource(R.mipmap.login_ic_hide);
            mEdWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Moves the cursor to the end of the text after the input type changes; with "abc" typed,
        // the selection is set to 3.
        mEdWifiPassword.setSelection(getPassword().length());
    }

    @Override
    public void deviceConfigFail(String errorCode, String errorMsg) {
        // Only the message text is shown; the error code is not displayed.
        ToastUtil.showToast(this, errorMsg, -2);
    }

    @Override
    public void setQRCode(Bitmap bitmap) {}

    @Override
    public void setCountDown(String countDown) {}

    @Override
    public void showLoadingDialog(String content) {
        // Lazy creation means repeated calls reuse one dialog and only replace its message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
        }
        mLoadingDialog.setMessage(content);
        mLoadingDialog.show();
    }
    @Override
    public void hideLoadingDialog() {
        // Safe to call before any dialog was shown; it does nothing then.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void deviceConfigSuccess(){}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks Wi-Fi only for request code 222 with its first result granted. An empty result
        // array skips the check.
        if (requestCode == 222 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mDevicePresenterImp.checkWifiNetworkStatus();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing while the activity's window still exists,
        // before the base teardown runs.
        hideLoadingDialog();
        super.onDestroy();
    }
}

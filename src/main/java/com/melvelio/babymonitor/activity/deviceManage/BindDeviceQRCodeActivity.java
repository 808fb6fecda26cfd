/*
 * Shows a QR code bitmap delivered through setQRCode. init asks the presenter to build the image,
 * and a button tap moves on to device search through the same presenter. Most DeviceView methods
 * are empty or return null on this screen. Only setQRCode and the loading dialog methods act here.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.DevicePresenterImp;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.DeviceView;

public class BindDeviceQRCodeActivity extends BaseActivity implements DeviceView {

    @BindView(R.id.iv_qr)
    ImageView mIvQr;
    @BindView(R.id.btn_hear_the_tone)
    Button mBtnHearTheTone;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Created in init; onClick depends on it.
     */
    private DevicePresenterImp mDevicePresenterImp;

    /**
     * Created lazily and reused, so at most one progress dialog exists per activity.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_bind_device_qrcode;
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(this,R.string.scan_bind);
    }

    @Override
    public void init() {
        backUp(mRlBack);
        setTitle(mTvTitle);
        mDevicePresenterImp = new DevicePresenterImp(this, this);
        // Must run after the presenter is assigned on the line above, since the request goes
        // through it.
        mDevicePresenterImp.makeQrImage();
    }

    @Override
    public void setQRCode(Bitmap bitmap) {
        // Replaces whatever image was shown before with the supplied bitmap.
        mIvQr.setImageBitmap(bitmap);
    }

    @Override
    public void showLoadingDialog(String content) {
        // Repeated calls reuse the dialog and only change its message.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
        }
        mLoadingDialog.setMessage(content);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void deviceConfigSuccess(){}

    @Override
    public String getDeviceName(){
        return null;
    }

    @Override
    public String getSSId(){
        return null;
    }

    @Override
    public String getPassword(){
        return null;
    }

    @Override
    public void setSSId(String ssid){}

    @Override
    public void setPassword(String password){}

    @Override
    public void showNoWifi(){}

    @Override
    public void setPasswordType(boolean mSeePassword){}

    @Override
    public void deviceConfigFail(String errorCode, String errorMsg){}

    @Override
    public void setErrorHint(String hint){}

    @OnClick(R.id.btn_hear_the_tone)
    public void onClick(View v) {
        // Only the button bound in the binding reaches here; other ids are ignored.
        switch (v.getId()) {
            case R.id.btn_hear_the_tone:
                mDevicePresenterImp.goSearchDeviceActivity();
                break;
        }
    }

    @Override
    public void setCountDown(String countDown){}

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing dialog before the base teardown runs.
        hideLoadingDialog();
        super.onDestroy();
    }
}

/*
 * Drives the add-device screens. It checks Wi-Fi, GPS and location permission, validates the
 * device name and SSID, then asks the SDK for an activator token for the home id passed in the
 * launching intent. The token, Wi-Fi password, SSID and device name go to the application's
 * QR-code builder with this object as listener. onQRCodeSuccess opens the QR screen, where
 * makeQrImage draws the code. Configuration results arrive through the application-level observer
 * set up by ObserveDeviceNetworkConfig. A Runnable countdown of 120 one-second ticks opens the
 * failure screen unless stopCountTime cancels it first. DeviceModelImp handles the separate
 * addDevice call and reports back through addDeviceSuccess and addDeviceFail.
 */
package com.melvelio.babymonitor.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.LifecycleOwner;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.deviceManage.BindDeviceQRCodeActivity;
import com.melvelio.babymonitor.activity.deviceManage.SearchDeviceActivity;
import com.melvelio.babymonitor.activity.deviceManage.SearchDeviceFailActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.BaseBean;
import com.melvelio.babymonitor.model.DeviceModelImp;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.NetWorkUtil;
import com.melvelio.babymonitor.util.QRCodeUtil;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.DeviceView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.WiFiUtil;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DevicePresenterImp implements Runnable, DevicePresenter, DeviceModelImp.AddDeviceInterface,
        ITuyaSmartCameraActivatorListener {
    private final DeviceModelImp mDeviceModelImp;
    private BaseActivity mContext;
    private DeviceView mDeviceView;
    public static final String DEVICE_ADD_ERROR_KEY = "device_add_error_key";
    public static final String DEVICE_ADD_ERROR_CODE_KEY = "device_add_error_code_key";
    public static final String TAG = "DevicePresenter";
    public static final int PRIVATE_CODE = 1315;
    private final int REQUEST_CODE = 1024;
    public static final int CODE_FOR_LOCATION_PERMISSION = 222;
    /**
     * Set after the first 5 GHz warning, so the next goNextStep goes ahead even with the same
     * SSID.
     */
    private boolean wifi5GWarning;
    /**
     * True while the password is hidden; hidePassword flips it.
     */
    private boolean mIsHide = true;
    /**
     * Ticks elapsed in the countdown; run stops rescheduling once it reaches 120.
     */
    private int mCountTime;
    /**
     * -1 means no home id came with the intent, and getToken then refuses to run.
     */
    private long mCurrentHomeId = -1;

    public DevicePresenterImp(BaseActivity context, DeviceView deviceView) {
        mDeviceView = deviceView;
        mContext = context;
        mDeviceModelImp = new DeviceModelImp();
        // The home id is read from the "bundleParms" bundle under "add_device_home_key". Without
        // that bundle it stays -1. If the bundle exists but lacks the key, getLong gives 0, not
        // -1.
        if (context.getIntent() != null) {
            Bundle bundle = context.getIntent().getBundleExtra("bundleParms");
            if (bundle != null) {
                mCurrentHomeId = bundle.getLong("add_device_home_key");
            }
        }
    }

    /**
     * Requests fine location only when the SSID field is still empty, Wi-Fi is on and GPS is on.
     * Each failing check returns early, and the GPS check also shows its own toast.
     */
    public void showLocationError() {
        if (!TextUtils.isEmpty(mDeviceView.getSSId())) return;
        if (isWifiDisabled()) return;
        if (!checkSystemGPSLocation()) return;
        checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, CODE_FOR_LOCATION_PERMISSION);
    }

    public void ObserveDeviceNetworkConfig(LifecycleOwner owner) {
        BaseApplication.getApplication().deviceNetworkConfigObserve(owner, (deviceNetworkConfigResult) -> {
            if (deviceNetworkConfigResult.devResp != null) {
                mDeviceView.deviceConfigSuccess();
            } else {
                mDeviceView.hideLoadingDialog();
                Log.e(TAG, "ObserveDeviceNetworkConfig onError: " + deviceNetworkConfigResult.errorCode + "   errorMsg" + deviceNetworkConfigResult.error);
                // The loading dialog closes at once, but the failure is reported to the view and
                // the failure screen opened only after a 3000 ms delay.
                UiUtil.Singleton.INSTANCE.getHandler().postDelayed(() -> {
                    mDeviceView.deviceConfigFail(deviceNetworkConfigResult.errorCode, deviceNetworkConfigResult.error);
                    goSearchDeviceFailActivity(deviceNetworkConfigResult.errorCode, deviceNetworkConfigResult.error);
                }, 3000);
            }
        });
    }


    public void makeQrImage() {
        Intent intent = mContext.getIntent();
        Bundle arguments = intent.getExtras();
        // Reads the "qrUrl" extra under the same key that onQRCodeSuccess bundles, and draws a 600
        // by 600 pixel code in color_404E74.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(arguments.getString("qrUrl"), 600, 600, "UTF-8",
                "L", "1", UiUtil.getColor(R.color.color_404E74), 0);
        mDeviceView.setQRCode(bitmap);
    }

    public void hidePassword() {
        // Passes the flag's new value before storing it: starting from hidden (true), the first
        // call passes false and leaves mIsHide false.
        mDeviceView.setPasswordType(!mIsHide);
        mIsHide = !mIsHide;
    }

    public boolean checkSystemGPSLocation() {
        final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean hasGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!hasGPS) {
            ToastUtil.showToast(mContext, R.string.ty_notify_location_setup, -2);
        }
        return hasGPS;
    }


    public void checkWifiNetworkStatus() {
        if (NetWorkUtil.isNetworkConnected(mContext)) {
            // An SSID already in the field is kept; only an empty field is filled from the current
            // connection.
            if (!TextUtils.isEmpty(mDeviceView.getSSId())) return;
            String ssid = WiFiUtil.getCurrentSSID(mContext);
            // Android reports "<unknown ssid>" when it cannot read the name, so that value counts
            // as no Wi-Fi, just like an empty one.
            if (!TextUtils.isEmpty(ssid) && !ssid.equals("<unknown ssid>")) {
                mDeviceView.setSSId(ssid);
                mDeviceView.setErrorHint("");
                return;
            }
        }
        // Reached when there is no network connection, or no readable SSID while the field is
        // empty.
        mDeviceView.showNoWifi();
    }

    public static boolean is5GHz(String ssid, Context context) {
        boolean fiveWi;
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        // With connection info on API 21 or later, the frequency in MHz decides: 5180 gives true,
        // 2437 gives false. Otherwise the SSID ending in "5G" in any case decides, e.g. "Home-5g"
        // gives true.
        if(null!=wi&&Build.VERSION.SDK_INT>=21){
            int fre = wi.getFrequency();
            fiveWi = fre > 4900 && fre < 5900;
        }else{
            fiveWi = ssid.toUpperCase().endsWith("5G");
        }
        return fiveWi;
    }

    public boolean checkSinglePermission(String permission, int privateCode) {
        //大于6.0才需要检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns false right after asking; the answer arrives later at the activity's
            // onRequestPermissionsResult with privateCode.
            if (!hasPermission(permission)) {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{permission},
                        privateCode);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }


    public boolean hasPermission(String permission) {
        //这里targetSdkVersion不能使用Build.VERSION_CODES.M来判断,因为当在23以上版本运行的时候Build.VERSION_CODES就是23了
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            // If the package lookup fails, targetSdkVersion stays 0 and the PermissionChecker
            // branch below is used.
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //这个api是6.0开始才有的 所以6.0一下直接返回true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        boolean result = false;
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            //targetSdk>=23使用官方推荐的方式判断
            result = ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            //targetSdk<23使用如下方式判断
            result = PermissionChecker.checkSelfPermission(mContext, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
        return result;
    }

    private boolean isWifiDisabled() {

        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager counts as Wi-Fi enabled, so showLocationError does not stop on it.
        if (wifiManager != null) {
            return !wifiManager.isWifiEnabled();
        }
        return false;
    }

    @Override
    public void addDevice(String gwId, String name, String roomId) {
        mDeviceView.showLoading();
        // This presenter is the AddDeviceInterface callback, and both outcomes hide the loading
        // state.
        mDeviceModelImp.addDevice(gwId, name, roomId, this);
    }

    @Override
    public void addDeviceSuccess(BaseBean baseBean) {
        mDeviceView.hideLoading();
    }

    @Override
    public void addDeviceFail(Throwable throwable) {
        mDeviceView.hideLoading();
        Log.e(TAG, "addDevice onError", throwable);
        ToastUtil.showToast(mContext, throwable.getMessage(), -2);
    }

    @Override
    public void onActiveSuccess(DeviceBean deviceBean) {

    }

    public void getToken() {
        // Without a home id no token is requested and the user sees nothing; only a log line is
        // written.
        if (mCurrentHomeId == -1) {
            Log.e(TAG, "getToken: error --> 缺少家庭ID");
            return;
        }
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(mCurrentHomeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                mDeviceView.hideLoadingDialog();
                // Passes this object as listener, so the next result arrives at onQRCodeSuccess or
                // onError below.
                BaseApplication.getApplication().getDeviceNetworkConfigQRCode(token, mDeviceView.getPassword(), mDeviceView.getSSId(),
                        mDeviceView.getDeviceName(), DevicePresenterImp.this);
            }

            @Override
            public void onFailure(String s, String s1) {
                mDeviceView.hideLoadingDialog();
                ToastUtil.showToast(mContext, s1, -2);
                L.e("QrCodeConfigActivity", s);
            }
        });
    }


    public void goSearchDeviceActivity() {
        Intent intent = new Intent(mContext, SearchDeviceActivity.class);
        mContext.startActivity(intent);
    }

    public void goSearchDeviceFailActivity(String errorCode, String error) {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_ADD_ERROR_KEY, error);
        bundle.putString(DEVICE_ADD_ERROR_CODE_KEY, errorCode);
        IntentUtils.startActivity(mContext, bundle, -1, SearchDeviceFailActivity.class);
    }

    public void goNextStep() {
        // Checks run in this order, and the first failure toasts and returns: empty name, name
        // over 18 characters, no network or no current SSID, then the 5 GHz warning.
        if (TextUtils.isEmpty(mDeviceView.getDeviceName())) {
            ToastUtil.showToast(mContext, R.string.please_device_name, -2);
            return;
        }

        if (mDeviceView.getDeviceName().length() > 18) {
            ToastUtil.showToast(mContext, R.string.please_input_1_18_device_name, -2);
            return;
        }
        String ssID = WiFiUtil.getCurrentSSID(mContext);
        if (!NetworkUtil.isNetworkAvailable(mContext) || TextUtils.isEmpty(ssID)) {
            ToastUtil.showToast(mContext, R.string.connect_phone_to_network, -2);
            return;
        }

        // An SSID field containing "5g" or "5G" blocks only the first attempt. For example,
        // "Home_5G" shows the toast once, and a second tap goes on to getToken.
        if (mDeviceView.getSSId().contains("5g") || mDeviceView.getSSId().contains("5G")) {
            if (!wifi5GWarning) {
                //请先暂时使用连接2.4GHz的Wi-Fi
                wifi5GWarning = true;
                ToastUtil.showToast(mContext, R.string.ez_not_support_5G, -2);
                return;
            }
        }

        getToken();

    }


    @Override
    public void onQRCodeSuccess(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("qrUrl", url);
        // Sends the URL under "qrUrl", the key makeQrImage reads, with REQUEST_CODE 1024 tagging
        // the result.
        IntentUtils.startActivity(mContext, bundle, REQUEST_CODE, BindDeviceQRCodeActivity.class);
    }


    @Override
    public void onError(String errorCode, String errorMsg) {
        // Only hides the dialog and logs; unlike the observer's failure path, no failure screen is
        // opened here.
        mDeviceView.hideLoadingDialog();
        Log.e(TAG, "onError: " + errorCode + "   errorMsg" + errorMsg);
    }

    public void startCountTime() {
        // The first tick runs one second after this call, and run then keeps reposting itself.
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
    }

    public void stopCountTime() {
        // Removes the pending tick, freezing the countdown at its current count.
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(this);
    }

    @Override
    public void run() {
        // At 120 the failure screen opens with an empty code and message, and no new tick is
        // posted.
        if (mCountTime == 120) {
            goSearchDeviceFailActivity("", "");
            return;
        }
        // Reposts before counting. The first run moves mCountTime from 0 to 1 and shows (120 - 1)
        // * 1000 = 119000 ms remaining. The 120th run shows 0, and the run after it opens the
        // failure screen.
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 1000);
        mCountTime++;
        String s = DateFormatUtils.timeFormatToMinute((120 - mCountTime) * 1000);
        mDeviceView.setCountDown(s);
    }
}

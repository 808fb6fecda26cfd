/*
 * Acts as a pass-through entry screen. It asks for storage permission when it is missing, then
 * opens the main screen if the TuyaHomeSdk user is logged in, or the login screen otherwise. It
 * finishes itself so back does not return here.
 */
package com.melvelio.babymonitor.activity;

import android.Manifest;
import android.os.Bundle;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.user.LoginActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.Constants;
import com.melvelio.babymonitor.util.IntentUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class GuidePageActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_guide_page;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void init() {

        if (!Constants.hasStoragePermission(this)){
            // Request code 10 is passed along, but the redirect below runs at once without waiting
            // for the permission answer.
            Constants.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
        }

        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            IntentUtils.startActivity(this, MainActivity.class);
        } else {
            IntentUtils.startActivity(this, LoginActivity.class);
        }
        finish();
    }
}

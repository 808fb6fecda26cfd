/*
 * Shows the splash layout for a notification click delivered through the Umeng base class. It only
 * logs the intent's extras and its "body" string and opens no other screen.
 */
package com.melvelio.babymonitor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.LogUtils;
import com.umeng.message.UmengNotifyClickActivity;

public class MfrMessageActivity extends UmengNotifyClickActivity {

    private static final String TAG = MfrMessageActivity.class.getSimpleName();

    //此类用于接受vivo、oppo、小米、华为等厂商的消息推送

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            LogUtils.d(TAG, "bundle: "+bundle);
        }
        // When the intent has no "body" extra, getStringExtra returns null and the log shows null.
        String body = intent.getStringExtra("body");
        LogUtils.d(TAG, "body: "+body);
    }
}

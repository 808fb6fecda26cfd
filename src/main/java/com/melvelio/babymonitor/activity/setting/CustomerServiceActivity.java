/*
 * Customer service screen that offers two ways to reach support: a web chat page opened through a
 * view intent, and the phone dialer with the service number filled in.
 */
package com.melvelio.babymonitor.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;

public class CustomerServiceActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void init() {
        backUp(mIvBack);
        mTvTitle.setText(R.string.customer_service_title);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
    }

    /**
     * Takes a View so it has the shape of a layout click handler; ACTION_VIEW with an https URI
     * lets the system choose an app to open the page.
     */
    public void goToWechatService(View view){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri weChatserviceIdentifier = Uri.parse("https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER");
        intent.setData(weChatserviceIdentifier);
        startActivity(intent);
    }

    public void makeCall(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number from resources after the tel: scheme;
        // the user still has to press call.
        intent.setData(Uri.parse("tel:" + UiUtil.getString(R.string.customer_service_number)));
        startActivity(intent);
    }
}

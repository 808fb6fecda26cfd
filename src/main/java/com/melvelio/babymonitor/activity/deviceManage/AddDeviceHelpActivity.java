/*
 * Shows a fixed help page about adding a device. The layout comes from returnContentView and the
 * title text from getTitleText. init wires the back view and title through BaseActivity's backUp
 * and setTitle. After the base onCreate has run, onCreate turns the status bar and the included
 * header view white.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;

/**
 * 添加设备的帮助说明
 */
public class AddDeviceHelpActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    View mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.include)
    View mInclude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mInclude.setBackgroundColor(UiUtil.getColor(R.color.white));
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_add_device_help;
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.add_device_help);
    }

    @Override
    public void init() {
        backUp(mIvBack);
        setTitle(mTvTitle);
    }
}

/*
 * Screen that shows the activity_sofr_version layout under a title taken from the soft_version
 * string. It keeps no state of its own. init only hands the back control to backUp and the title
 * view to setTitle, and getTitleText supplies the text.
 */
package com.melvelio.babymonitor.activity.setting;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.UiUtil;

public class SorfVersionActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.soft_version);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_sofr_version;
    }

    @Override
    public void init() {
        backUp(mRlBack);
        setTitle(mTvTitle);
    }
}

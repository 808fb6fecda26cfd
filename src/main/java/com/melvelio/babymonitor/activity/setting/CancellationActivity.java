/*
 * First step of account cancellation: it shows the cancellation text for the logged-in user and
 * moves on to the verification screen. init sets the title, back button and white bars. It then
 * fills the text with the email stored in BaseApplication's user info, or with the phone number
 * when that email is empty. Pressing btn_commit opens CancellationVerifyActivity.
 */
package com.melvelio.babymonitor.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.bean.LoginBean;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;

public class CancellationActivity extends BaseActivity {

    @BindView(R.id.base_toolbar)
    View mBaseToolbar;
    @BindView(R.id.iv_back)
    View mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_context)
    TextView mTvContext;

    @Override
    public int returnContentView() {
        return R.layout.activity_cancellation;
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.cancellation_hint);
    }

    @Override
    public void init() {
        setTitle(mTvTitle);
        backUp(mIvBack);
        // The toolbar and status bar are both set to white here.
        mBaseToolbar.setBackgroundColor(UiUtil.getColor(R.color.white));
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        LoginBean.DataBean userInfo = BaseApplication.getApplication().getUserInfo();
        // The account's email is used, or its phone number when getEmail() is null or "". An
        // account with only a phone number therefore sees its number in the text.
        String str = String.format(UiUtil.getString(R.string.cancellation_hint_context),
                TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getPhoneNumber() : userInfo.getEmail());
        mTvContext.setText(str);
    }


    @OnClick(R.id.btn_commit)
    public void nextStep(View v) {
        // This opens the verification step without finishing this screen.
        IntentUtils.startActivity(this, CancellationVerifyActivity.class);
    }


}

/*
 * Screen for entering a new password twice and submitting it. init masks both fields, records in
 * each eye icon's tag that its field starts hidden, and creates the presenter. The confirm button
 * hands off to the presenter, which can read the two entries through the getters and report
 * problems through showErrorInfo. The two eye rows each toggle one field between masked and plain
 * text. updatePasswrodDone moves on to the safety center screen.
 */
package com.melvelio.babymonitor.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.UserSafeConterPresenter;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.view.UserSafeCenterView;

public class UpdatePasswordActivity extends BaseActivity implements UserSafeCenterView{

    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_again_password)
    EditText mEtAgainPassword;
    @BindView(R.id.iv_show)
    ImageView mIvShow;
    @BindView(R.id.iv_new_show)
    ImageView mIvNewShow;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_error_hint)
    TextView mTvErrorHint;
    private UserSafeConterPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        // No title text is returned, and init never calls setTitle on this screen.
        return null;
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_update_password;
    }

    @Override
    public void init() {
        // Both flags are combined: the text class together with the password variation masks the
        // characters.
        mEtPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);
        mEtAgainPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);
        backUp(mRlBack);
        // Each Boolean tag tracks whether its field currently shows plain text. switchPasswordType
        // casts the tag, so it must be set here before the first tap.
        mIvShow.setTag(false);
        mIvNewShow.setTag(false);
        mPresenter = new UserSafeConterPresenter(this,this);
    }


    @OnClick({R.id.btn_confirm_update, R.id.rl_new_show, R.id.rl_show})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm_update:
                mPresenter.confirmUpdatePassword();
                break;
            case R.id.rl_new_show:
                switchPasswordType(mEtAgainPassword,mIvNewShow);
                break;
            case R.id.rl_show:
                switchPasswordType(mEtPassword,mIvShow);
                break;
        }
    }

    private void switchPasswordType(EditText editText, ImageView imageView) {
        // The tag is flipped first, then the branch applies the state for the old value. For
        // example, a tag of true (shown) becomes false, and the field switches back to masked with
        // the hide icon.
        boolean show = (boolean) imageView.getTag();
        imageView.setTag(!show);
        if (show){
            imageView.setImageResource(R.mipmap.login_ic_hide);
            editText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);
        }else {
            imageView.setImageResource(R.mipmap.login_ic_show);
            editText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|EditorInfo.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void showErrorInfo(String msg) {
        mTvErrorHint.setText(msg);
    }

    @Override
    public String getInputPassword() {
        // Surrounding spaces are trimmed, so "  abc " is returned as "abc".
        return mEtPassword.getText().toString().trim();
    }

    @Override
    public String getInputAgainPassword() {
        return mEtAgainPassword.getText().toString().trim();
    }

    /**
     * The countdown, account, phone, code and not-received callbacks belong to the verification
     * step. Here they do nothing, and getVerificationCode returns null.
     */
    @Override
    public void setCountDown(int countDown) {

    }

    @Override
    public void setAccount(String account) {

    }

    @Override
    public void setBindPhone(String phone) {

    }

    @Override
    public String getVerificationCode() {
        return null;
    }

    @Override
    public void updatePasswrodDone() {
        // Once the update is finished, UserSafeCenterActivity is started through IntentUtils.
        IntentUtils.starToClearTopActivity(this,UserSafeCenterActivity.class);
    }

    @Override
    public void notGetVerificationCode(boolean noReceive) {

    }
}

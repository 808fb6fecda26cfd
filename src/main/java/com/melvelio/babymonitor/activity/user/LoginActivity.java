/*
 * Drives the login screen. It binds the user name, password, two check boxes and agreement text,
 * and exposes them through the LoginView methods. LoginPresenterImp, built in init with this
 * activity, reads input and pushes state back through those methods. init limits the user name to
 * letters and digits, empties the password whenever the user name is cleared, and turns the
 * service agreement and privacy clause into tappable links. Taps arrive in onViewClicked, which
 * hands login and password visibility to the presenter and opens the register and forgot-password
 * screens. showAgreementDialog asks for consent: agree reports to the presenter, and disagree
 * closes this screen.
 */
package com.melvelio.babymonitor.activity.user;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.LoginPresenterImp;
import com.melvelio.babymonitor.presenter.UseDescAndCommonProblemPresenter;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.LoginView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements LoginView {
    @BindView(R.id.et_user)EditText mEtUser;
    @BindView(R.id.et_password)EditText mEtPassword;
    @BindView(R.id.checkBox)CheckBox mCheckBox;
    @BindView(R.id.btn_login)Button mBtnLogin;
    @BindView(R.id.rl_register)RelativeLayout mRlRegister;
    @BindView(R.id.rl_forget_password)RelativeLayout mRlForgetPassword;
    @BindView(R.id.checkBox2)CheckBox mCheckBox2;
    @BindView(R.id.rl_hide)RelativeLayout rlHide;
    @BindView(R.id.iv_state)ImageView mIvState;
    @BindView(R.id.tv_warn)TextView mTvWarn;
    @BindView(R.id.textView6)TextView mTextView6;

    /**
     * Created in init. Every presenter call in this class goes through it, so init must run before
     * any click or the agreement dialog can use it.
     */
    private LoginPresenterImp mPresenterImp;
    /**
     * Used only through goToWebByIndex. Index 0 opens the service agreement and index 1 opens the
     * privacy clause, in both the inline text and the dialog.
     */
    private UseDescAndCommonProblemPresenter mUDACPPresenter;

    private final String TAG = "LoginActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // The password starts hidden, which is the same input type and state that
        // setPasswordType(true) sets later.
        mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mUDACPPresenter = new UseDescAndCommonProblemPresenter();
        mPresenterImp = new LoginPresenterImp(this,this);
        mPresenterImp.initUser();

        //通过正则表达式添加一个用户名字符过滤器
        Pattern pattern = Pattern.compile("[a-zA-Z0-9]");
        // A filter keeps the inserted text when it returns null and drops it when it returns "".
        // matches() tests the whole inserted text against a single character. A typed "a" is kept,
        // while "_" and a two-character paste such as "ab" are dropped entirely. setFilters
        // replaces any filters the field already had.
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                return matcher.matches() ? null : "";
            }
        }};
        mEtUser.setFilters(filters);
        mEtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the user name also empties the password, so a password never stays
                // behind without an account name.
                if (s==null||s.length()==0){
                    mEtPassword.setText("");
                }
            }
        });

        // Builds the text as: read-and-accept prefix, service agreement, a space, then the privacy
        // clause. Each link span is measured right after its own append.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(UiUtil.getString(R.string.me_read_and_accept));
        String server_agreement = UiUtil.getString(R.string.soft_service_agreement);
        String private_clause = UiUtil.getString(R.string.soft_privacy_clause);
        builder.append(server_agreement);
        // The span runs from length minus the agreement length up to length. For example, a
        // 10-character prefix and a 6-character agreement give a span of 10 to 16.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mUDACPPresenter.goToWebByIndex(LoginActivity.this,0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(UiUtil.getColor(R.color.color_489CC1));
                ds.setUnderlineText(false);
            }
        },builder.length()-server_agreement.length(),builder.length(),0);
        // The space keeps the two link ranges apart, so a tap at their border hits only one link.
        builder.append(' ');
        builder.append(private_clause);
        // Same measuring trick, taken after the second append, so the span covers exactly the
        // privacy clause at the end.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mUDACPPresenter.goToWebByIndex(LoginActivity.this,1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(UiUtil.getColor(R.color.color_489CC1));
                ds.setUnderlineText(false);
            }
        },builder.length()-private_clause.length(),builder.length(),0);
        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // hides the tap flash on the links.
        mTextView6.setHighlightColor(Color.TRANSPARENT);
        mTextView6.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView6.setText(builder);
    }

    @Override
    public void showAgreementDialog() {
        // Reuses a generic two-button layout and relabels its buttons as agree and disagree. This
        // assumes the first child of each button row is a TextView.
        View view = DialogUtils.inflateView(this, R.layout.dialog_delete_view);
        RelativeLayout cofinm = view.findViewById(R.id.rl_confirm);
        ((TextView)cofinm.getChildAt(0)).setText(UiUtil.getString(R.string.agree));
        RelativeLayout cancel = view.findViewById(R.id.rl_cancel);
        ((TextView)cancel.getChildAt(0)).setText(UiUtil.getString(R.string.disagree));
        Dialog dialog = DialogUtils.createDialogH(view);
        TextView tv_text = view.findViewById(R.id.text);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        tv_hint.setText(UiUtil.getString(R.string.agreement_title));

        String server = UiUtil.getString(R.string.soft_service_agreement);
        String privacy= UiUtil.getString(R.string.soft_privacy_clause);
        // Inserts both names, joined by a space, into agreement_hint. The spans are then placed
        // with indexOf, so each name must appear in the formatted text, and only its first
        // occurrence becomes a link.
        String format = String.format(UiUtil.getString(R.string.agreement_hint), server+" "+privacy);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(format);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mUDACPPresenter.goToWebByIndex(LoginActivity.this,0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(UiUtil.getColor(R.color.color_489CC1));
                ds.setUnderlineText(false);
            }
        },format.indexOf(server),format.indexOf(server)+server.length(),0);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mUDACPPresenter.goToWebByIndex(LoginActivity.this,1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(UiUtil.getColor(R.color.color_489CC1));
                ds.setUnderlineText(false);
            }
        },format.indexOf(privacy),format.indexOf(privacy)+privacy.length(),0);


        tv_text.setGravity(Gravity.START);
        tv_text.setHighlightColor(Color.TRANSPARENT);
        tv_text.setMovementMethod(LinkMovementMethod.getInstance());
        tv_text.setText(builder);
        // Agreement is reported to the presenter before the dialog closes.
        cofinm.setOnClickListener(v->{
            mPresenterImp.agreementAgree();
            dialog.dismiss();
        });
        cancel.setOnClickListener(v->{
            // The dialog is dismissed before the activity is finished.
            dialog.dismiss();
            finish();
        });
    }

    @Override
    public void inputError(String msg) {
        // Validation messages replace the text of the warning view and are never cleared here.
        mTvWarn.setText(msg);
    }

    @Override
    public boolean haveAgreement() {
        // Consent is read from checkBox2. mCheckBox is the separate keep-password box.
        return mCheckBox2.isChecked();
    }

    @Override
    public void setHaveAgreement(boolean state) {
        mCheckBox2.setChecked(state);
    }

    @Override
    public String getPassword() {
        // Trimmed, so leading and trailing spaces never reach the presenter.
        return mEtPassword.getText().toString().trim();
    }

    @Override
    public String getUserName() {
        return mEtUser.getText().toString().trim();
    }

    @Override
    public void setCountry(String countryNuber, String value) {
    }

    @Override
    public void setPasswordType(boolean show) {
        // show=true selects the hidden password type with the show icon. false selects the
        // visible-password type with the hide icon.
        if (show){
            mIvState.setImageResource(R.mipmap.login_ic_show);
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }else {
            mIvState.setImageResource(R.mipmap.login_ic_hide);
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Moves the cursor to the end of the trimmed text after the input type changes.
        mEtPassword.setSelection(getPassword().length());
    }

    @Override
    public boolean getKeepPasswordState() {
        return mCheckBox.isChecked();
    }

    @Override
    public void setUsername(String username) {
        mEtUser.setText(username);
    }

    @Override
    public void setPassword(String password) {
        mEtPassword.setText(password);
    }

    @Override
    public void setPasswordState(boolean isKeepPassord) {
        mCheckBox.setChecked(isKeepPassord);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_login;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @OnClick({R.id.rl_hide, R.id.rl_register, R.id.rl_forget_password, R.id.btn_login})
    public void onViewClicked(View view) {
        // Four bound views share this handler and are told apart by id.
        switch (view.getId()) {
            case R.id.rl_hide:
                mPresenterImp.hidePassword();
                break;
            case R.id.rl_register:
                IntentUtils.startActivity(this,RegisterActivity.class);
                break;
            case R.id.rl_forget_password:
                IntentUtils.startActivity(this,ForgetPasswordActivity.class);
                break;
            case R.id.btn_login:
                mPresenterImp.login();
                break;
        }
    }

    @Override
    public void showDialog(String msg) {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void onError(int code, String msg) {

    }
}

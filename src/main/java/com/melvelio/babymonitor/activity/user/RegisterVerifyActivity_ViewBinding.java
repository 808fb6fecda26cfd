/*
 * Binds RegisterVerifyActivity's six view fields and routes clicks from the resend button, the
 * country label and the register button to its onViewClicked; unbind reverses all of it. The three
 * clickable views are also held in view7f090090, view7f09045a and view7f09008f so unbind can
 * remove their listeners after the activity's fields are nulled. The register button gets only a
 * click binding and no field.
 */
package com.melvelio.babymonitor.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class RegisterVerifyActivity_ViewBinding implements Unbinder {
    private RegisterVerifyActivity target;
    private View view7f090090;
    private View view7f09045a;
    private View view7f09008f;

    @UiThread
    public RegisterVerifyActivity_ViewBinding(RegisterVerifyActivity target) {
        // Uses the window's decor view as the root under which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterVerifyActivity_ViewBinding(final RegisterVerifyActivity target, View source) {
        this.target = target;

        View view;
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
        // findRequiredView followed by castView is used here instead of findRequiredViewAsType
        // because the same view also needs a listener; the description names both the field and
        // the method for error messages.
        view = Utils.findRequiredView(source, R.id.btn_resend, "field 'mBtnResend' and method 'onViewClicked'");
        target.mBtnResend = Utils.castView(view, R.id.btn_resend, "field 'mBtnResend'", Button.class);
        view7f090090 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvResendTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_resend_time_out, "field 'mTvResendTimeOut'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_country, "field 'mTvCountry' and method 'onViewClicked'");
        target.mTvCountry = Utils.castView(view, R.id.tv_country, "field 'mTvCountry'", TextView.class);
        view7f09045a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Only a listener is attached, since the activity keeps no field for the register button.
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
        view7f09008f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterVerifyActivity target = this.target;
        // Throws on a second unbind, because target is cleared just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvBack = null;
        target.mEtVerify = null;
        target.mEtEmail = null;
        target.mBtnResend = null;
        target.mTvResendTimeOut = null;
        target.mTvCountry = null;
        // Listeners are removed through the held views rather than the activity fields, which are
        // already null at this point.
        view7f090090.setOnClickListener(null);
        view7f090090 = null;
        view7f09045a.setOnClickListener(null);
        view7f09045a = null;
        view7f09008f.setOnClickListener(null);
        view7f09008f = null;
    }
}

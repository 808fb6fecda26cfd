/*
 * Binds BindPhoneActivity's fields to the views in its layout and sends clicks on the country
 * prefix, resend and register views to onViewClicked. The one-argument constructor looks up views
 * in the window's decor view, so it needs the content view to be set already. Each required lookup
 * throws on a missing id or wrong type. unbind clears the fields first and then detaches the three
 * listeners; a second call throws.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    /**
     * These three views are kept only so that unbind can remove their click listeners later.
     */
    private View tvCountryNumberView;
    private View btnResendView;
    private View btnRegisterView;

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        // The country prefix label is both a field and a click target, so the same view is cast to
        // TextView and also given a listener.
        view = Utils.findRequiredView(source, R.id.tv_country_number, "field 'mTvCountryNumber' and method 'onViewClicked'");
        target.mTvCountryNumber = Utils.castView(view, R.id.tv_country_number, "field 'mTvCountryNumber'", TextView.class);
        tvCountryNumberView = view;
        // The debouncing listener drops rapid repeat taps before onViewClicked runs, and the
        // activity then applies its own UiUtil.doubleClick gate.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_resend, "field 'mBtnResend' and method 'onViewClicked'");
        target.mBtnResend = Utils.castView(view, R.id.btn_resend, "field 'mBtnResend'", Button.class);
        btnResendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvResendTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_resend_time_out, "field 'mTvResendTimeOut'", TextView.class);
        // btn_register is wired only as a click target and has no matching field on the activity.
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // target is nulled before anything else is cleared, so the second call finds null and
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mEtPhone = null;
        target.mTvCountryNumber = null;
        target.mEtVerify = null;
        target.mBtnResend = null;
        target.mTvResendTimeOut = null;

        // Setting each listener to null breaks the anonymous listener's hold on the activity.
        tvCountryNumberView.setOnClickListener(null);
        tvCountryNumberView = null;
        btnResendView.setOnClickListener(null);
        btnResendView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
    }
}

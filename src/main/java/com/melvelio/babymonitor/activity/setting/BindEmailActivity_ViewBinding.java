/*
 * Connects BindEmailActivity's annotated fields to the views in its layout and sends clicks on the
 * resend and register buttons to onViewClicked. The one-argument constructor searches the window's
 * decor view, so the content view must already be set. Each required lookup throws if the id is
 * missing or the view has the wrong type. unbind clears the fields and listeners, and it can run
 * only once.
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

public class BindEmailActivity_ViewBinding implements Unbinder {
    private BindEmailActivity target;

    /**
     * These two references are kept only so that unbind can detach the listeners it installed.
     */
    private View btnResendView;
    private View btnRegisterView;

    public BindEmailActivity_ViewBinding(BindEmailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindEmailActivity_ViewBinding(final BindEmailActivity target, View source) {
        this.target = target;

        View view;
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
        target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
        // btn_resend is both a field and a click target, so it is looked up once and the same view
        // is cast and given a listener.
        view = Utils.findRequiredView(source, R.id.btn_resend, "field 'mBtnResend' and method 'onViewClicked'");
        target.mBtnResend = Utils.castView(view, R.id.btn_resend, "field 'mBtnResend'", Button.class);
        btnResendView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, and only then
        // calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvResendTimeOut = Utils.findRequiredViewAsType(source, R.id.tv_resend_time_out, "field 'mTvResendTimeOut'", TextView.class);
        // The register button has no field on the activity; only its click listener is wired.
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
        BindEmailActivity target = this.target;
        // A second unbind throws here, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mEtEmail = null;
        target.mEtVerify = null;
        target.mBtnResend = null;
        target.mTvResendTimeOut = null;

        // Removing the listeners drops the anonymous classes' references to the activity, so the
        // views no longer keep it reachable.
        btnResendView.setOnClickListener(null);
        btnResendView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
    }
}

/*
 * Connects VerificationCodeActivity to its layout. Each view is looked up by id and stored in the
 * activity's fields, and the resend and next-step buttons get listeners that call onViewClicked.
 * unbind clears the fields and listeners and may run only once. The activity's init adds a text
 * watcher to the code widget, so this binding has to be done before init runs.
 */
package com.melvelio.babymonitor.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.VerificationView;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  private View viewBtnAgainSend;

  private View viewBtnNextStep;

  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity target) {
    // The one-argument form binds against the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvNotVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_not_verification_code, "field 'mTvNotVerificationCode'", TextView.class);
    // Both buttons are also held in fields so that unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.btn_again_send, "field 'mBtnAgainSend' and method 'onViewClicked'");
    target.mBtnAgainSend = Utils.castView(view, R.id.btn_again_send, "field 'mBtnAgainSend'", Button.class);
    viewBtnAgainSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAgainSend = Utils.findRequiredViewAsType(source, R.id.tv_again_send, "field 'mTvAgainSend'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mBtnNextStep' and method 'onViewClicked'");
    target.mBtnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mBtnNextStep'", Button.class);
    viewBtnNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    // The custom widget must be a VerificationView, or the cast fails with the field named.
    target.mVerificationView = Utils.findRequiredViewAsType(source, R.id.verification, "field 'mVerificationView'", VerificationView.class);
  }

  @Override
  public void unbind() {
    VerificationCodeActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvNotVerificationCode = null;
    target.mBtnAgainSend = null;
    target.mTvAgainSend = null;
    target.mTvHint = null;
    target.mBtnNextStep = null;
    target.mRlBack = null;
    target.mVerificationView = null;

    // Only the two buttons had listeners, so only they are detached.
    viewBtnAgainSend.setOnClickListener(null);
    viewBtnAgainSend = null;
    viewBtnNextStep.setOnClickListener(null);
    viewBtnNextStep = null;
  }
}

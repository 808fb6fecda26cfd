/*
 * Connects the verification screen's layout to its activity. Ten views are looked up by id and
 * stored in the activity's fields. The resend and next-step buttons also get click listeners that
 * forward to onViewClicked. The two clickable views are kept in this object's own fields so that
 * unbind can detach their listeners. unbind clears every field and listener, and it works only
 * once; a second call throws.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.VerificationView;

public class ResetPasswordVerificationActivity_ViewBinding implements Unbinder {
  private ResetPasswordVerificationActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's button field is cleared
   * separately.
   */
  private View btnAgainSendView;

  private View btnNextStepView;

  @UiThread
  public ResetPasswordVerificationActivity_ViewBinding(ResetPasswordVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordVerificationActivity_ViewBinding(final ResetPasswordVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'mText1'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvNotVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_not_verification_code, "field 'mTvNotVerificationCode'", TextView.class);
    // The button is both a bound field and a click source, so it is looked up once without a type,
    // cast for the field, and reused for the listener. The message names both uses in case the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.btn_again_send, "field 'mBtnAgainSend' and method 'onViewClicked'");
    target.mBtnAgainSend = Utils.castView(view, R.id.btn_again_send, "field 'mBtnAgainSend'", Button.class);
    btnAgainSendView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // sends only one resend request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mBtnNextStep' and method 'onViewClicked'");
    target.mBtnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mBtnNextStep'", Button.class);
    btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mTvAgainSend = Utils.findRequiredViewAsType(source, R.id.tv_again_send, "field 'mTvAgainSend'", TextView.class);
    target.mVerificationView = Utils.findRequiredViewAsType(source, R.id.verification, "field 'mVerificationView'", VerificationView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordVerificationActivity target = this.target;
    // A null target means the bindings were already cleared; throwing makes a double unbind
    // visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText1 = null;
    target.mTvPhone = null;
    target.mTvNotVerificationCode = null;
    target.mBtnAgainSend = null;
    target.mTvHint = null;
    target.mBtnNextStep = null;
    target.mRlBack = null;
    target.mTvAgainSend = null;
    target.mVerificationView = null;
    target.mTvTitle = null;

    // The anonymous listeners capture the final target, so removing them stops the buttons from
    // keeping the activity reachable.
    btnAgainSendView.setOnClickListener(null);
    btnAgainSendView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
  }
}

/*
 * Binds CancellationVerifyActivity's fields to views found under a source view and routes both
 * button clicks into the activity's onViewClicked. The constructor does every lookup at once, so a
 * layout missing a required id fails right there rather than on first use. The two clickable views
 * are kept in fields of this object so that unbind can detach their listeners; unbind then nulls
 * every bound field and may run only once.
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

public class CancellationVerifyActivity_ViewBinding implements Unbinder {
  private CancellationVerifyActivity target;

  private View btnAgainSendView;

  private View btnNextStepView;

  public CancellationVerifyActivity_ViewBinding(CancellationVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancellationVerifyActivity_ViewBinding(final CancellationVerifyActivity target,
      View source) {
    this.target = target;

    View view;
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // This view is needed both as a field and as a click source, so it is looked up once as a
    // plain View and then cast, rather than found twice.
    view = Utils.findRequiredView(source, R.id.btn_again_send, "field 'mBtnAgainSend' and method 'onViewClicked'");
    target.mBtnAgainSend = Utils.castView(view, R.id.btn_again_send, "field 'mBtnAgainSend'", Button.class);
    btnAgainSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAgainSend = Utils.findRequiredViewAsType(source, R.id.tv_again_send, "field 'mTvAgainSend'", TextView.class);
    target.mVerification = Utils.findRequiredViewAsType(source, R.id.verification, "field 'mVerification'", EditText.class);
    // The next-step button has no field in the activity; it is looked up only to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'onViewClicked'");
    btnNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CancellationVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvPhone = null;
    target.mBtnAgainSend = null;
    target.mTvAgainSend = null;
    target.mVerification = null;

    btnAgainSendView.setOnClickListener(null);
    btnAgainSendView = null;
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
  }
}

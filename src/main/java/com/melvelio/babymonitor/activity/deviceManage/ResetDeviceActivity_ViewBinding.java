/*
 * Fills ResetDeviceActivity's four bound fields from its layout and sends clicks on the next-step
 * button to onViewClicked; unbind reverses both.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class ResetDeviceActivity_ViewBinding implements Unbinder {
  private ResetDeviceActivity target;

  private View view7f09008c;

  /**
   * Uses the activity window's decor view as the root for every lookup.
   */
  public ResetDeviceActivity_ViewBinding(ResetDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetDeviceActivity_ViewBinding(final ResetDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mCbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'mCbCheck'", CheckBox.class);
    // One lookup serves both the mBtnNextStep field and the click handler; castView then checks
    // that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mBtnNextStep' and method 'onViewClicked'");
    target.mBtnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mBtnNextStep'", Button.class);
    view7f09008c = view;
    // The debouncing listener ignores rapid repeat taps, so the next screen is not started twice
    // by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ResetDeviceActivity target = this.target;
    // The target is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mTvTitle = null;
    target.mCbCheck = null;
    target.mBtnNextStep = null;

    // Detaching the listener releases the anonymous class, which still holds the activity.
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
  }
}

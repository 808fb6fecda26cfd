/*
 * Links AddShareActivity's fields to views found under a root view and routes taps on the
 * next-step button to onViewClicked. The one-argument constructor uses the activity window's decor
 * view as that root. unbind clears every field and the listener, and may run only once.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class AddShareActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the binding was already cleared.
   */
  private AddShareActivity target;

  /**
   * Held so unbind can remove the button's listener after the activity field is cleared.
   */
  private View btnNextStepView;

  @UiThread
  public AddShareActivity_ViewBinding(AddShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddShareActivity_ViewBinding(final AddShareActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the view is missing or has another
    // type.
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mBtnNextStep' and method 'onViewClicked'");
    target.mBtnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mBtnNextStep'", Button.class);
    btnNextStepView = view;
    // The debouncing listener ignores rapid repeat taps. It calls onViewClicked with no argument,
    // because that handler takes no view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRadio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'mRadio1'", RadioButton.class);
    target.mRadio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'mRadio2'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddShareActivity target = this.target;
    // A second call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mTvTitle = null;
    target.mTvName = null;
    target.mEtName = null;
    target.mTvAccount = null;
    target.mEtAccount = null;
    target.mBtnNextStep = null;
    target.mRadio1 = null;
    target.mRadio2 = null;
    target.mRadioGroup = null;

    // Detaching the listener drops the view's reference to the activity through the anonymous
    // listener.
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
  }
}

/*
 * Finds the add-member screen's back icon, title, two text fields, two radio options and next
 * button in a view tree, stores them in the activity, and sends button taps to onViewClicked.
 * unbind nulls each field, then detaches the tap listener through a reference kept separately,
 * since the activity's button field is already cleared by then.
 */
package com.melvelio.babymonitor.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class MemberAddActivity_ViewBinding implements Unbinder {
  private MemberAddActivity target;

  private View mBtnNextStepView;

  @UiThread
  public MemberAddActivity_ViewBinding(MemberAddActivity target) {
    // Uses the decor view as the search root, so binding must follow setting the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberAddActivity_ViewBinding(MemberAddActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mRadio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'mRadio1'", RadioButton.class);
    target.mRadio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'mRadio2'", RadioButton.class);
    View view;
    // The button is looked up once and then cast, so one view serves both the field and the tap
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mBtnNextStep' and method 'onViewClicked'");
    target.mBtnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mBtnNextStep'", Button.class);
    mBtnNextStepView = view;
    // Debouncing keeps quick double taps from calling addShare twice for one press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberAddActivity target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mEtName = null;
    target.mEtAccount = null;
    target.mRadio1 = null;
    target.mRadio2 = null;
    target.mBtnNextStep = null;

    mBtnNextStepView.setOnClickListener(null);
    mBtnNextStepView = null;
  }
}

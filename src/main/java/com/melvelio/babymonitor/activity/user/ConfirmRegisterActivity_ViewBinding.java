/*
 * Wires ConfirmRegisterActivity to its layout with Butter Knife. The constructor looks up each
 * view by id under the given root and stores it in the activity's package-private fields. It also
 * gives the confirm button and the two masking toggles a debounced listener that forwards to
 * onViewClicked. unbind reverses this by nulling every field and removing the three listeners, and
 * it may be called only once per binding.
 */
package com.melvelio.babymonitor.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class ConfirmRegisterActivity_ViewBinding implements Unbinder {
  private ConfirmRegisterActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View btnConfirmRegisterView;

  private View rlStateView;

  private View rlTowStateView;

  public ConfirmRegisterActivity_ViewBinding(ConfirmRegisterActivity target) {
    // With only the activity given, lookups search its window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ConfirmRegisterActivity_ViewBinding(final ConfirmRegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another class throws, and the quoted text
    // names the field in that error.
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mRlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'mRlAccount'", RelativeLayout.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mRlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'mRlPassword'", RelativeLayout.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    // The view is found as a plain View first so the same reference serves the field, the stored
    // copy and the listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm_register, "field 'mBtnConfirmRegister' and method 'onViewClicked'");
    target.mBtnConfirmRegister = Utils.castView(view, R.id.btn_confirm_register, "field 'mBtnConfirmRegister'", Button.class);
    btnConfirmRegisterView = view;
    // Butter Knife's debouncing listener shares one enabled flag across instances. A second tap on
    // any of these views before the main thread re-enables it is dropped, so a double tap does not
    // call confirmRegister twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_state, "field 'mRlState' and method 'onViewClicked'");
    target.mRlState = Utils.castView(view, R.id.rl_state, "field 'mRlState'", RelativeLayout.class);
    rlStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
    target.mEtTowPassword = Utils.findRequiredViewAsType(source, R.id.et_tow_password, "field 'mEtTowPassword'", EditText.class);
    target.mRlTowPassword = Utils.findRequiredViewAsType(source, R.id.rl_tow_password, "field 'mRlTowPassword'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_tow_state, "field 'mRlTowState' and method 'onViewClicked'");
    target.mRlTowState = Utils.castView(view, R.id.rl_tow_state, "field 'mRlTowState'", RelativeLayout.class);
    rlTowStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvTowState = Utils.findRequiredViewAsType(source, R.id.iv_tow_state, "field 'mIvTowState'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConfirmRegisterActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails here rather than touching
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mEtAccount = null;
    target.mRlAccount = null;
    target.mEtPassword = null;
    target.mRlPassword = null;
    target.mTvHint = null;
    target.mBtnConfirmRegister = null;
    target.mRlState = null;
    target.mIvState = null;
    target.mTvErrorHint = null;
    target.mEtTowPassword = null;
    target.mRlTowPassword = null;
    target.mRlTowState = null;
    target.mIvTowState = null;

    // Removing the listeners drops the references to the activity that the views hold through
    // them.
    btnConfirmRegisterView.setOnClickListener(null);
    btnConfirmRegisterView = null;
    rlStateView.setOnClickListener(null);
    rlStateView = null;
    rlTowStateView.setOnClickListener(null);
    rlTowStateView = null;
  }
}

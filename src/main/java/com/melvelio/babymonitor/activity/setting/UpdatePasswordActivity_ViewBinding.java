/*
 * Binds six views of the password screen into the activity. It also attaches click listeners to
 * three more views, the confirm button and the two eye rows, and all three forward to onClick.
 * Those three views are looked up without a type because only their clicks matter, and this object
 * keeps its own references to them so that unbind can detach the listeners. unbind nulls the
 * fields, removes the listeners, and throws if called twice.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  /**
   * The three clickable views have no field in the activity, so these references are the only way
   * unbind can reach them.
   */
  private View btnConfirmUpdateView;

  private View rlShowView;

  private View rlNewShowView;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtAgainPassword = Utils.findRequiredViewAsType(source, R.id.et_again_password, "field 'mEtAgainPassword'", EditText.class);
    target.mIvShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'mIvShow'", ImageView.class);
    target.mIvNewShow = Utils.findRequiredViewAsType(source, R.id.iv_new_show, "field 'mIvNewShow'", ImageView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
    // The message names only the method, because this id has no field; a missing view fails with
    // that text.
    view = Utils.findRequiredView(source, R.id.btn_confirm_update, "method 'onClick'");
    btnConfirmUpdateView = view;
    // Debounced so that a quick double tap on confirm does not submit the update twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_show, "method 'onClick'");
    rlShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new_show, "method 'onClick'");
    rlNewShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // A null target means unbind already ran; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPassword = null;
    target.mEtAgainPassword = null;
    target.mIvShow = null;
    target.mIvNewShow = null;
    target.mRlBack = null;
    target.mTvErrorHint = null;

    // Removing the listeners drops the anonymous classes that hold the final target, so the views
    // no longer keep the activity reachable.
    btnConfirmUpdateView.setOnClickListener(null);
    btnConfirmUpdateView = null;
    rlShowView.setOnClickListener(null);
    rlShowView = null;
    rlNewShowView.setOnClickListener(null);
    rlNewShowView = null;
  }
}

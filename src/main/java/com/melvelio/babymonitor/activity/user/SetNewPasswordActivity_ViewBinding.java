/*
 * Connects SetNewPasswordActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's fields and attaches click listeners that call onViewClicked; unbind
 * reverses all of it. The three clickable views are also kept here so their listeners can be
 * removed later. Binding has to happen before the activity's init uses the fields, and unbind may
 * be called only once.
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

public class SetNewPasswordActivity_ViewBinding implements Unbinder {
  private SetNewPasswordActivity target;

  private View viewRlHide;

  private View viewBtnConfirmUpdate;

  private View viewRlTowHide;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * content.
   */
  public SetNewPasswordActivity_ViewBinding(SetNewPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetNewPasswordActivity_ViewBinding(final SetNewPasswordActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, makes the lookup throw with the field named in the
    // message.
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mIvShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'mIvShow'", ImageView.class);
    // For a clickable view the plain view is found first, then cast for the field, and kept for
    // unbind, since that same object gets the listener.
    view = Utils.findRequiredView(source, R.id.rl_hide, "field 'mRlHide' and method 'onViewClicked'");
    target.mRlHide = Utils.castView(view, R.id.rl_hide, "field 'mRlHide'", RelativeLayout.class);
    viewRlHide = view;
    // The debouncing listener drops clicks that arrive before it has re-armed itself after the
    // previous one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'mRlAccount'", RelativeLayout.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_update, "field 'mBtnConfirmUpdate' and method 'onViewClicked'");
    target.mBtnConfirmUpdate = Utils.castView(view, R.id.btn_confirm_update, "field 'mBtnConfirmUpdate'", Button.class);
    viewBtnConfirmUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtTowPassword = Utils.findRequiredViewAsType(source, R.id.et_tow_password, "field 'mEtTowPassword'", EditText.class);
    target.mIvTowShow = Utils.findRequiredViewAsType(source, R.id.iv_tow_show, "field 'mIvTowShow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_tow_hide, "field 'mRlTowHide' and method 'onViewClicked'");
    target.mRlTowHide = Utils.castView(view, R.id.rl_tow_hide, "field 'mRlTowHide'", RelativeLayout.class);
    viewRlTowHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetNewPasswordActivity target = this.target;
    // Clearing target first makes a second call fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mRlBack = null;
    target.mEtPassword = null;
    target.mIvShow = null;
    target.mRlHide = null;
    target.mRlAccount = null;
    target.mTvHint = null;
    target.mTvErrorHint = null;
    target.mBtnConfirmUpdate = null;
    target.mEtTowPassword = null;
    target.mIvTowShow = null;
    target.mRlTowHide = null;

    // The listeners are removed because each one holds the activity as its target.
    viewRlHide.setOnClickListener(null);
    viewRlHide = null;
    viewBtnConfirmUpdate.setOnClickListener(null);
    viewBtnConfirmUpdate = null;
    viewRlTowHide.setOnClickListener(null);
    viewRlTowHide = null;
  }
}

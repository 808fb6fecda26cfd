/*
 * Binds SoftVersionActivity's eight view fields by id from a source view and nulls them all on
 * unbind; no listeners are attached, so unbind only has fields to clear.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class SoftVersionActivity_ViewBinding implements Unbinder {
  private SoftVersionActivity target;

  public SoftVersionActivity_ViewBinding(SoftVersionActivity target) {
    // Without an explicit source, views are looked up from the activity window's decor view, so
    // the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SoftVersionActivity_ViewBinding(SoftVersionActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.text_view2, "field 'mTextView2'", TextView.class);
    target.mTextView3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'mTextView3'", TextView.class);
    target.mTvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'mTvNewVersion'", TextView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    // The toolbar field is declared as a plain View, so it is found without a type cast, unlike
    // the other fields.
    target.mBaseToolbar = Utils.findRequiredView(source, R.id.base_toolbar, "field 'mBaseToolbar'");
  }

  @Override
  public void unbind() {
    SoftVersionActivity target = this.target;
    // Reading target into a local and nulling the field first makes any second unbind call throw
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvBack = null;
    target.mTvCurrentVersion = null;
    target.mTextView2 = null;
    target.mTextView3 = null;
    target.mTvNewVersion = null;
    target.mBtnLogin = null;
    target.mBaseToolbar = null;
  }
}

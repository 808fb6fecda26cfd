/*
 * Fills the version screen's title and back-button fields, searching either the activity's decor
 * view or a given root. Binding fails if either id is missing or the view has another type. No
 * click listeners are attached, so unbind only has to null the two fields again.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class SorfVersionActivity_ViewBinding implements Unbinder {
  private SorfVersionActivity target;

  @UiThread
  public SorfVersionActivity_ViewBinding(SorfVersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SorfVersionActivity_ViewBinding(SorfVersionActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SorfVersionActivity target = this.target;
    // A second unbind throws, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRlBack = null;
  }
}

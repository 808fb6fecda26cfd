/*
 * Fills AddDeviceHelpActivity's three view fields from a layout. The one-argument constructor
 * searches the activity window's decor view, while the two-argument one looks each id up in the
 * given source view and fails at once if a required view is missing. unbind nulls the fields and
 * clears target, so a second call throws.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class AddDeviceHelpActivity_ViewBinding implements Unbinder {
  private AddDeviceHelpActivity target;

  public AddDeviceHelpActivity_ViewBinding(AddDeviceHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceHelpActivity_ViewBinding(AddDeviceHelpActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mInclude = Utils.findRequiredView(source, R.id.include, "field 'mInclude'");
  }

  @Override
  public void unbind() {
    AddDeviceHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mInclude = null;
  }
}

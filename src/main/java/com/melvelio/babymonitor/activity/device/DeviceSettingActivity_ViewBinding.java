/*
 * Looks up the fl_main container under a root view and assigns it to DeviceSettingActivity's
 * mFlMain. unbind clears the field and throws if called a second time.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  private DeviceSettingActivity target;

  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // The activity window's decor view serves as the root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, View source) {
    this.target = target;

    target.mFlMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'mFlMain'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlMain = null;
  }
}

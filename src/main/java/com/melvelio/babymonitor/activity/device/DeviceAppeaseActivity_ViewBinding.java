/*
 * ButterKnife Unbinder that finds fl_main in the given root, casts it to FrameLayout and stores it
 * in the activity's mFlMain. unbind nulls that field and throws if called a second time.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class DeviceAppeaseActivity_ViewBinding implements Unbinder {
  private DeviceAppeaseActivity target;

  @UiThread
  public DeviceAppeaseActivity_ViewBinding(DeviceAppeaseActivity target) {
    // Uses the window decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceAppeaseActivity_ViewBinding(DeviceAppeaseActivity target, View source) {
    this.target = target;

    target.mFlMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'mFlMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAppeaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlMain = null;
  }
}

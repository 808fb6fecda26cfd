/*
 * ButterKnife Unbinder for DeviceAiAreaActivity. The constructor finds each required view in the
 * given root, casts it into the activity's field, and attaches debouncing listeners that forward
 * back, confirm and cancel clicks to the activity's OnClick method. unbind clears the fields and
 * listeners and may run only once.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.AreaPickerView;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

public class DeviceAiAreaActivity_ViewBinding implements Unbinder {
  private DeviceAiAreaActivity target;

  /**
   * The three fields below hold the views that got click listeners so unbind can detach them.
   */
  private View view2131296682;

  private View view2131297366;

  private View view2131297361;

  @UiThread
  public DeviceAiAreaActivity_ViewBinding(DeviceAiAreaActivity target) {
    // Binds against the window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceAiAreaActivity_ViewBinding(final DeviceAiAreaActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'OnClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.mTcvPreview = Utils.findRequiredViewAsType(source, R.id.tcv_preview, "field 'mTcvPreview'", TuyaCameraView.class);
    target.mApvArea = Utils.findRequiredViewAsType(source, R.id.apv_area, "field 'mApvArea'", AreaPickerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'OnClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    view2131297366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'OnClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    view2131297361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAiAreaActivity target = this.target;
    // A second unbind call throws instead of failing silently on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTcvPreview = null;
    target.mApvArea = null;
    target.mTvConfirm = null;
    target.mTvCancel = null;
    target.mLlLoading = null;

    // Listeners are cleared before the references are dropped, so these views stop calling into
    // the activity.
    view2131296682.setOnClickListener(null);
    view2131296682 = null;
    view2131297366.setOnClickListener(null);
    view2131297366 = null;
    view2131297361.setOnClickListener(null);
    view2131297361 = null;
  }
}

/*
 * Connects DeviceDangerAreaActivity's view fields to the views with matching ids under a root
 * view, and routes the back, add, delete and save views to its OnClick through ButterKnife's
 * debounced click listener. unbind reverses this, clearing the fields and listeners, and may run
 * only once.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

public class DeviceDangerAreaActivity_ViewBinding implements Unbinder {
  private DeviceDangerAreaActivity target;

  private View ivBackView;

  private View tvAddView;

  private View tvDeleteView;

  private View tvSaveView;

  public DeviceDangerAreaActivity_ViewBinding(DeviceDangerAreaActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDangerAreaActivity_ViewBinding(final DeviceDangerAreaActivity target,
      View source) {
    this.target = target;

    View view;
    // Looking up a required view fails when the id is absent from the layout, so every bound id
    // must exist in the activity's layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'OnClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // The view is kept so unbind can detach its click listener later.
    ivBackView = view;
    // Clicks pass ButterKnife's debouncing first, then OnClick applies its own UiUtil.doubleClick
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mTcvPreview = Utils.findRequiredViewAsType(source, R.id.tcv_preview, "field 'mTcvPreview'", TuyaCameraView.class);
    target.mFlArea = Utils.findRequiredViewAsType(source, R.id.fl_area, "field 'mFlArea'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'OnClick'");
    target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'OnClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'OnClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mLlLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLlLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceDangerAreaActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTcvPreview = null;
    target.mFlArea = null;
    target.mTvAdd = null;
    target.mTvDelete = null;
    target.mTvSave = null;
    target.mLlLoading = null;

    // Removing the listeners drops the only references they hold to the activity through the
    // captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}

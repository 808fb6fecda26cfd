/*
 * Connects DevicePrivacyEditFragment's @BindView fields and its onClick handler to the views under
 * a given root, and undoes that in unbind. The constructor looks up each required view by id and
 * casts it to the field's type. The four clickable views get a ButterKnife
 * DebouncingOnClickListener that forwards to target.onClick, which then switches on the view id.
 * Those four views are also kept in fields here, so unbind can remove their listeners after
 * clearing the fragment's fields.
 */
package com.melvelio.babymonitor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class DevicePrivacyEditFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private DevicePrivacyEditFragment target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View view7f0901b0;

  private View view7f090202;

  private View view7f090514;

  private View view7f090507;

  public DevicePrivacyEditFragment_ViewBinding(final DevicePrivacyEditFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel' and method 'onClick'");
    target.mIvCancel = Utils.castView(view, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    view7f0901b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_submit, "field 'mIvSubmit' and method 'onClick'");
    target.mIvSubmit = Utils.castView(view, R.id.iv_submit, "field 'mIvSubmit'", ImageView.class);
    view7f090202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvStartTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_start_time_title, "field 'mTvStartTimeTitle'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    // mVStartTime is a plain View, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.v_start_time, "field 'mVStartTime' and method 'onClick'");
    target.mVStartTime = view;
    view7f090514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvStartTime = Utils.findRequiredViewAsType(source, R.id.iv_start_time, "field 'mIvStartTime'", ImageView.class);
    target.mTvEndTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_end_time_title, "field 'mTvEndTimeTitle'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_end_time, "field 'mVEndTime' and method 'onClick'");
    target.mVEndTime = view;
    view7f090507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvEndTime = Utils.findRequiredViewAsType(source, R.id.iv_end_time, "field 'mIvEndTime'", ImageView.class);
  }

  @Override
  public void unbind() {
    DevicePrivacyEditFragment target = this.target;
    // A second unbind fails at once instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvCancel = null;
    target.mIvSubmit = null;
    target.mTvStartTimeTitle = null;
    target.mTvStartTime = null;
    target.mVStartTime = null;
    target.mIvStartTime = null;
    target.mTvEndTimeTitle = null;
    target.mTvEndTime = null;
    target.mVEndTime = null;
    target.mIvEndTime = null;

    // Removing the listeners stops the views from calling back into the fragment.
    view7f0901b0.setOnClickListener(null);
    view7f0901b0 = null;
    view7f090202.setOnClickListener(null);
    view7f090202 = null;
    view7f090514.setOnClickListener(null);
    view7f090514 = null;
    view7f090507.setOnClickListener(null);
    view7f090507 = null;
  }
}

/*
 * Connects a DeviceAppeaseRecordFragment to its layout. The constructor finds the back button,
 * animation image, tip label and record label by id and stores them in the fragment's fields.
 * Three of those views get debounced click listeners that all call the fragment's onClick(View).
 * unbind() reverses this exactly once, nulling the fields and detaching the listeners.
 */
package com.melvelio.babymonitor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class DeviceAppeaseRecordFragment_ViewBinding implements Unbinder {
  private DeviceAppeaseRecordFragment target;

  /**
   * Held only so that unbind() can detach the listener from this view.
   */
  private View view7f0901aa;

  private View view7f0901a7;

  private View view7f0904ba;

  public DeviceAppeaseRecordFragment_ViewBinding(final DeviceAppeaseRecordFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws right away if the layout lacks this id, with the description text in the exception
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0901aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_anim, "field 'mIvAnim' and method 'onClick'");
    // castView throws if the view is not an ImageView; the fragment also casts this view's
    // drawable, so its type must stay.
    target.mIvAnim = Utils.castView(view, R.id.iv_anim, "field 'mIvAnim'", ImageView.class);
    view7f0901a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvRecordTips = Utils.findRequiredViewAsType(source, R.id.tv_record_tips, "field 'mTvRecordTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'mTvRecord' and method 'onClick'");
    target.mTvRecord = Utils.castView(view, R.id.tv_record, "field 'mTvRecord'", TextView.class);
    view7f0904ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAppeaseRecordFragment target = this.target;
    // A second unbind() throws, because the first call clears target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvAnim = null;
    target.mTvRecordTips = null;
    target.mTvRecord = null;

    // Detaching removes each listener's captured reference to the fragment.
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
    view7f0901a7.setOnClickListener(null);
    view7f0901a7 = null;
    view7f0904ba.setOnClickListener(null);
    view7f0904ba = null;
  }
}

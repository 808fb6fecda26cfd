/*
 * Connects DevicePrivacyFragment's @BindView fields and its onClick handler to the views under a
 * given root, and clears them in unbind. tv_add_time, rl_privacy and iv_back each get a
 * ButterKnife DebouncingOnClickListener that forwards to target.onClick. Those three views are
 * also kept here so unbind can remove the listeners after nulling the fragment's fields.
 */
package com.melvelio.babymonitor.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.ReadonlyCheckBox;

public class DevicePrivacyFragment_ViewBinding implements Unbinder {
  private DevicePrivacyFragment target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View view7f090441;

  private View view7f090344;

  private View view7f0901aa;

  public DevicePrivacyFragment_ViewBinding(final DevicePrivacyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_time, "field 'mTvAddTime' and method 'onClick'");
    target.mTvAddTime = Utils.castView(view, R.id.tv_add_time, "field 'mTvAddTime'", TextView.class);
    view7f090441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRcbPrivacy = Utils.findRequiredViewAsType(source, R.id.rcb_privacy, "field 'mRcbPrivacy'", ReadonlyCheckBox.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    // The rl_privacy view is cast to LinearLayout and stored as mLLPrivacy.
    view = Utils.findRequiredView(source, R.id.rl_privacy, "field 'mLLPrivacy' and method 'onClick'");
    target.mLLPrivacy = Utils.castView(view, R.id.rl_privacy, "field 'mLLPrivacy'", LinearLayout.class);
    view7f090344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back has no field in the fragment; it is looked up only to receive the click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0901aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DevicePrivacyFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAddTime = null;
    target.mRcbPrivacy = null;
    target.mTvPrivacy = null;
    target.mRvList = null;
    target.mLLPrivacy = null;

    view7f090441.setOnClickListener(null);
    view7f090441 = null;
    view7f090344.setOnClickListener(null);
    view7f090344 = null;
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
  }
}

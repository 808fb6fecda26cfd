/*
 * Binds HomeManageActivity's annotated fields to views in its layout and attaches the add button's
 * click handler, then undoes both in unbind. The one-argument constructor searches the activity
 * window's decor view, while the two-argument one accepts any root view.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class HomeManageActivity_ViewBinding implements Unbinder {
  private HomeManageActivity target;

  /**
   * Kept so unbind can detach the listener from the add button.
   */
  private View view7f0903d6;

  public HomeManageActivity_ViewBinding(HomeManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeManageActivity_ViewBinding(final HomeManageActivity target, View source) {
    this.target = target;

    View view;
    target.mRcyHomeList = Utils.findRequiredViewAsType(source, R.id.rcy_home_list, "field 'mRcyHomeList'", RecyclerView.class);
    target.mRlBack = Utils.findRequiredView(source, R.id.rl_back, "field 'mRlBack'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // If the id is missing, findRequiredView throws, and the quoted description names the field or
    // method in the message.
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onClick'");
    view7f0903d6 = view;
    // The debouncing listener drops rapid repeat clicks before it forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeManageActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcyHomeList = null;
    target.mRlBack = null;
    target.mTvTitle = null;

    view7f0903d6.setOnClickListener(null);
    view7f0903d6 = null;
  }
}

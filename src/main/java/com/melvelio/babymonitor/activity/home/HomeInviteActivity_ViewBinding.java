/*
 * Looks up the invite screen's back icon, title, swipe-refresh container, invite list and toolbar
 * in a view tree, stores them in the activity's fields, and clears those fields on unbind. Each
 * lookup is required, so a missing id or a view of the wrong class fails when binding runs rather
 * than later when the field is used.
 */
package com.melvelio.babymonitor.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class HomeInviteActivity_ViewBinding implements Unbinder {
  private HomeInviteActivity target;

  @UiThread
  public HomeInviteActivity_ViewBinding(HomeInviteActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeInviteActivity_ViewBinding(HomeInviteActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mRvInviteList = Utils.findRequiredViewAsType(source, R.id.rv_invite_list, "field 'mRvInviteList'", RecyclerView.class);
    target.mBaseToolbar = Utils.findRequiredView(source, R.id.base_toolbar, "field 'mBaseToolbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeInviteActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mSrlRefresh = null;
    target.mRvInviteList = null;
    target.mBaseToolbar = null;
  }
}

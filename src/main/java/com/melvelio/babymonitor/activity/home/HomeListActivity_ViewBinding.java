/*
 * Binds the home list screen's views into its activity and routes taps on the toolbar icon to the
 * activity's onClick; unbind reverses both. The icon view is kept in its own field because the
 * activity's reference is nulled first, and the listener still has to be detached from that view
 * afterwards.
 */
package com.melvelio.babymonitor.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class HomeListActivity_ViewBinding implements Unbinder {
  private HomeListActivity target;

  private View mIvToolIconView;

  @UiThread
  public HomeListActivity_ViewBinding(HomeListActivity target) {
    // Searches the window's decor view, so the content view has to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeListActivity_ViewBinding(HomeListActivity target, View source) {
    this.target = target;

    target.mRvHomeList = Utils.findRequiredViewAsType(source, R.id.rv_home_list, "field 'mRvHomeList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_tool_icon, "field 'mIvToolIcon' and method 'onClick'");
    target.mIvToolIcon = Utils.castView(view, R.id.iv_tool_icon, "field 'mIvToolIcon'", ImageView.class);
    mIvToolIconView = view;
    // The debouncing listener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBaseToolbar = Utils.findRequiredView(source, R.id.base_toolbar, "field 'mBaseToolbar'");
    target.mIvBack = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHomeList = null;
    target.mIvToolIcon = null;
    target.mBaseToolbar = null;
    target.mIvBack = null;
    target.mTvTitle = null;

    // Removing the listener drops its reference to the activity, which the view could otherwise
    // keep alive.
    mIvToolIconView.setOnClickListener(null);
    mIvToolIconView = null;
  }
}

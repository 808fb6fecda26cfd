/*
 * Binds four views of the message notification layout into fields of its activity, and clears them
 * again later. The one-argument constructor searches the activity window's decor view. The
 * two-argument constructor searches any given root and fails if an id is missing or the view has a
 * different type. No click listeners are attached, so unbind only has to null the four fields, and
 * it may run once per binding.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class MessageNotifyActivity_ViewBinding implements Unbinder {
  private MessageNotifyActivity target;

  @UiThread
  public MessageNotifyActivity_ViewBinding(MessageNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageNotifyActivity_ViewBinding(MessageNotifyActivity target, View source) {
    this.target = target;

    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mRcyMessage = Utils.findRequiredViewAsType(source, R.id.rcy_message, "field 'mRcyMessage'", RecyclerView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mBackView'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNotifyActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrlRefresh = null;
    target.mRcyMessage = null;
    target.mBackView = null;
    target.mTvTitle = null;
  }
}

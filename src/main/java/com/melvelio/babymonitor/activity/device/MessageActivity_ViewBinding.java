/*
 * Binds MessageActivity's nine view fields from its view tree, and wires the cancel, select-all
 * and delete views to onViewClick through debounced listeners. unbind nulls all nine fields,
 * removes the three listeners, and throws on a second call.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Kept only so unbind can remove their listeners.
   */
  private View tvCancelClickView;

  private View tvAllChooseClickView;

  private View tvDeleteClickView;

  /**
   * Searches the whole window, so each id must be present or the lookup throws an error naming the
   * field.
   */
  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.mBaseTitleBar = Utils.findRequiredViewAsType(source, R.id.base_title_bar, "field 'mBaseTitleBar'", RelativeLayout.class);
    target.mRlMoreToolBar = Utils.findRequiredViewAsType(source, R.id.rl_more_tool_bar, "field 'mRlMoreToolBar'", RelativeLayout.class);
    // Found first as a plain View so it can be kept and given the listener, then cast to TextView
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    tvCancelClickView = view;
    // Debounced, so a quick double tap on cancel, select-all or delete reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_choose, "field 'mTvAllChoose' and method 'onViewClick'");
    target.mTvAllChoose = Utils.castView(view, R.id.tv_all_choose, "field 'mTvAllChoose'", TextView.class);
    tvAllChooseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onViewClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    tvDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These four views are bound without listeners.
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mRcyMessage = Utils.findRequiredViewAsType(source, R.id.rcy_message, "field 'mRcyMessage'", RecyclerView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mBackView'", RelativeLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseTitleBar = null;
    target.mRlMoreToolBar = null;
    target.mTvCancel = null;
    target.mTvAllChoose = null;
    target.mTvDelete = null;
    target.mSrlRefresh = null;
    target.mRcyMessage = null;
    target.mBackView = null;
    // Once these are null, the null checks in closeRefresh and enableRefresh are what keep late
    // calls from failing.
    target.mTitleView = null;

    // Each listener captures the activity, so removing them releases those references.
    tvCancelClickView.setOnClickListener(null);
    tvCancelClickView = null;
    tvAllChooseClickView.setOnClickListener(null);
    tvAllChooseClickView = null;
    tvDeleteClickView.setOnClickListener(null);
    tvDeleteClickView = null;
  }
}

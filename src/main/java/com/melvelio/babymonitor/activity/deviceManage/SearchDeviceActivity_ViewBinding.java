/*
 * Looks up SearchDeviceActivity's countdown, state, tips and animation views and sends clicks on
 * the back row to its onClick; unbind clears them again. The back row is the only view here that
 * gets a listener.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class SearchDeviceActivity_ViewBinding implements Unbinder {
  private SearchDeviceActivity target;

  /**
   * Holds the back row so unbind can remove its listener.
   */
  private View view7f0902ce;

  public SearchDeviceActivity_ViewBinding(SearchDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchDeviceActivity_ViewBinding(final SearchDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id or the view is not of the given class.
    target.mTvcountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvcountDown'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mIvAnim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'mIvAnim'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view7f0902ce = view;
    // The debouncing listener drops rapid repeat taps, so one double tap does not open two
    // confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchDeviceActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvcountDown = null;
    target.mTvState = null;
    target.mTvTips = null;
    target.mIvAnim = null;

    view7f0902ce.setOnClickListener(null);
    view7f0902ce = null;
  }
}

/*
 * Binds SearchDeviceFailActivity's button, its two error panels and its hint text, and sends
 * clicks from both btn_back and rl_back to the same onClick. unbind clears the fields and detaches
 * both listeners, keeping the same order as the constructor.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class SearchDeviceFailActivity_ViewBinding implements Unbinder {
  private SearchDeviceFailActivity target;

  /**
   * Both views that get listeners are stored here so unbind can detach each one.
   */
  private View view7f090083;

  private View view7f0902ce;

  public SearchDeviceFailActivity_ViewBinding(SearchDeviceFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchDeviceFailActivity_ViewBinding(final SearchDeviceFailActivity target, View source) {
    this.target = target;

    View view;
    // btn_back is both a field and a click source, so one lookup feeds the field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", TextView.class);
    view7f090083 = view;
    // The debouncing listener drops rapid repeat taps, so one double tap cannot start
    // AddDeviceActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlErrorTimeout = Utils.findRequiredViewAsType(source, R.id.ll_error_timeout, "field 'mLlErrorTimeout'", LinearLayout.class);
    target.mLlErrorOther = Utils.findRequiredViewAsType(source, R.id.ll_error_other, "field 'mLlErrorOther'", LinearLayout.class);
    target.mTvErrorHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvErrorHint'", TextView.class);
    // rl_back has no field and only forwards clicks to the same handler as btn_back.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view7f0902ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchDeviceFailActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mLlErrorTimeout = null;
    target.mLlErrorOther = null;
    target.mTvErrorHint = null;

    view7f090083.setOnClickListener(null);
    view7f090083 = null;
    view7f0902ce.setOnClickListener(null);
    view7f0902ce = null;
  }
}

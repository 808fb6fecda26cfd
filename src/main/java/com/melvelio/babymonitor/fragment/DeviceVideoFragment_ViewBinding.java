/*
 * Connects DeviceVideoFragment's @BindView fields and @OnClick handler to the inflated layout,
 * then releases them again. The constructor looks up each id under the given root view, assigns
 * the matching package-private field on the fragment, and gives every clickable view a debouncing
 * listener that forwards to onCheckBoxClick. The clickable views are also kept here, so unbind()
 * can detach their listeners after it has nulled the fragment's fields. unbind() may run only once
 * per binding.
 */
package com.melvelio.babymonitor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

/**
 * One instance serves one fragment and one view tree.
 */
public class DeviceVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private DeviceVideoFragment target;

  /**
   * Held only so unbind() can remove this view's listener; the other seven "View" fields serve the
   * same purpose.
   */
  private View ivBackView;

  private View rlForwardView;

  private View rlReverseDisplayView;

  private View rlAutoSwitchView;

  private View rlColorModelView;

  private View rlBlackWhiteModelView;

  private View rl50hzView;

  private View rl60hzView;

  /**
   * The fragment's fields are usable only after this returns, and the description strings appear
   * only in the lookup error messages.
   */
  public DeviceVideoFragment_ViewBinding(DeviceVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and castView throws if the view is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onCheckBoxClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before the handler runs, which also
    // covers a double tap on a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckBoxClick(clicked);
      }
    });
    // Views without a click handler are looked up and cast in one call and are not kept here.
    target.mTvForwardShow = Utils.findRequiredViewAsType(source, R.id.tv_forward_show, "field 'mTvForwardShow'", TextView.class);
    target.mTvReverseDisplay = Utils.findRequiredViewAsType(source, R.id.tv_reverse_display, "field 'mTvReverseDisplay'", TextView.class);
    target.mTvAutoSwitch = Utils.findRequiredViewAsType(source, R.id.tv_auto_switch, "field 'mTvAutoSwitch'", TextView.class);
    target.mTvColorModel = Utils.findRequiredViewAsType(source, R.id.tv_color_model, "field 'mTvColorModel'", TextView.class);
    target.mTvBlackWhiteModel = Utils.findRequiredViewAsType(source, R.id.tv_black_white_model, "field 'mTvBlackWhiteModel'", TextView.class);
    target.mIvForward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'mIvForward'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_forward, "field 'mRlForward' and method 'onCheckBoxClick'");
    target.mRlForward = Utils.castView(view, R.id.rl_forward, "field 'mRlForward'", RelativeLayout.class);
    rlForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckBoxClick(clicked);
      }
    });
    target.mIvReverseDisplay = Utils.findRequiredViewAsType(source, R.id.iv_reverse_display, "field 'mIvReverseDisplay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_reverse_display, "field 'mRlReverseDisplay' and method 'onCheckBoxClick'");
    target.mRlReverseDisplay = Utils.castView(view, R.id.rl_reverse_display, "field 'mRlReverseDisplay'", RelativeLayout.class);
    rlReverseDisplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckBoxClick(clicked);
      }
    });
    target.mTextView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mTextView3'", TextView.class);
    target.mIvAutoSwitch = Utils.findRequiredViewAsType(source, R.id.iv_auto_switch, "field 'mIvAutoSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_auto_switch, "field 'mRlAutoSwitch' and method 'onCheckBoxClick'");
    target.mRlAutoSwitch = Utils.castView(view, R.id.rl_auto_switch, "field 'mRlAutoSwitch'", RelativeLayout.class);
    rlAutoSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckBoxClick(clicked);
      }
    });
    target.mIvColorModel = Utils.findRequiredViewAsType(source, R.id.iv_color_model, "field 'mIvColorModel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_color_model, "field 'mRlColorModel' and method 'onCheckBoxClick'");
    target.mRlColorModel = Utils.castView(view, R.id.rl_color_model, "field 'mRlColorModel'", RelativeLayout.class);
    rlColorModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckBoxClick(clicked);
      }
    });
    target.mIvBlackWhiteModel = Utils.findRequiredViewAsType(source, R.id.iv_black_white_model, "field 'mIvBlackWhiteModel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_black_white_model, "field 'mRlBlackWhiteModel' and method 'onCheckBoxClick'");
    target.mRlBlackWhiteModel = Utils.castView(view, R.id.rl_black_white_model, "field 'mRlBlackWhiteModel'", RelativeLayout.class);
    rlBlackWhiteModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckBoxClick(clicked);
      }
    });
    // The two frequency rows get the same forwarding listener, so onCheckBoxClick tells them apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.rl_50_hz, "field 'mRl50hz' and method 'onCheckBoxClick'");
    target.mRl50hz = Utils.castView(view, R.id.rl_50_hz, "field 'mRl50hz'", RelativeLayout.class);
    rl50hzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckBoxClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_60_hz, "field 'mRl60hz' and method 'onCheckBoxClick'");
    target.mRl60hz = Utils.castView(view, R.id.rl_60_hz, "field 'mRl60hz'", RelativeLayout.class);
    rl60hzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckBoxClick(clicked);
      }
    });
    // These checkmarks and labels are never clicked, so they are only bound to fields.
    target.mIv50hz = Utils.findRequiredViewAsType(source, R.id.iv_50_hz, "field 'mIv50hz'", ImageView.class);
    target.mIv60hz = Utils.findRequiredViewAsType(source, R.id.iv_60_hz, "field 'mIv60hz'", ImageView.class);
    target.mTv50hz = Utils.findRequiredViewAsType(source, R.id.tv_50_hz, "field 'mTv50hz'", TextView.class);
    target.mTv60hz = Utils.findRequiredViewAsType(source, R.id.tv_60_hz, "field 'mTv60hz'", TextView.class);
    target.mTextView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mTextView4'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceVideoFragment target = this.target;
    // Throws IllegalStateException on a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fragment fields (for example by an observer that is still
    // active) finds null.
    target.mIvBack = null;
    target.mTvForwardShow = null;
    target.mTvReverseDisplay = null;
    target.mTvAutoSwitch = null;
    target.mTvColorModel = null;
    target.mTvBlackWhiteModel = null;
    target.mIvForward = null;
    target.mRlForward = null;
    target.mIvReverseDisplay = null;
    target.mRlReverseDisplay = null;
    target.mTextView3 = null;
    target.mIvAutoSwitch = null;
    target.mRlAutoSwitch = null;
    target.mIvColorModel = null;
    target.mRlColorModel = null;
    target.mIvBlackWhiteModel = null;
    target.mRlBlackWhiteModel = null;
    target.mRl50hz = null;
    target.mRl60hz = null;
    target.mIv50hz = null;
    target.mIv60hz = null;
    target.mTv50hz = null;
    target.mTv60hz = null;
    target.mTextView4 = null;

    // Removing the listeners stops later clicks from reaching a fragment whose fields are already
    // null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlForwardView.setOnClickListener(null);
    rlForwardView = null;
    rlReverseDisplayView.setOnClickListener(null);
    rlReverseDisplayView = null;
    rlAutoSwitchView.setOnClickListener(null);
    rlAutoSwitchView = null;
    rlColorModelView.setOnClickListener(null);
    rlColorModelView = null;
    rlBlackWhiteModelView.setOnClickListener(null);
    rlBlackWhiteModelView = null;
    rl50hzView.setOnClickListener(null);
    rl50hzView = null;
    rl60hzView.setOnClickListener(null);
    rl60hzView = null;
  }
}

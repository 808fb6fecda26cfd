/*
 * Links BindDeviceQRCodeActivity's image, title, back area and button to views under a root view
 * and routes button taps to its onClick. The one-argument constructor uses the activity window's
 * decor view as that root. unbind clears the fields and the listener once.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class BindDeviceQRCodeActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; null means already cleared.
   */
  private BindDeviceQRCodeActivity target;

  private View btnHearTheToneView;

  @UiThread
  public BindDeviceQRCodeActivity_ViewBinding(BindDeviceQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDeviceQRCodeActivity_ViewBinding(final BindDeviceQRCodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field if the view is missing or of another type.
    target.mIvQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'mIvQr'", ImageView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_hear_the_tone, "field 'mBtnHearTheTone' and method 'onClick'");
    target.mBtnHearTheTone = Utils.castView(view, R.id.btn_hear_the_tone, "field 'mBtnHearTheTone'", Button.class);
    btnHearTheToneView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start device
    // search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceQRCodeActivity target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQr = null;
    target.mRlBack = null;
    target.mTvTitle = null;
    target.mBtnHearTheTone = null;

    // Removing the listener drops the button's reference to the activity.
    btnHearTheToneView.setOnClickListener(null);
    btnHearTheToneView = null;
  }
}

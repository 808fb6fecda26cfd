/*
 * Links AddDeviceActivity's fields to views found under a root view and routes taps on the
 * next-step button and the password icon to the activity's onClick. The one-argument constructor
 * uses the activity window's decor view as that root. unbind clears every field and both
 * listeners, and it may run only once.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private AddDeviceActivity target;

  /**
   * Kept so unbind can detach the click listeners after the activity's own fields are nulled.
   */
  private View btnNextStepView;
  private View ivPasswordStatusView;

  @UiThread
  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is missing or the view has
    // another type.
    target.mEdDeviceName = Utils.findRequiredViewAsType(source, R.id.ed_device_name, "field 'mEdDeviceName'", EditText.class);
    target.mTvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network_name, "field 'mTvNetwork'", TextView.class);
    target.mEdWifiPassword = Utils.findRequiredViewAsType(source, R.id.ed_wifi_password, "field 'mEdWifiPassword'", EditText.class);
    // The clickable views are fetched untyped first so the same view object both fills the field
    // and receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_next_step, "field 'mBtnNextStep' and method 'onClick'");
    target.mBtnNextStep = Utils.castView(view, R.id.btn_next_step, "field 'mBtnNextStep'", Button.class);
    btnNextStepView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not call goNextStep twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvWifiStatus = Utils.findRequiredViewAsType(source, R.id.tv_wifi_status, "field 'mTvWifiStatus'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_password_status, "field 'mIvPasswordStatus' and method 'onClick'");
    target.mIvPasswordStatus = Utils.castView(view, R.id.iv_password_status, "field 'mIvPasswordStatus'", ImageView.class);
    ivPasswordStatusView = view;
    // Same routing as the button; onClick tells the two apart by view id.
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
    AddDeviceActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdDeviceName = null;
    target.mTvNetwork = null;
    target.mEdWifiPassword = null;
    target.mBtnNextStep = null;
    target.mTvWifiStatus = null;
    target.mTvTitle = null;
    target.mRlBack = null;
    target.mIvPasswordStatus = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity held by the
    // views.
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
    ivPasswordStatusView.setOnClickListener(null);
    ivPasswordStatusView = null;
  }
}

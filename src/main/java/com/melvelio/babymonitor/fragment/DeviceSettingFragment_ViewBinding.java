/*
 * Connects DeviceSettingFragment to its layout. The constructor looks up each view by id and casts
 * it to the field's type. For clickable views it also installs a DebouncingOnClickListener that
 * forwards to the fragment's handler method. Clickable views are kept in their own fields so
 * unbind can remove the listeners; unbind then clears everything and can run only once.
 */
package com.melvelio.babymonitor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.ReadonlyCheckBox;

public class DeviceSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as released.
   */
  private DeviceSettingFragment target;

  /**
   * The eight view fields hold the clickable views, one per listener, so unbind can detach them.
   */
  private View view7f0901aa;

  private View view7f09044e;

  private View view7f0904ed;

  private View view7f0904b5;

  private View view7f0904d7;

  private View view7f09046b;

  private View view7f0904e5;

  private View view7f0904bf;

  public DeviceSettingFragment_ViewBinding(final DeviceSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBackClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0901aa = view;
    // The debouncing listener forwards to onBackClick; the same pattern follows for each clickable
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_breathing_lamp, "field 'mTvBreathingLamp' and method 'onBreathingSwitchClick'");
    target.mTvBreathingLamp = Utils.castView(view, R.id.tv_breathing_lamp, "field 'mTvBreathingLamp'", TextView.class);
    view7f09044e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBreathingSwitchClick(p0);
      }
    });
    // The checkbox has no click handler, so it is bound directly by type and gets no view field or
    // listener.
    target.mRcbBreathingLamp = Utils.findRequiredViewAsType(source, R.id.rcb_breathing_lamp, "field 'mRcbBreathingLamp'", ReadonlyCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_video_setting, "field 'mTvVideoSetting' and method 'goToOtherSetting'");
    target.mTvVideoSetting = Utils.castView(view, R.id.tv_video_setting, "field 'mTvVideoSetting'", TextView.class);
    view7f0904ed = view;
    // The video, privacy, storage and device-info rows all forward to goToOtherSetting, which
    // tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToOtherSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_setting, "field 'mTvPrivacySetting' and method 'goToOtherSetting'");
    target.mTvPrivacySetting = Utils.castView(view, R.id.tv_privacy_setting, "field 'mTvPrivacySetting'", TextView.class);
    view7f0904b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToOtherSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_storage_setting, "field 'mTvStorageSetting' and method 'goToOtherSetting'");
    target.mTvStorageSetting = Utils.castView(view, R.id.tv_storage_setting, "field 'mTvStorageSetting'", TextView.class);
    view7f0904d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToOtherSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_info, "field 'mTvDeviceInfo' and method 'goToOtherSetting'");
    target.mTvDeviceInfo = Utils.castView(view, R.id.tv_device_info, "field 'mTvDeviceInfo'", TextView.class);
    view7f09046b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToOtherSetting(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbind_device, "field 'mTvUnbindDevice' and method 'deviceOperation'");
    target.mTvUnbindDevice = Utils.castView(view, R.id.tv_unbind_device, "field 'mTvUnbindDevice'", TextView.class);
    view7f0904e5 = view;
    // Unbind and restart share deviceOperation, which also switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceOperation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_restart_device, "field 'mTvRestartDevice' and method 'deviceOperation'");
    target.mTvRestartDevice = Utils.castView(view, R.id.tv_restart_device, "field 'mTvRestartDevice'", TextView.class);
    view7f0904bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceOperation(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingFragment target = this.target;
    // A second call throws instead of failing later on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the guard above catches any later call.
    this.target = null;

    // Nulling the fragment's view fields means the fragment no longer holds the old views after
    // onDestroyView.
    target.mIvBack = null;
    target.mTvBreathingLamp = null;
    target.mRcbBreathingLamp = null;
    target.mTvVideoSetting = null;
    target.mTvPrivacySetting = null;
    target.mTvStorageSetting = null;
    target.mTvDeviceInfo = null;
    target.mTvUnbindDevice = null;
    target.mTvRestartDevice = null;

    // Listeners are removed so the views no longer reference the fragment through the forwarding
    // callbacks.
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
    view7f09044e.setOnClickListener(null);
    view7f09044e = null;
    view7f0904ed.setOnClickListener(null);
    view7f0904ed = null;
    view7f0904b5.setOnClickListener(null);
    view7f0904b5 = null;
    view7f0904d7.setOnClickListener(null);
    view7f0904d7 = null;
    view7f09046b.setOnClickListener(null);
    view7f09046b = null;
    view7f0904e5.setOnClickListener(null);
    view7f0904e5 = null;
    view7f0904bf.setOnClickListener(null);
    view7f0904bf = null;
  }
}

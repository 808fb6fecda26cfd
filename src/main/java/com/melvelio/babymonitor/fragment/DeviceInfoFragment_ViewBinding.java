/*
 * Connects a DeviceInfoFragment to its layout. The constructor finds eleven field views by id and
 * casts each to the type its field declares. It attaches debounced listeners to the
 * firmware-update label, the rename button and the back button, all calling the fragment's
 * OnClick(View). The views with listeners are kept here so that unbind(), which may run once, can
 * detach them after nulling the fragment's fields.
 */
package com.melvelio.babymonitor.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value makes a second unbind() throw.
   */
  private DeviceInfoFragment target;

  private View view7f090480;

  private View view7f090094;

  private View view7f0901aa;

  public DeviceInfoFragment_ViewBinding(final DeviceInfoFragment target, View source) {
    this.target = target;

    View view;
    // Must be an EditText in the layout, because the fragment toggles its focusability and reads
    // its text.
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", EditText.class);
    target.mTvSnCode = Utils.findRequiredViewAsType(source, R.id.tv_sn_code, "field 'mTvSnCode'", TextView.class);
    target.mTvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'mTvMac'", TextView.class);
    target.mTvFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version, "field 'mTvFirmwareVersion'", TextView.class);
    target.mTvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mTvDeviceId'", TextView.class);
    target.mTvVersionExplain = Utils.findRequiredViewAsType(source, R.id.tv_version_explain, "field 'mTvVersionExplain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_firmware_update, "field 'mTvFirmwareUpdate' and method 'OnClick'");
    target.mTvFirmwareUpdate = Utils.castView(view, R.id.tv_firmware_update, "field 'mTvFirmwareUpdate'", TextView.class);
    view7f090480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // mTvUpdateBg is declared as a plain View, so it is found without a type cast.
    target.mTvUpdateBg = Utils.findRequiredView(source, R.id.v_update_bg, "field 'mTvUpdateBg'");
    target.mPbUpgrade = Utils.findRequiredViewAsType(source, R.id.pb_upgrade, "field 'mPbUpgrade'", ProgressBar.class);
    target.mTvUpdateHint = Utils.findRequiredViewAsType(source, R.id.tv_update_hint, "field 'mTvUpdateHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'mBtnModify' and method 'OnClick'");
    // The btn_update view is stored in mBtnModify; the fragment's switch matches on the id, not on
    // the field.
    target.mBtnModify = Utils.castView(view, R.id.btn_update, "field 'mBtnModify'", Button.class);
    view7f090094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The back button needs only a click listener, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
    view7f0901aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfoFragment target = this.target;
    // Guards against a second call, since target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDeviceName = null;
    target.mTvSnCode = null;
    target.mTvMac = null;
    target.mTvFirmwareVersion = null;
    target.mTvDeviceId = null;
    target.mTvVersionExplain = null;
    target.mTvFirmwareUpdate = null;
    target.mTvUpdateBg = null;
    target.mPbUpgrade = null;
    target.mTvUpdateHint = null;
    target.mBtnModify = null;

    // The listeners can still be removed after the fragment's fields are nulled, because this
    // object holds its own references to these views.
    view7f090480.setOnClickListener(null);
    view7f090480 = null;
    view7f090094.setOnClickListener(null);
    view7f090094 = null;
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
  }
}

/*
 * Connects the layout's views to DeviceStorageFragment's fields and click handlers. The
 * constructor looks up each view by id in source, casts it to the field's type and assigns it, and
 * for the seven clickable views attaches a debouncing listener that forwards to the matching
 * fragment method. Those seven views are also kept in this class's own fields so unbind can remove
 * their listeners. unbind may run only once: it clears the fragment's view fields and the
 * listeners, and throws if called again.
 */
package com.melvelio.babymonitor.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.ReadonlyCheckBox;

public class DeviceStorageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private DeviceStorageFragment target;

  /**
   * Clickable views are held here, not read back from target, because unbind nulls the fragment's
   * fields before it removes the listeners.
   */
  private View ivBackView;

  private View rlNoSaveView;

  private View rlEventView;

  private View rl24hView;

  private View tvSdFormatView;

  private View btnToBuyView;

  private View rcbCloudView;

  public DeviceStorageFragment_ViewBinding(final DeviceStorageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // and method in that exception's message; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBackClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, then calls doClick
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
    target.mTvNoSave = Utils.findRequiredViewAsType(source, R.id.tv_no_save, "field 'mTvNoSave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_no_save, "field 'mVNoSave' and method 'onSDSaveModelClick'");
    target.mVNoSave = Utils.castView(view, R.id.rl_no_save, "field 'mVNoSave'", RelativeLayout.class);
    rlNoSaveView = view;
    // All three mode rows share onSDSaveModelClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSDSaveModelClick(clicked);
      }
    });
    target.mIvNoSave = Utils.findRequiredViewAsType(source, R.id.iv_no_save, "field 'mIvNoSave'", ImageView.class);
    target.mTvEvent = Utils.findRequiredViewAsType(source, R.id.tv_event, "field 'mTvEvent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_event, "field 'mVEvent' and method 'onSDSaveModelClick'");
    target.mVEvent = Utils.castView(view, R.id.rl_event, "field 'mVEvent'", RelativeLayout.class);
    rlEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSDSaveModelClick(clicked);
      }
    });
    target.mIvEvent = Utils.findRequiredViewAsType(source, R.id.iv_event, "field 'mIvEvent'", ImageView.class);
    target.mTv24H = Utils.findRequiredViewAsType(source, R.id.tv_24h, "field 'mTv24H'", TextView.class);
    target.mIv24h = Utils.findRequiredViewAsType(source, R.id.iv_24h, "field 'mIv24h'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_24h, "field 'mV24h' and method 'onSDSaveModelClick'");
    target.mV24h = Utils.castView(view, R.id.rl_24h, "field 'mV24h'", RelativeLayout.class);
    rl24hView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSDSaveModelClick(clicked);
      }
    });
    target.mTvSdInfo = Utils.findRequiredViewAsType(source, R.id.tv_sd_info, "field 'mTvSdInfo'", TextView.class);
    target.mTvFormat = Utils.findRequiredViewAsType(source, R.id.tv_format, "field 'mTvFormat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sd_format, "field 'mTvSdFormat' and method 'onSdFormatClick'");
    target.mTvSdFormat = Utils.castView(view, R.id.tv_sd_format, "field 'mTvSdFormat'", TextView.class);
    tvSdFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSdFormatClick(clicked);
      }
    });
    // These two fields are plain View, so no cast is made.
    target.mVFormat = Utils.findRequiredView(source, R.id.v_format, "field 'mVFormat'");
    target.mVFormatBg = Utils.findRequiredView(source, R.id.v_format_bg, "field 'mVFormatBg'");
    target.mPbFormat = Utils.findRequiredViewAsType(source, R.id.pb_format, "field 'mPbFormat'", ProgressBar.class);
    target.mTvCloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud, "field 'mTvCloud'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_buy, "field 'mBtnToBuy' and method 'onCloudSaveClick'");
    target.mBtnToBuy = Utils.castView(view, R.id.btn_to_buy, "field 'mBtnToBuy'", Button.class);
    btnToBuyView = view;
    // btn_to_buy and rcb_cloud both go to onCloudSaveClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloudSaveClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rcb_cloud, "field 'mRcbCloud' and method 'onCloudSaveClick'");
    target.mRcbCloud = Utils.castView(view, R.id.rcb_cloud, "field 'mRcbCloud'", ReadonlyCheckBox.class);
    rcbCloudView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloudSaveClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceStorageFragment target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding views once the binding is
    // released.
    target.mIvBack = null;
    target.mTvModel = null;
    target.mTvNoSave = null;
    target.mVNoSave = null;
    target.mIvNoSave = null;
    target.mTvEvent = null;
    target.mVEvent = null;
    target.mIvEvent = null;
    target.mTv24H = null;
    target.mIv24h = null;
    target.mV24h = null;
    target.mTvSdInfo = null;
    target.mTvFormat = null;
    target.mTvSdFormat = null;
    target.mVFormat = null;
    target.mVFormatBg = null;
    target.mPbFormat = null;
    target.mTvCloud = null;
    target.mBtnToBuy = null;
    target.mRcbCloud = null;

    // Removing each listener also drops that anonymous listener's reference to the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlNoSaveView.setOnClickListener(null);
    rlNoSaveView = null;
    rlEventView.setOnClickListener(null);
    rlEventView = null;
    rl24hView.setOnClickListener(null);
    rl24hView = null;
    tvSdFormatView.setOnClickListener(null);
    tvSdFormatView = null;
    btnToBuyView.setOnClickListener(null);
    btnToBuyView = null;
    rcbCloudView.setOnClickListener(null);
    rcbCloudView = null;
  }
}

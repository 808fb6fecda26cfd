/*
 * Wires the playback screen's views into a MediaPlaybackActivity. The constructor looks up each
 * view by id under the given root, casts it to its declared type and stores it in the activity's
 * field. For eleven of these views it also installs a debounced click listener that forwards to
 * target.onViewClicked, and it keeps those views in private fields so unbind can detach the
 * listeners. unbind nulls all 28 activity fields, removes all eleven listeners, and throws if it
 * is called a second time.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.DragProgressView;
import com.melvelio.babymonitor.widget.PickerScrollView;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

public class MediaPlaybackActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MediaPlaybackActivity target;

  /**
   * Views that received a click listener, held only so unbind can remove it; each one is non-null
   * from construction until unbind.
   */
  private View rlSpeedClickView;

  private View ivStopClickView;

  private View btnConfirmClickView;

  private View ivDonwloadClickView;

  private View ivDeleteClickView;

  private View tvStopRecClickView;

  private View tvSdCardModelClickView;

  private View tvYunModelClickView;

  private View ivPhotographClickView;

  private View ivRecClickView;

  private View rlChooseClickView;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's whole view tree, or the lookup throws.
   */
  @UiThread
  public MediaPlaybackActivity_ViewBinding(MediaPlaybackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaPlaybackActivity_ViewBinding(final MediaPlaybackActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the uncast View long enough to be stored for unbind
    // and to receive its listener.
    View view;
    // Finds and casts in one step. If camera_play_back_view were not a TuyaCameraView, the check
    // fails with an exception whose message names 'mCameraPlayBackView'.
    target.mCameraPlayBackView = Utils.findRequiredViewAsType(source, R.id.camera_play_back_view, "field 'mCameraPlayBackView'", TuyaCameraView.class);
    target.mRcyPlayBackList = Utils.findRequiredViewAsType(source, R.id.rcy_play_back_list, "field 'mRcyPlayBackList'", RecyclerView.class);
    target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTvPlayTime'", TextView.class);
    target.mDragProgress = Utils.findRequiredViewAsType(source, R.id.drag_progress, "field 'mDragProgress'", DragProgressView.class);
    target.mTvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_all_time, "field 'mTvAllTime'", TextView.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
    // For clickable views the lookup and the cast are split, so the raw View can be kept for
    // unbind. The description names both the field and the handler, and it appears in the error if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.rl_speed, "field 'mRlSpeed' and method 'onViewClicked'");
    target.mRlSpeed = Utils.castView(view, R.id.rl_speed, "field 'mRlSpeed'", RelativeLayout.class);
    rlSpeedClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap reaches onViewClicked once. Every listener here calls that same
    // handler, which must tell the views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_stop, "field 'mIvStop' and method 'onViewClicked'");
    target.mIvStop = Utils.castView(view, R.id.iv_stop, "field 'mIvStop'", ImageView.class);
    ivStopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display views: they are bound to fields but get no listener, so tapping them never reaches
    // onViewClicked.
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvChoose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'mTvChoose'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvChooseDate = Utils.findRequiredViewAsType(source, R.id.tv_choose_date, "field 'mTvChooseDate'", TextView.class);
    target.mSsYear = Utils.findRequiredViewAsType(source, R.id.ss_year, "field 'mSsYear'", PickerScrollView.class);
    target.mSsMonth = Utils.findRequiredViewAsType(source, R.id.ss_month, "field 'mSsMonth'", PickerScrollView.class);
    target.mSsDay = Utils.findRequiredViewAsType(source, R.id.ss_day, "field 'mSsDay'", PickerScrollView.class);
    // The confirm button sits with the year, month and day pickers bound just above, and its
    // clicks go through the same shared handler.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    btnConfirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // A second TuyaCameraView, separate from camera_play_back_view; a third is bound at
    // camera_yun_play_view, each to its own field.
    target.mTuyaCameraViewGone = Utils.findRequiredViewAsType(source, R.id.camera_play_back_view_gone, "field 'mTuyaCameraViewGone'", TuyaCameraView.class);
    view = Utils.findRequiredView(source, R.id.iv_donwload, "field 'mIvDonwload' and method 'onViewClicked'");
    target.mIvDonwload = Utils.castView(view, R.id.iv_donwload, "field 'mIvDonwload'", ImageView.class);
    ivDonwloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onViewClicked'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    ivDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTuyaYunCameraView = Utils.findRequiredViewAsType(source, R.id.camera_yun_play_view, "field 'mTuyaYunCameraView'", TuyaCameraView.class);
    // The rl_rec container and its time text are bound without listeners; only the stop control
    // inside this group is clickable.
    target.mRlRec = Utils.findRequiredViewAsType(source, R.id.rl_rec, "field 'mRlRec'", RelativeLayout.class);
    target.mTvRecTime = Utils.findRequiredViewAsType(source, R.id.tv_rec_time, "field 'mTvRecTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_stop_rec, "field 'mTvStopRec' and method 'onViewClicked'");
    target.mTvStopRec = Utils.castView(view, R.id.tv_stop_rec, "field 'mTvStopRec'", TextView.class);
    tvStopRecClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sd_card_model, "field 'mTvSdCardModel' and method 'onViewClicked'");
    target.mTvSdCardModel = Utils.castView(view, R.id.tv_sd_card_model, "field 'mTvSdCardModel'", TextView.class);
    tvSdCardModelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yun_model, "field 'mTvYunModel' and method 'onViewClicked'");
    target.mTvYunModel = Utils.castView(view, R.id.tv_yun_model, "field 'mTvYunModel'", TextView.class);
    tvYunModelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photograph, "field 'mIvPhotograph' and method 'onViewClicked'");
    target.mIvPhotograph = Utils.castView(view, R.id.iv_photograph, "field 'mIvPhotograph'", ImageView.class);
    ivPhotographClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rec, "field 'mIvRec' and method 'onViewClicked'");
    target.mIvRec = Utils.castView(view, R.id.iv_rec, "field 'mIvRec'", ImageView.class);
    ivRecClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_choose has no activity field, so only its click is wired, and the View is reachable
    // solely through rlChooseClickView.
    view = Utils.findRequiredView(source, R.id.rl_choose, "method 'onViewClicked'");
    rlChooseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPlaybackActivity target = this.target;
    // Checking and clearing target first makes a second call fail fast, instead of nulling fields
    // on an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree, so the activity must
    // not touch these views after unbind.
    target.mCameraPlayBackView = null;
    target.mRcyPlayBackList = null;
    target.mTvPlayTime = null;
    target.mDragProgress = null;
    target.mTvAllTime = null;
    target.mTvSpeed = null;
    target.mRlSpeed = null;
    target.mIvStop = null;
    target.mTvDate = null;
    target.mTvChoose = null;
    target.mIvBack = null;
    target.mTvChooseDate = null;
    target.mSsYear = null;
    target.mSsMonth = null;
    target.mSsDay = null;
    target.mBtnConfirm = null;
    target.mDrawerLayout = null;
    target.mTuyaCameraViewGone = null;
    target.mIvDonwload = null;
    target.mIvDelete = null;
    target.mTuyaYunCameraView = null;
    target.mRlRec = null;
    target.mTvRecTime = null;
    target.mTvStopRec = null;
    target.mTvSdCardModel = null;
    target.mTvYunModel = null;
    target.mIvPhotograph = null;
    target.mIvRec = null;

    // Each anonymous listener captures the activity, so removing it from its view releases that
    // reference as well.
    rlSpeedClickView.setOnClickListener(null);
    rlSpeedClickView = null;
    ivStopClickView.setOnClickListener(null);
    ivStopClickView = null;
    btnConfirmClickView.setOnClickListener(null);
    btnConfirmClickView = null;
    ivDonwloadClickView.setOnClickListener(null);
    ivDonwloadClickView = null;
    ivDeleteClickView.setOnClickListener(null);
    ivDeleteClickView = null;
    tvStopRecClickView.setOnClickListener(null);
    tvStopRecClickView = null;
    tvSdCardModelClickView.setOnClickListener(null);
    tvSdCardModelClickView = null;
    tvYunModelClickView.setOnClickListener(null);
    tvYunModelClickView = null;
    ivPhotographClickView.setOnClickListener(null);
    ivPhotographClickView = null;
    ivRecClickView.setOnClickListener(null);
    ivRecClickView = null;
    // rl_choose's listener is removed even though it has no activity field to clear.
    rlChooseClickView.setOnClickListener(null);
    rlChooseClickView = null;
  }
}

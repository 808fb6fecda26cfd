/*
 * Connects MyVideoView's annotated fields to views looked up by id in a source view, and routes
 * clicks on the stop and full-screen buttons to btnOnClick. The two clicked views are kept so
 * unbind can remove their listeners; unbind then nulls every bound field and cannot be called
 * twice.
 */
package com.melvelio.babymonitor.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class MyVideoView_ViewBinding implements Unbinder {
  private MyVideoView target;

  private View ivStopView;
  private View ivFullscreenView;

  public MyVideoView_ViewBinding(MyVideoView target) {
    // Uses the view itself as the search root, which suits a view that inflates its layout into
    // itself.
    this(target, target);
  }

  public MyVideoView_ViewBinding(final MyVideoView target, View source) {
    this.target = target;

    // The required lookup throws if the id is missing or of the wrong type; the string only names
    // the field in that error.
    target.mVvVideo = Utils.findRequiredViewAsType(source, R.id.vv_video, "field 'mVvVideo'", VideoView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_stop, "field 'mIvStop' and method 'btnOnClick'");
    target.mIvStop = Utils.castView(view, R.id.iv_stop, "field 'mIvStop'", ImageView.class);
    ivStopView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTvPlayTime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mDragProgress = Utils.findRequiredViewAsType(source, R.id.drag_progress, "field 'mDragProgress'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'mIvFullscreen' and method 'btnOnClick'");
    target.mIvFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'mIvFullscreen'", ImageView.class);
    ivFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnClick(p0);
      }
    });
    target.mBarBackground = Utils.findRequiredView(source, R.id.View1, "field 'mBarBackground'");
  }

  @Override
  public void unbind() {
    MyVideoView target = this.target;
    // A second call fails fast because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVvVideo = null;
    target.mIvStop = null;
    target.mTvPlayTime = null;
    target.mTvDuration = null;
    target.mDragProgress = null;
    target.mIvFullscreen = null;
    target.mBarBackground = null;

    // The saved views are needed here because the target's fields were nulled just above.
    ivStopView.setOnClickListener(null);
    ivStopView = null;
    ivFullscreenView.setOnClickListener(null);
    ivFullscreenView = null;
  }
}

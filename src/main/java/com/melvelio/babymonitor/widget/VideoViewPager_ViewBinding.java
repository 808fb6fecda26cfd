/*
 * Links VideoViewPager's ViewPager2 field to the view with id vp2_video_view, and clears that
 * field on unbind.
 */
package com.melvelio.babymonitor.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class VideoViewPager_ViewBinding implements Unbinder {
  private VideoViewPager target;

  @UiThread
  public VideoViewPager_ViewBinding(VideoViewPager target) {
    // With one argument, the target view itself is searched.
    this(target, target);
  }

  @UiThread
  public VideoViewPager_ViewBinding(VideoViewPager target, View source) {
    this.target = target;

    // Throws, naming the field, when the id is missing or has another type.
    target.mVp2VideoView = Utils.findRequiredViewAsType(source, R.id.vp2_video_view, "field 'mVp2VideoView'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewPager target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp2VideoView = null;
  }
}

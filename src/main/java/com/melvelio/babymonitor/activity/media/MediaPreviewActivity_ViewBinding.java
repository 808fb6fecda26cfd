/*
 * Connects the preview screen's four views to MediaPreviewActivity's fields and clears them again
 * in unbind. No click listeners are attached here; back handling is done by the activity itself.
 */
package com.melvelio.babymonitor.activity.media;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.PhotoView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MediaPreviewActivity_ViewBinding implements Unbinder {
  private MediaPreviewActivity target;

  /**
   * Looks views up under the window's decor view, so the content view must already be set when
   * this runs.
   */
  public MediaPreviewActivity_ViewBinding(MediaPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MediaPreviewActivity_ViewBinding(MediaPreviewActivity target, View source) {
    this.target = target;

    // The title bar and back area are bound as plain View, while the photo view and player are
    // checked against their classes.
    target.mTitleBar = Utils.findRequiredView(source, R.id.base_title_bar, "field 'mTitleBar'");
    target.mRlBack = Utils.findRequiredView(source, R.id.rl_back, "field 'mRlBack'");
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    target.mJCVideoPlayerStandard = Utils.findRequiredViewAsType(source, R.id.playerstandard, "field 'mJCVideoPlayerStandard'", JCVideoPlayerStandard.class);
  }

  @Override
  public void unbind() {
    MediaPreviewActivity target = this.target;
    // Guards against a second unbind, which throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRlBack = null;
    target.mPhotoView = null;
    target.mJCVideoPlayerStandard = null;
  }
}

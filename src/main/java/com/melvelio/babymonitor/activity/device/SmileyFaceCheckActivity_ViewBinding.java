/*
 * Fills SmileyFaceCheckActivity's five view fields from a root view by id; with no click listeners
 * bound, unbind only nulls those fields. The one-argument constructor binds against the window's
 * decor view, so the content view must be set first, and a missing id makes the lookup throw.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.PhotoView;

public class SmileyFaceCheckActivity_ViewBinding implements Unbinder {
  private SmileyFaceCheckActivity target;

  public SmileyFaceCheckActivity_ViewBinding(SmileyFaceCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmileyFaceCheckActivity_ViewBinding(SmileyFaceCheckActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    target.mPvPhoto = Utils.findRequiredViewAsType(source, R.id.pv_photo, "field 'mPvPhoto'", PhotoView.class);
    target.mSdvPhoto = Utils.findRequiredViewAsType(source, R.id.sdv_photo, "field 'mSdvPhoto'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    SmileyFaceCheckActivity target = this.target;
    // Clearing target first makes a second unbind fail here rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mPvPhoto = null;
    target.mSdvPhoto = null;
  }
}

/*
 * Connects MediaGroupActivity's title, back icon and group list fields to its layout by id. No
 * click listeners are set, so unbind only has to null the three fields.
 */
package com.melvelio.babymonitor.activity.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class MediaGroupActivity_ViewBinding implements Unbinder {
  private MediaGroupActivity target;

  public MediaGroupActivity_ViewBinding(MediaGroupActivity target) {
    // The decor view is searched as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public MediaGroupActivity_ViewBinding(MediaGroupActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRcyList = Utils.findRequiredViewAsType(source, R.id.rcy_group_list, "field 'mRcyList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MediaGroupActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvBack = null;
    target.mRcyList = null;
  }
}

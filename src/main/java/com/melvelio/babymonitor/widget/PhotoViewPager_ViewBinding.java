/*
 * Binds PhotoViewPager's mVp2PhotoView field to the view with id vp2_photo_view inside the given
 * source view, and sets the field back to null on unbind.
 */
package com.melvelio.babymonitor.widget;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class PhotoViewPager_ViewBinding implements Unbinder {
  private PhotoViewPager target;

  public PhotoViewPager_ViewBinding(PhotoViewPager target) {
    this(target, target);
  }

  public PhotoViewPager_ViewBinding(PhotoViewPager target, View source) {
    this.target = target;

    target.mVp2PhotoView = Utils.findRequiredViewAsType(source, R.id.vp2_photo_view, "field 'mVp2PhotoView'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    PhotoViewPager target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp2PhotoView = null;
  }
}

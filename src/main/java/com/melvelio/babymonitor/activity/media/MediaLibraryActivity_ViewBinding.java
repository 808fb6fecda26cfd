/*
 * Connects the media library screen's views to the fields of its MediaLibraryActivity and later
 * disconnects them. The constructor looks up each view by id from one root view, casts it to the
 * field's type and assigns it. Four of those views (month, date, manage and the more icon) also
 * get a click listener that forwards to the single onViewClicked(View) method, so that method must
 * tell clicks apart by the view it receives. unbind reverses all of this, and it may be called
 * only once.
 */
package com.melvelio.babymonitor.activity.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class MediaLibraryActivity_ViewBinding implements Unbinder {
  private MediaLibraryActivity target;

  /**
   * Each listener-bearing view is kept in its own field so unbind can detach its listener after
   * the target's fields have been cleared.
   */
  private View viewTvMonth;

  private View viewTvDate;

  private View viewTvManage;

  private View viewIvMoreIcon;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public MediaLibraryActivity_ViewBinding(MediaLibraryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong type makes the lookup helpers throw, and the description
   * string names the field in that error; so any layout change has to keep every id below.
   */
  public MediaLibraryActivity_ViewBinding(final MediaLibraryActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'mTvMonth' and method 'onViewClicked'");
    target.mTvMonth = Utils.castView(view, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    viewTvMonth = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onViewClicked'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_manage, "field 'mTvManage' and method 'onViewClicked'");
    target.mTvManage = Utils.castView(view, R.id.tv_manage, "field 'mTvManage'", TextView.class);
    viewTvManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRcyMediaList = Utils.findRequiredViewAsType(source, R.id.rcy_media_list, "field 'mRcyMediaList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_more_icon, "field 'mIvMoreIcon' and method 'onViewClicked'");
    target.mIvMoreIcon = Utils.castView(view, R.id.iv_more_icon, "field 'mIvMoreIcon'", ImageView.class);
    viewIvMoreIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvMoreText = Utils.findRequiredViewAsType(source, R.id.tv_more_text, "field 'mTvMoreText'", TextView.class);
    target.mTvEmptyHint = Utils.findRequiredViewAsType(source, R.id.tv_empty_hint, "field 'mTvEmptyHint'", TextView.class);
    // mRlMore and mLlParam are bound as plain View, so no cast is checked for them.
    target.mRlMore = Utils.findRequiredView(source, R.id.rl_more, "field 'mRlMore'");
    target.mLlParam = Utils.findRequiredView(source, R.id.ll_param, "field 'mLlParam'");
  }

  @Override
  public void unbind() {
    MediaLibraryActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMonth = null;
    target.mTvDate = null;
    target.mRlBack = null;
    target.mTvManage = null;
    target.mRcyMediaList = null;
    target.mIvMoreIcon = null;
    target.mTvMoreText = null;
    target.mTvEmptyHint = null;
    target.mRlMore = null;
    target.mLlParam = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, which would
    // otherwise outlive unbind through the views.
    viewTvMonth.setOnClickListener(null);
    viewTvMonth = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewTvManage.setOnClickListener(null);
    viewTvManage = null;
    viewIvMoreIcon.setOnClickListener(null);
    viewIvMoreIcon = null;
  }
}

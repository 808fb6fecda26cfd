/*
 * Connects a DeviceAppeaseFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches debounced click listeners that all
 * forward to the fragment's OnClick(View). Views that carry a listener are also kept in this
 * object's own fields so that unbind() can detach them later. unbind() may run only once, and
 * afterwards the fragment's view fields are null.
 */
package com.melvelio.babymonitor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.ReadonlyCheckBox;

public class DeviceAppeaseFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value here is how a second unbind() call is detected.
   */
  private DeviceAppeaseFragment target;

  /**
   * Each view that gets a click listener is held here only so that unbind() can remove the
   * listener.
   */
  private View view7f090442;

  private View view7f09044f;

  private View view7f09046f;

  private View view7f09049d;

  private View view7f0901aa;

  public DeviceAppeaseFragment_ViewBinding(final DeviceAppeaseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type. A layout that lacks one of these ids therefore fails at bind time instead of leaving a
    // null field behind.
    target.mRcbBreathingLight = Utils.findRequiredViewAsType(source, R.id.rcb_breathing_light, "field 'mRcbBreathingLight'", ReadonlyCheckBox.class);
    // The description string is used only in the exception message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.tv_breathing_light, "field 'mTvBreathingLight' and method 'OnClick'");
    target.mTvBreathingLight = Utils.castView(view, R.id.tv_breathing_light, "field 'mTvBreathingLight'", TextView.class);
    view7f09044f = view;
    // Every listener in this constructor calls the same OnClick(View), so the fragment tells the
    // controls apart by the id of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_duration, "field 'mTvDuration' and method 'OnClick'");
    target.mTvDuration = Utils.castView(view, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    view7f09046f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mTvDurationValue = Utils.findRequiredViewAsType(source, R.id.tv_duration_value, "field 'mTvDurationValue'", TextView.class);
    target.mIvDurationValue = Utils.findRequiredViewAsType(source, R.id.iv_duration_value, "field 'mIvDurationValue'", ImageView.class);
    target.mRcbMusic = Utils.findRequiredViewAsType(source, R.id.rcb_music, "field 'mRcbMusic'", ReadonlyCheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_music, "field 'mTvMusic' and method 'OnClick'");
    target.mTvMusic = Utils.castView(view, R.id.tv_music, "field 'mTvMusic'", TextView.class);
    view7f09049d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mTvCurrentMusic = Utils.findRequiredViewAsType(source, R.id.tv_current_music, "field 'mTvCurrentMusic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_af_record, "field 'mTvAfRecord' and method 'OnClick'");
    target.mTvAfRecord = Utils.castView(view, R.id.tv_af_record, "field 'mTvAfRecord'", TextView.class);
    view7f090442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mRcyList = Utils.findRequiredViewAsType(source, R.id.rcy_list, "field 'mRcyList'", RecyclerView.class);
    // The back button is bound for its click only, so no fragment field receives it.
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
    DeviceAppeaseFragment target = this.target;
    // On a second unbind() the target is already null, so the call throws; bind and unbind must
    // stay paired.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcbBreathingLight = null;
    target.mTvBreathingLight = null;
    target.mTvDuration = null;
    target.mTvDurationValue = null;
    target.mIvDurationValue = null;
    target.mRcbMusic = null;
    target.mTvMusic = null;
    target.mTvCurrentMusic = null;
    target.mTvAfRecord = null;
    target.mRcyList = null;

    // Each anonymous listener captures the fragment as target, so detaching it stops a retained
    // view from pointing back at the fragment.
    view7f09044f.setOnClickListener(null);
    view7f09044f = null;
    view7f09046f.setOnClickListener(null);
    view7f09046f = null;
    view7f09049d.setOnClickListener(null);
    view7f09049d = null;
    view7f090442.setOnClickListener(null);
    view7f090442 = null;
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
  }
}

/*
 * Binds MainActivity's nine view fields from a root view and attaches two click handlers, routing
 * the message icon to onClick and the current-home row to selectHome through debouncing listeners.
 * The two clickable views are also kept in fields so unbind can remove their listeners after
 * clearing the activity's fields. A second unbind throws.
 */
package com.melvelio.babymonitor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View ivMessageView;

  private View llCurrentHomeView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRbDevice = Utils.findRequiredViewAsType(source, R.id.rb_device, "field 'mRbDevice'", RadioButton.class);
    target.mRbMedia = Utils.findRequiredViewAsType(source, R.id.rb_media, "field 'mRbMedia'", RadioButton.class);
    target.mRbSetting = Utils.findRequiredViewAsType(source, R.id.rb_setting, "field 'mRbSetting'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    // Looked up as a plain View first so one instance serves the field, the listener and
    // ivMessageView; the error text names both uses if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onClick'");
    target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    ivMessageView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not open the
    // message screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNivNewMessage = Utils.findRequiredViewAsType(source, R.id.niv_new_message, "field 'mNivNewMessage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_current_home, "field 'mLlCurrentHome' and method 'selectHome'");
    target.mLlCurrentHome = Utils.castView(view, R.id.ll_current_home, "field 'mLlCurrentHome'", LinearLayout.class);
    llCurrentHomeView = view;
    // Same debouncing for the home row, so a quick double tap does not run selectHome twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectHome(p0);
      }
    });
    target.mTvCurrentHome = Utils.findRequiredViewAsType(source, R.id.tv_current_home, "field 'mTvCurrentHome'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRbDevice = null;
    target.mRbMedia = null;
    target.mRbSetting = null;
    target.mRadioGroup = null;
    target.mIvMessage = null;
    target.mNivNewMessage = null;
    target.mLlCurrentHome = null;
    target.mTvCurrentHome = null;

    // Listeners are removed last so neither view can still call into the released activity after
    // unbind.
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    llCurrentHomeView.setOnClickListener(null);
    llCurrentHomeView = null;
  }
}

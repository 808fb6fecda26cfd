/*
 * Binds LanguageSettingActivity's container, title and back views and sends clicks on the three
 * language options to its single onClick method. The option views have no fields on the activity,
 * so they are kept here only to detach their listeners in unbind, which may run just once.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  private LanguageSettingActivity target;

  /**
   * Each option view is stored so unbind can later remove its click listener.
   */
  private View viewTvDefault;

  private View viewTvEn;

  private View viewTvZh;

  /**
   * Looks views up under the window's decor view, which needs the content view already set.
   */
  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageSettingActivity_ViewBinding(final LanguageSettingActivity target, View source) {
    this.target = target;

    View view;
    // The container must be bound because setCurrentLanguage searches it by tag.
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    // Bound only for its click; a missing id throws here, naming the method in the error.
    view = Utils.findRequiredView(source, R.id.tv_default, "method 'onClick'");
    viewTvDefault = view;
    // All three options share one debouncing forwarder to onClick, which reads the pressed view to
    // know the choice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_en, "method 'onClick'");
    viewTvEn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh, "method 'onClick'");
    viewTvZh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LanguageSettingActivity target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlMain = null;
    target.mTvTitle = null;
    target.mRlBack = null;

    // Clearing the listeners stops the option views from holding the activity after unbind.
    viewTvDefault.setOnClickListener(null);
    viewTvDefault = null;
    viewTvEn.setOnClickListener(null);
    viewTvEn = null;
    viewTvZh.setOnClickListener(null);
    viewTvZh = null;
  }
}

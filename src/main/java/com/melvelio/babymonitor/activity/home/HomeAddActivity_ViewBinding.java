/*
 * Fills HomeAddActivity's four view fields and routes clicks on the save button and the
 * home-position view to its onClick. Each listener is a DebouncingOnClickListener, which drops a
 * click that comes too soon after another before doClick runs. The two clicked views are kept in
 * their own fields so unbind can detach their listeners as well as null the activity's fields; a
 * second unbind throws.
 */
package com.melvelio.babymonitor.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class HomeAddActivity_ViewBinding implements Unbinder {
  private HomeAddActivity target;

  private View btnSaveView;

  private View vHomePositionView;

  public HomeAddActivity_ViewBinding(HomeAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it; any missing id makes its
   * lookup throw before a listener is set.
   */
  public HomeAddActivity_ViewBinding(final HomeAddActivity target, View source) {
    this.target = target;

    View view;
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtHomeName = Utils.findRequiredViewAsType(source, R.id.et_home_name, "field 'mEtHomeName'", EditText.class);
    target.mBaseToolbar = Utils.findRequiredView(source, R.id.base_toolbar, "field 'mBaseToolbar'");
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_home_position, "method 'onClick'");
    vHomePositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mEtHomeName = null;
    target.mBaseToolbar = null;

    // Removing the listeners keeps a later click from calling onClick on an activity whose fields
    // are now null.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    vHomePositionView.setOnClickListener(null);
    vHomePositionView = null;
  }
}

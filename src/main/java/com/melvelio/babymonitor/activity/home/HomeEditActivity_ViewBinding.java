/*
 * Fills HomeEditActivity's nine view fields and sends clicks on the edit icon, the delete button
 * and the iv_add_device icon to its onClick. Every lookup throws at once if its id is missing.
 * Each listener is a DebouncingOnClickListener that drops a click coming too soon after another.
 * The three clicked views are kept in fields so unbind can remove their listeners after nulling
 * the activity's fields; a second unbind throws.
 */
package com.melvelio.babymonitor.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class HomeEditActivity_ViewBinding implements Unbinder {
  private HomeEditActivity target;

  private View ivEditView;

  private View btnDeleteView;

  private View ivAddDeviceView;

  public HomeEditActivity_ViewBinding(HomeEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeEditActivity_ViewBinding(final HomeEditActivity target, View source) {
    this.target = target;

    View view;
    target.mIvBack = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The edit icon is both a field and a click source, so it is found once as a plain View and
    // cast to ImageView for mIvEdit, and that same view gets the listener. The delete button below
    // follows the same pattern.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onClick'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    ivEditView = view;
    // This debounce runs before the activity's own UiUtil.doubleClick check, so a click must pass
    // both to act.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtHomeName = Utils.findRequiredViewAsType(source, R.id.et_home_name, "field 'mEtHomeName'", EditText.class);
    target.mTvHomePosition = Utils.findRequiredViewAsType(source, R.id.tv_home_position, "field 'mTvHomePosition'", TextView.class);
    target.mVHomePosition = Utils.findRequiredView(source, R.id.v_home_position, "field 'mVHomePosition'");
    target.mBaseToolbar = Utils.findRequiredView(source, R.id.base_toolbar, "field 'mBaseToolbar'");
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'mRvMemberList'", RecyclerView.class);
    // iv_add_device has no activity field, which is why HomeEditActivity looks it up by id when
    // hiding it.
    view = Utils.findRequiredView(source, R.id.iv_add_device, "method 'onClick'");
    ivAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvEdit = null;
    target.mEtHomeName = null;
    target.mTvHomePosition = null;
    target.mVHomePosition = null;
    target.mBaseToolbar = null;
    target.mBtnDelete = null;
    target.mRvMemberList = null;

    // Detaching the listeners stops later clicks from reaching onClick once the fields are null.
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    ivAddDeviceView.setOnClickListener(null);
    ivAddDeviceView = null;
  }
}

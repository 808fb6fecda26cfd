/*
 * Connects ShareDeviceActivity's view fields to the views in its layout. Each required view is
 * looked up by id in a source view and assigned straight into the activity's package-private
 * fields. The rl_manage and rl_add_device rows are wired to the activity's single onClick(View)
 * method. unbind undoes all of this once: it clears the fields, detaches both listeners and drops
 * the references.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class ShareDeviceActivity_ViewBinding implements Unbinder {
  private ShareDeviceActivity target;

  private View rlManageView;

  private View rlAddDeviceView;

  public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target) {
    // Uses the window's decor view as the root, so this constructor must run after the content
    // view is set. Otherwise the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public ShareDeviceActivity_ViewBinding(final ShareDeviceActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType fails if the id is missing or the view has another type. The
    // quoted description names the field in that error message.
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", ImageView.class);
    target.mTvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'mTvCard'", TextView.class);
    target.mTvManage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'mTvManage'", TextView.class);
    target.mRcyList = Utils.findRequiredViewAsType(source, R.id.rcy_list, "field 'mRcyList'", RecyclerView.class);
    // rl_manage is both a bound field and a click target, so it is found once as a plain View and
    // then cast. The uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_manage, "field 'mRlManage' and method 'onClick'");
    target.mRlManage = Utils.castView(view, R.id.rl_manage, "field 'mRlManage'", RelativeLayout.class);
    rlManageView = view;
    // Both rows route to the same target.onClick, which switches on the view id. The debouncing
    // listener drops a second tap that arrives before the first one's frame has finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
    // rl_add_device has no field, only a click handler. It is kept in rlAddDeviceView so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_add_device, "method 'onClick'");
    rlAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDeviceActivity target = this.target;
    // unbind may only be called once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mTvTitle = null;
    target.mIvPhoto = null;
    target.mTvName = null;
    target.mView = null;
    target.mIvHeader = null;
    target.mTvCard = null;
    target.mTvManage = null;
    target.mRcyList = null;
    target.mRlManage = null;
    target.mRlTop = null;
    target.mTvOperate = null;

    // Removing the listeners stops the views from keeping the activity alive through the anonymous
    // click classes.
    rlManageView.setOnClickListener(null);
    rlManageView = null;
    rlAddDeviceView.setOnClickListener(null);
    rlAddDeviceView = null;
  }
}

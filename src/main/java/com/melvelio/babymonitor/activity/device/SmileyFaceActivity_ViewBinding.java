/*
 * Fills SmileyFaceActivity's view fields from a root view by id, and routes clicks on tv_tool_text
 * and iv_more_icon through DebouncingOnClickListener to onViewClicked. The two clickable views are
 * kept in fields so unbind can detach their listeners. unbind nulls every bound field and may run
 * only once.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class SmileyFaceActivity_ViewBinding implements Unbinder {
  private SmileyFaceActivity target;

  private View tvManageView;

  private View ivMoreIconView;

  public SmileyFaceActivity_ViewBinding(SmileyFaceActivity target) {
    // Binds against the window's decor view, so the content view must already be set; a missing
    // required id makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public SmileyFaceActivity_ViewBinding(final SmileyFaceActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // The same view found here is cast into mTvManage, saved for unbind and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_tool_text, "field 'mTvManage' and method 'onViewClicked'");
    target.mTvManage = Utils.castView(view, R.id.tv_tool_text, "field 'mTvManage'", TextView.class);
    tvManageView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach onViewClicked,
    // which adds its own UiUtil.doubleClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRcyMediaList = Utils.findRequiredViewAsType(source, R.id.rcy_media_list, "field 'mRcyMediaList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_more_icon, "field 'mIvMoreIcon' and method 'onViewClicked'");
    target.mIvMoreIcon = Utils.castView(view, R.id.iv_more_icon, "field 'mIvMoreIcon'", ImageView.class);
    ivMoreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMoreText = Utils.findRequiredViewAsType(source, R.id.tv_more_text, "field 'mTvMoreText'", TextView.class);
    target.mTvEmptyHint = Utils.findRequiredViewAsType(source, R.id.tv_empty_hint, "field 'mTvEmptyHint'", TextView.class);
    target.mRlMore = Utils.findRequiredView(source, R.id.rl_more, "field 'mRlMore'");
    target.mIvShadow = Utils.findRequiredView(source, R.id.iv_shadow, "field 'mIvShadow'");
  }

  @Override
  public void unbind() {
    SmileyFaceActivity target = this.target;
    // target is cleared first, so a second unbind call fails here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvBack = null;
    target.mTvManage = null;
    target.mRcyMediaList = null;
    target.mIvMoreIcon = null;
    target.mTvMoreText = null;
    target.mTvEmptyHint = null;
    target.mRlMore = null;
    target.mIvShadow = null;

    // The listeners capture the activity, so removing them from the kept views drops those
    // references.
    tvManageView.setOnClickListener(null);
    tvManageView = null;
    ivMoreIconView.setOnClickListener(null);
    ivMoreIconView = null;
  }
}

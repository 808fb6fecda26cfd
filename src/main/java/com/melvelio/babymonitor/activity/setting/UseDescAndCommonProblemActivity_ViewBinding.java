/*
 * Binds the help screen's title and back views into the activity. It also gives four rows click
 * listeners that forward to onClick, which chooses a page by the clicked view's id. The rows are
 * looked up without a type and kept only in this object's own fields, because the activity has no
 * fields for them. unbind nulls the two activity fields, detaches all four listeners, and throws
 * if the bindings were already cleared.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class UseDescAndCommonProblemActivity_ViewBinding implements Unbinder {
  private UseDescAndCommonProblemActivity target;

  /**
   * Each of these four references exists only so unbind can remove its row's listener.
   */
  private View rlIntoUserAgreementView;

  private View rlPrivacyPolicyView;

  private View rlUseDescView;

  private View rlCommonProblemView;

  @UiThread
  public UseDescAndCommonProblemActivity_ViewBinding(UseDescAndCommonProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseDescAndCommonProblemActivity_ViewBinding(final UseDescAndCommonProblemActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    // All four rows share the same onClick target, so a missing row fails at bind time with a
    // message naming that method.
    view = Utils.findRequiredView(source, R.id.rl_into_user_agreement, "method 'onClick'");
    rlIntoUserAgreementView = view;
    // Debouncing drops taps that come in quick succession, so a double tap does not open the page
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, "method 'onClick'");
    rlPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_use_desc, "method 'onClick'");
    rlUseDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_common_problem, "method 'onClick'");
    rlCommonProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseDescAndCommonProblemActivity target = this.target;
    // The target is nulled first, so any later unbind call meets null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRlBack = null;

    // The anonymous listeners capture the final target, so they are removed to stop the rows from
    // keeping the activity reachable after unbind.
    rlIntoUserAgreementView.setOnClickListener(null);
    rlIntoUserAgreementView = null;
    rlPrivacyPolicyView.setOnClickListener(null);
    rlPrivacyPolicyView = null;
    rlUseDescView.setOnClickListener(null);
    rlUseDescView = null;
    rlCommonProblemView.setOnClickListener(null);
    rlCommonProblemView = null;
  }
}

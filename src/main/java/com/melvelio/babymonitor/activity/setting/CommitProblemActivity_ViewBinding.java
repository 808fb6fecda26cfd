/*
 * Connects CommitProblemActivity's five fields to views under a root view and routes the commit
 * button's clicks to its onClick method. unbind clears the fields and detaches that listener, and
 * it may run only once.
 */
package com.melvelio.babymonitor.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class CommitProblemActivity_ViewBinding implements Unbinder {
  private CommitProblemActivity target;

  /**
   * The commit button has no field on the activity, so this is the only reference through which
   * unbind can remove its listener.
   */
  private View viewBtnCommit;

  /**
   * Uses the window's decor view as the root, so the content view must already be inflated.
   */
  public CommitProblemActivity_ViewBinding(CommitProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommitProblemActivity_ViewBinding(final CommitProblemActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or the view has another type, naming the field in the
    // error.
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", EditText.class);
    target.mReyList = Utils.findRequiredViewAsType(source, R.id.rcy_list, "field 'mReyList'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDescCount = Utils.findRequiredViewAsType(source, R.id.tv_desc_count, "field 'mTvDescCount'", TextView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    // Bound only for its click; the activity's onClick still checks the id, so it stays correct if
    // more ids are routed to it.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    viewBtnCommit = view;
    // The debouncing listener ignores taps that come too quickly after one another, so a double
    // tap does not commit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommitProblemActivity target = this.target;
    // Throws on a repeated unbind instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDesc = null;
    target.mReyList = null;
    target.mTvTitle = null;
    target.mTvDescCount = null;
    target.mRlBack = null;

    // Detaching the listener stops the view from keeping the activity reachable after unbind.
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}

/*
 * Binds WebActivity's title, progress bar, web view and back button from a root view, by default
 * the window's decor view, and nulls them on unbind. Each lookup throws with the field name if its
 * id is missing. unbind works only once; a repeat throws.
 */
package com.melvelio.babymonitor.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mPdLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPdLoading'", ProgressBar.class);
    target.mWvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'mWvMain'", WebView.class);
    // The back button is bound as a plain View, so no type check applies to it.
    target.mRlBack = Utils.findRequiredView(source, R.id.rl_back, "field 'mRlBack'");
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mPdLoading = null;
    target.mWvMain = null;
    target.mRlBack = null;
  }
}

/*
 * Binds CountryActivity's four view fields by id from a root view and clears them on unbind. The
 * one-argument constructor uses the window's decor view as root. Each lookup throws if the id is
 * missing or has the wrong type, naming the field in the message.
 */
package com.melvelio.babymonitor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.CountryListView;

public class CountryActivity_ViewBinding implements Unbinder {
  private CountryActivity target;

  public CountryActivity_ViewBinding(CountryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CountryActivity_ViewBinding(CountryActivity target, View source) {
    this.target = target;

    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mInputSearchQuery = Utils.findRequiredViewAsType(source, R.id.input_search_query, "field 'mInputSearchQuery'", EditText.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", CountryListView.class);
  }

  @Override
  public void unbind() {
    CountryActivity target = this.target;
    // target is nulled just below, so a second unbind reaches this check and throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mTvTitle = null;
    target.mInputSearchQuery = null;
    target.mListview = null;
  }
}

/*
 * Connects RegisterActivity's fields to its layout, wires the country code, country row and
 * register button to onViewClicked, and undoes both in unbind. Each field is looked up by id under
 * the root view. The lookup fails, naming the quoted field, if the view is missing or has the
 * wrong type. The three clickable views are kept so unbind can remove their listeners. unbind
 * throws if the bindings were already cleared.
 */
package com.melvelio.babymonitor.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View tvCountryNumberView;
  private View rlSelectCountryView;
  private View btnRegisterView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window's decor view, so the layout must already be inflated into the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    // The code text is both a field and a click source, so tapping the number itself opens the
    // country picker.
    view = Utils.findRequiredView(source, R.id.tv_country_number, "field 'mTvCountryNumber' and method 'onViewClicked'");
    target.mTvCountryNumber = Utils.castView(view, R.id.tv_country_number, "field 'mTvCountryNumber'", TextView.class);
    tvCountryNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_country, "field 'mRlSelectCountry' and method 'onViewClicked'");
    target.mRlSelectCountry = Utils.castView(view, R.id.rl_select_country, "field 'mRlSelectCountry'", RelativeLayout.class);
    rlSelectCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A null target marks bindings already cleared, which makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mTvCountryNumber = null;
    target.mRlSelectCountry = null;
    target.mEtPhone = null;
    target.mTvHint = null;
    target.mBtnRegister = null;

    // Each listener is removed before its reference is dropped, so no view keeps calling the
    // released activity.
    tvCountryNumberView.setOnClickListener(null);
    tvCountryNumberView = null;
    rlSelectCountryView.setOnClickListener(null);
    rlSelectCountryView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}

/*
 * Binds ForgetPasswordActivity to its layout with Butter Knife. Each view is found by id under the
 * given root and stored in the activity's fields. The country row and the verify button get
 * debounced listeners that call onViewClicked. unbind nulls those fields, removes both listeners,
 * and throws if it is called a second time.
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

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View rlSelectCountryView;

  private View btnVerificationPhoneView;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // This searches the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mTvCityNumber = Utils.findRequiredViewAsType(source, R.id.tv_city_number, "field 'mTvCityNumber'", TextView.class);
    // Only this row and the verify button get listeners; tv_city_number is bound as a plain field.
    view = Utils.findRequiredView(source, R.id.rl_select_country, "field 'mRlSelectCountry' and method 'onViewClicked'");
    target.mRlSelectCountry = Utils.castView(view, R.id.rl_select_country, "field 'mRlSelectCountry'", RelativeLayout.class);
    rlSelectCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing id or a view of the wrong class throws during binding, and the quoted text names
    // the field in that error.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_verification_phone, "field 'mBtnVerificationPhone' and method 'onViewClicked'");
    target.mBtnVerificationPhone = Utils.castView(view, R.id.btn_verification_phone, "field 'mBtnVerificationPhone'", Button.class);
    btnVerificationPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // target is cleared before the fields, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBack = null;
    target.mTvCityNumber = null;
    target.mRlSelectCountry = null;
    target.mEtPhone = null;
    target.mTvHint = null;
    target.mBtnVerificationPhone = null;

    // Detaching the listeners drops the views' references to the activity captured in them.
    rlSelectCountryView.setOnClickListener(null);
    rlSelectCountryView = null;
    btnVerificationPhoneView.setOnClickListener(null);
    btnVerificationPhoneView = null;
  }
}

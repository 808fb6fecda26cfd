/*
 * Connects LoginActivity's fields to the views of its layout, wires four of them to onViewClicked,
 * and undoes both in unbind. The constructor looks up every field by id under the given root view.
 * The lookup fails, naming the quoted field, if a view is missing or has the wrong type. The login
 * button and the register, forgot-password and hide rows each get a debouncing click listener.
 * Those four views are kept here so unbind can detach their listeners. unbind may run once; a
 * second call throws.
 */
package com.melvelio.babymonitor.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnLoginView;
  private View rlRegisterView;
  private View rlForgetPasswordView;
  private View rlHideView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEtUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'mEtUser'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
    // Lookup and cast are separate here because the same view also needs a click listener, unlike
    // the plain field lookups.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    btnLoginView = view;
    // Forwards the clicked view itself, which is how onViewClicked tells the four sources apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_register, "field 'mRlRegister' and method 'onViewClicked'");
    target.mRlRegister = Utils.castView(view, R.id.rl_register, "field 'mRlRegister'", RelativeLayout.class);
    rlRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_forget_password, "field 'mRlForgetPassword' and method 'onViewClicked'");
    target.mRlForgetPassword = Utils.castView(view, R.id.rl_forget_password, "field 'mRlForgetPassword'", RelativeLayout.class);
    rlForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCheckBox2 = Utils.findRequiredViewAsType(source, R.id.checkBox2, "field 'mCheckBox2'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_hide, "field 'rlHide' and method 'onViewClicked'");
    target.rlHide = Utils.castView(view, R.id.rl_hide, "field 'rlHide'", RelativeLayout.class);
    rlHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
    target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
    target.mTextView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'mTextView6'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target doubles as the bound flag: it is nulled on the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUser = null;
    target.mEtPassword = null;
    target.mCheckBox = null;
    target.mBtnLogin = null;
    target.mRlRegister = null;
    target.mRlForgetPassword = null;
    target.mCheckBox2 = null;
    target.rlHide = null;
    target.mIvState = null;
    target.mTvWarn = null;
    target.mTextView6 = null;

    // Listeners are removed so the views can no longer call back into the unbound activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    rlRegisterView.setOnClickListener(null);
    rlRegisterView = null;
    rlForgetPasswordView.setOnClickListener(null);
    rlForgetPasswordView = null;
    rlHideView.setOnClickListener(null);
    rlHideView = null;
  }
}

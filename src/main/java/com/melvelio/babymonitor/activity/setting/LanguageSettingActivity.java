/*
 * Lets the user choose among default, Chinese and English languages, each shown as a text view
 * whose tag names the choice. The presenter can mark the current choice through
 * setCurrentLanguage, which looks up the option by tag and styles it. A click records the pressed
 * option, asks the presenter to save, applies the language to the application context and finishes
 * with RESULT_OK.
 */
package com.melvelio.babymonitor.activity.setting;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.presenter.LanguageSettingPresenter;
import com.melvelio.babymonitor.util.CommonUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.LanguageSettingView;

public class LanguageSettingActivity extends BaseActivity implements LanguageSettingView {

  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.rl_back)
  RelativeLayout mRlBack;
  @BindView(R.id.ll_main)
  LinearLayout mLlMain;
  private LanguageSettingPresenter mPresenter;

  /**
   * The selected option; getCheckedLanguage reads its tag, so it must be set before that is
   * called.
   */
  private TextView mCurrentLanguageView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public String getTitleText() {
    return UiUtil.getString(R.string.language_setting);
  }

  @Override
  public void init() {
    backUp(mRlBack);
    setTitle(mTvTitle);
    mPresenter = new LanguageSettingPresenter(this);
  }

  @OnClick({R.id.tv_default, R.id.tv_zh, R.id.tv_en})
  public void onClick(View view) {
    // Recorded before saving so the presenter sees the clicked option, not the earlier one, when
    // it asks for the checked language.
    mCurrentLanguageView = (TextView) view;
    mPresenter.saveLanguageSetting();
    CommonUtil.switchLanguage(BaseApplication.getContext());
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void setCurrentLanguage(String lang) {
    // An unknown tag matches no child, and then nothing is highlighted and the current choice is
    // left as it was.
    TextView view = mLlMain.findViewWithTag(lang);
    if (view == null) {
      return;
    }
    mCurrentLanguageView = view;
    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.language_ic_selected);
    // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
    // first, or the icon would not show.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    view.setCompoundDrawables(null, null, drawable, null);
    view.setTypeface(Typeface.DEFAULT_BOLD);
  }

  @Override
  public String getCheckedLanguage() {
    return (String) mCurrentLanguageView.getTag();
  }

  @Override
  public int returnContentView() {
    return R.layout.activity_language_setting;
  }
}

/*
 * Help screen that opens one of four web pages. Each row maps to a fixed index, which is passed to
 * the presenter's goToWebByIndex together with this activity. The mapping is user agreement 0,
 * privacy policy 1, use description 2 and common problems 3.
 */
package com.melvelio.babymonitor.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.UseDescAndCommonProblemPresenter;
import com.melvelio.babymonitor.util.UiUtil;

public class UseDescAndCommonProblemActivity extends BaseActivity{

    private UseDescAndCommonProblemPresenter mPresenter;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleText() {
        // The title joins two string resources with " & ", so parts A and B give "A & B".
        return UiUtil.getString(R.string.use_info) + " & " + UiUtil.getString(R.string.common_problem);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_use_desc_and_common_problem;
    }

    @Override
    public void init() {
        backUp(mRlBack);
        setTitle(mTvTitle);
        // The presenter takes no constructor arguments; the activity is passed with each call
        // instead.
        mPresenter = new UseDescAndCommonProblemPresenter();
    }

    @OnClick({ R.id.rl_common_problem, R.id.rl_use_desc, R.id.rl_privacy_policy, R.id.rl_into_user_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            // Changing any of these numbers changes which index goToWebByIndex receives for that
            // row; the order of the cases does not matter.
            case R.id.rl_into_user_agreement:
                mPresenter.goToWebByIndex(this,0);
                break;
            case R.id.rl_privacy_policy:
                mPresenter.goToWebByIndex(this,1);
                break;
            case R.id.rl_use_desc:
                mPresenter.goToWebByIndex(this,2);
                break;
            case R.id.rl_common_problem:
                mPresenter.goToWebByIndex(this,3);
                break;
        }
    }
}

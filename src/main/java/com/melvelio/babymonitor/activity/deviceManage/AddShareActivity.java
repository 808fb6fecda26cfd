/*
 * A form for sharing with another user. It takes a name, an account and a choice between two radio
 * options, and submits them through HomePresenter.addShare when the button is tapped. The
 * presenter reads the form back through getName, getAccount and getAdmin, and reports back through
 * shareSuccess or showToast. init creates the presenter and has it read the intent data. The list
 * and device callbacks of HomeView are empty here.
 */
package com.melvelio.babymonitor.activity.deviceManage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.UserAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.HomePresenter;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.HomeView;
import com.tuya.smart.home.sdk.bean.MemberBean;

public class AddShareActivity extends BaseActivity implements HomeView {

    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.btn_next_step)
    Button mBtnNextStep;
    @BindView(R.id.radio1)
    RadioButton mRadio1;
    @BindView(R.id.radio2)
    RadioButton mRadio2;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;

    /**
     * Created in init; the click handler and all form reads depend on it.
     */
    private HomePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_add_share;
    }

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.add_share);
    }

    @Override
    public void init() {
        backUp(mRlBack);
        setTitle(mTvTitle);
        mPresenter = new HomePresenter(this, this);
        mPresenter.getIntentData();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setDeviceInfo(String localTimeZone, String currentDeviceDP) {
    }

    @Override
    public void setUserInfo(MemberBean user) {
    }

    @Override
    public void updateAdapter(UserAdapter userAdapter) {
    }

    @Override
    public void updateManage(String adminId) {
    }

    @OnClick(R.id.btn_next_step)
    public void onViewClicked() {
        // Validation and the share request are left to the presenter; this screen only supplies
        // the values.
        mPresenter.addShare();
    }

    @Override
    public String getAccount() {
        // Trimmed before use, so surrounding spaces in the account are dropped.
        return mEtAccount.getText().toString().trim();
    }

    @Override
    public String getName() {
        return mEtName.getText().toString().trim();
    }

    @Override
    public void setUserPermission(int permission) {
        // A value of 1 hides the first option; any other value leaves both options visible.
        if(permission == 1){
            mRadio1.setVisibility(View.GONE);
        }
    }

    @Override
    public int getAdmin() {
        // Returns 1 only when the first option is checked. It returns 0 when the second option is
        // checked or nothing is selected.
        return mRadio1.isChecked() ? 1 : 0;
    }

    @Override
    public void shareSuccess(){
        ToastUtil.showToast(this, UiUtil.getString(R.string.add_success), -3);
        // The toast is shown before finish closes the form, so it stays visible after the screen
        // is gone.
        finish();
    }

    @Override
    public void showToast(String string){
        ToastUtil.showToast(this, string, -3);
    }
}

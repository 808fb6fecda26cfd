/*
 * Hosts three bottom tabs (devices, media, settings) and swaps one fragment per tab into
 * frame_layout, taking each from a FragmentFactory. Tab changes, onStart and onStop drive a
 * MainPresenter: the device tab enters or exits device mode, and the settings tab starts or stops
 * new-message checking. The presenter calls back through MainView to set the current home name,
 * pass a chosen home to the DeviceFragment, show or hide the unread marker and ask about home
 * invitations. A popup lists homes through the presenter's adapter and links to home management.
 */
package com.melvelio.babymonitor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.activity.deviceManage.HomeManageActivity;
import com.melvelio.babymonitor.activity.setting.MessageNotifyActivity;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.factory.FragmentFactory;
import com.melvelio.babymonitor.fragment.DeviceFragment;
import com.melvelio.babymonitor.fragment.MediaFragment;
import com.melvelio.babymonitor.fragment.SettingFragment;
import com.melvelio.babymonitor.presenter.MainPresenter;
import com.melvelio.babymonitor.util.DialogUtils;
import com.melvelio.babymonitor.util.IntentUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.MainView;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public class MainActivity extends BaseActivity implements MainView, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rb_device)
    RadioButton mRbDevice;
    @BindView(R.id.rb_media)
    RadioButton mRbMedia;
    @BindView(R.id.rb_setting)
    RadioButton mRbSetting;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.iv_message)
    ImageView mIvMessage;

    /**
     * Unread-message marker; newMessageRemind shows it, and every tab change hides it again.
     */
    @BindView(R.id.niv_new_message)
    ImageView mNivNewMessage;

    @BindView(R.id.ll_current_home)
    LinearLayout mLlCurrentHome;
    @BindView(R.id.tv_current_home)
    TextView mTvCurrentHome;
    /**
     * Built lazily on the first tap of the current-home row and reused afterward; only its height
     * is recomputed on each show.
     */
    private PopupWindow mHomeSelectList;
    private MainPresenter mPresenter;

    private FragmentFactory mFragmentFactory;

    private final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_main;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @OnClick({R.id.iv_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message:
                IntentUtils.startActivity(this, MessageNotifyActivity.class);
                break;
        }
    }

    @Override
    public void init() {

        mPresenter = new MainPresenter(this, this);

        mFragmentFactory = new FragmentFactory();

        // The listener is attached before the device tab is checked, so the setChecked call below
        // fires onCheckedChanged and loads the first fragment and title.
        mRadioGroup.setOnCheckedChangeListener(this);

        mRbDevice.setChecked(true);

    }

    /**
     * Undoes what onStart began for the visible tab, passing true unlike the false used on tab
     * switches. The device tab exits device mode and settings stops message checking; media has
     * nothing to stop.
     */
    @Override
    protected void onStop() {
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_device:
                mPresenter.exitMyDeviceFragment(this, true);
                break;
            case R.id.rb_media:
                break;
            case R.id.rb_setting:
                mPresenter.stopCheckNewMessage();
                break;
        }
        super.onStop();
    }

    /**
     * Mirrors onStop for whichever tab is checked, so coming back to the screen resumes device
     * mode or message checking with the true flag.
     */
    @Override
    protected void onStart() {
        switch (mRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_device:
                mPresenter.enterMyDeviceFragment(this, true);
                break;
            case R.id.rb_media:
                break;
            case R.id.rb_setting:
                mPresenter.startCheckNewMessage();
                break;
        }
        super.onStart();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hides all three header extras first; each case below re-shows only what its tab uses:
        // the home picker for devices, the message icon for settings.
        mIvMessage.setVisibility(View.GONE);
        mNivNewMessage.setVisibility(View.GONE);
        mLlCurrentHome.setVisibility(View.GONE);
        // Only settings starts message checking and only devices enters device mode; each other
        // tab stops or exits the one it does not use.
        switch (checkedId) {
            case R.id.rb_device:
                mLlCurrentHome.setVisibility(View.VISIBLE);
                mPresenter.stopCheckNewMessage();
                mPresenter.enterMyDeviceFragment(this, false);
                // A fragment from the factory replaces whatever currently sits in frame_layout.
                replaceFragment(mFragmentFactory.createFragment(DeviceFragment.class));
                mTvTitle.setText(R.string.my_device);
                break;
            case R.id.rb_media:
                mPresenter.stopCheckNewMessage();
                mPresenter.exitMyDeviceFragment(this, false);
                replaceFragment(mFragmentFactory.createFragment(MediaFragment.class));
                mTvTitle.setText(R.string.media_library);
                break;
            case R.id.rb_setting:
                mPresenter.startCheckNewMessage();
                mPresenter.exitMyDeviceFragment(this, false);
                mIvMessage.setVisibility(View.VISIBLE);
                replaceFragment(mFragmentFactory.createFragment(SettingFragment.class));
                mTvTitle.setText(R.string.user_setting);
                break;
        }
    }


    @OnClick(R.id.ll_current_home)
    public void selectHome(View view) {
        if (mHomeSelectList != null) {
            // More than 5 homes caps the height at dp_249 so the list scrolls inside it, e.g. 6
            // homes give the fixed height while 3 wrap to content. The height is recomputed here
            // because the home count can change between shows.
            mHomeSelectList.setHeight(mPresenter.getHomeListSize() > 5 ? (int) getResources().getDimension(R.dimen.dp_249) : ViewGroup.LayoutParams.WRAP_CONTENT);
            mHomeSelectList.showAsDropDown(mLlCurrentHome,
                    (int) getResources().getDimension(R.dimen.dp_10),
                    (int) getResources().getDimension(R.dimen.dp_13));
        } else {

            // First open: builds the popup once, fed by the presenter's home adapter, and keeps it
            // in mHomeSelectList for later taps.
            mHomeSelectList = new PopupWindow();
            View view1 = View.inflate(this, R.layout.popup_home_list, null);
            mHomeSelectList.setContentView(view1);
            mHomeSelectList.setWidth((int) getResources().getDimension(R.dimen.dp_155));
            // Outside touch plus focus let a tap elsewhere or the back key dismiss the popup.
            mHomeSelectList.setOutsideTouchable(true);
            mHomeSelectList.setFocusable(true);
            mHomeSelectList.setHeight(mPresenter.getHomeListSize() > 5 ? (int) getResources().getDimension(R.dimen.dp_249) : ViewGroup.LayoutParams.WRAP_CONTENT);
            mHomeSelectList.setElevation((int) getResources().getDimension(R.dimen.dp_3));
            mHomeSelectList.setAnimationStyle(R.style.popupAnimation);

            RecyclerView rcy_home_list = view1.findViewById(R.id.rcy_home_list);

            rcy_home_list.setAdapter(mPresenter.getHomeAdapter());
            rcy_home_list.setLayoutManager(new LinearLayoutManager(this));

            // The add button opens home management and closes the popup so it is not still showing
            // on return.
            view1.findViewById(R.id.ll_add_btn).setOnClickListener(v -> {
                IntentUtils.startActivity(this, HomeManageActivity.class);
                mHomeSelectList.dismiss();
            });

            // Same dp_10 and dp_13 offsets as the reuse branch, so both opens place the popup
            // identically.
            mHomeSelectList.showAsDropDown(mLlCurrentHome,
                    (int) getResources().getDimension(R.dimen.dp_10),
                    (int) getResources().getDimension(R.dimen.dp_13));
        }
    }

    @Override
    public void setMyDeviceCurrentHome(HomeBean homeBean) {
        // Always updates the header name, then hands the home to the first attached
        // DeviceFragment; when media or settings is showing there is none, so only the name
        // changes.
        setCurrentHomeName(homeBean.getName());
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DeviceFragment) {
                ((DeviceFragment) fragment).loadListByHome(homeBean);
                return;
            }
        }
    }

    @Override
    public void setCurrentHomeName(String name) {
        // Presenter callbacks can land after the activity is destroyed, so this and the view
        // updates below drop the call in that case.
        if (isDestroyed()) {
            return;
        }
        mTvCurrentHome.setText(name);
    }

    @Override
    public void hideHomeSelect() {
        if (isDestroyed()) {
            return;
        }
        // Null until the popup has been opened once, so there is nothing to dismiss before that.
        if (mHomeSelectList != null) {
            mHomeSelectList.dismiss();
        }
    }

    @Override
    public void newMessageRemind() {
        if (isDestroyed()) {
            return;
        }
        mNivNewMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void newMessageGone() {
        if (isDestroyed()) {
            return;
        }
        mNivNewMessage.setVisibility(View.GONE);
    }

    /**
     * commit is asynchronous, so the new fragment is not attached in the fragment manager the
     * moment this returns.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Request 5000 is handled here alone: RESULT_OK recreates the activity, and any other result
     * is dropped without reaching the fragments. Every other result is handed to each attached
     * fragment before the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // app重启
        if (requestCode == 5000) {
            if (resultCode == Activity.RESULT_OK) {
                recreate();
            }
            return;
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reuses the delete dialog layout, relabels its buttons as accept and refuse, and fills in the
     * home name. Either button dismisses the dialog first, then reports to the presenter with true
     * for accept and false for refuse.
     */
    @Override
    public void handleHomeInvitation(HomeBean homeBean) {
        View view = DialogUtils.inflateView(this, R.layout.dialog_delete_view);
        RelativeLayout rl_confirm = view.findViewById(R.id.rl_confirm);
        ((TextView) rl_confirm.getChildAt(0)).setText(UiUtil.getString(R.string.accepting_an_invitation));
        RelativeLayout rl_cancel = view.findViewById(R.id.rl_cancel);
        ((TextView) rl_cancel.getChildAt(0)).setText(UiUtil.getString(R.string.refuse_to_join));
        Dialog dialog = DialogUtils.createDialogH(view);
        TextView tv_text = view.findViewById(R.id.text);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        tv_hint.setText(UiUtil.getString(R.string.invitation_confirmation));
        // The invitation string is a format pattern filled with the home name as its only
        // argument.
        tv_text.setText(String.format(UiUtil.getString(R.string.you_have_an_invitation_to_confirm), homeBean.getName()));
        rl_confirm.setOnClickListener(view12 -> {
            dialog.dismiss();
            mPresenter.handleHomeInvitation(homeBean, true);
        });
        rl_cancel.setOnClickListener(view1 -> {
            dialog.dismiss();
            mPresenter.handleHomeInvitation(homeBean, false);
        });
    }
}

/*
 * Hosts six device-setting pages in one container and shows one at a time. init builds them in the
 * order the index constants name, removes any fragments the manager already holds, and puts the
 * settings page in place. Later changes hide the current page and show, or add on first use, the
 * target, so pages keep their state between visits. nowIndex records the visible page, and back
 * moves from edit-privacy to privacy, from any other page to settings, and from settings out of
 * the activity.
 */
package com.melvelio.babymonitor.activity.device;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.factory.FragmentFactory;
import com.melvelio.babymonitor.fragment.DeviceInfoFragment;
import com.melvelio.babymonitor.fragment.DevicePrivacyEditFragment;
import com.melvelio.babymonitor.fragment.DevicePrivacyFragment;
import com.melvelio.babymonitor.fragment.DeviceSettingFragment;
import com.melvelio.babymonitor.fragment.DeviceStorageFragment;
import com.melvelio.babymonitor.fragment.DeviceVideoFragment;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.DeviceSettingViewModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingActivity extends BaseActivity {

    /**
     * These constants are positions in mPageList and must match the add order in init.
     */
    public static final int SETTING_FRAGMENT = 0;
    public static final int VIDEO_FRAGMENT = 1;
    public static final int PRIVACY_FRAGMENT = 2;
    public static final int STORAGE_FRAGMENT = 3;
    public static final int INFO_FRAGMENT = 4;
    public static final int EDIT_PRIVACY_FRAGMENT = 5;

    @BindView(R.id.fl_main)
    FrameLayout mFlMain;
    private List<Fragment> mPageList;
    /**
     * Stays -1 until init shows the settings page; changeFragment before then would index the list
     * with -1.
     */
    private int nowIndex = -1;

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_device_setting;
    }

    @Override
    public void init() {
        StatusBarUtil.setStatusBarColor(this,R.color.white);
        DeviceSettingViewModel viewModel = ViewModelUtils.getViewModel(DeviceSettingViewModel.class, this);
        viewModel.init(this);
        // The view model's listeners are set up in order: init before initOtaListener.
        viewModel.initOtaListener();
        viewModel.isOnline.observe(this,aBoolean->
        {
            if (aBoolean){
                return;
            }
            showSmallToast(getString(R.string.device_offline_tips));

        });
        viewModel.isPrivate.observe(this,aBoolean->
        {
            if (!aBoolean){
                return;
            }
            showSmallToast(getString(R.string.device_privacy_time_tips));
        });
        viewModel.toastData.observe(this,messageBeen -> showSmallToast(messageBeen.getMsg(),messageBeen.getState()));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Fragments the manager already holds, such as ones restored after the activity was
        // recreated, are removed in the same transaction so fl_main does not show duplicates.
        if (!manager.getFragments().isEmpty()) {
            for (Fragment fragment : manager.getFragments()) {
                fragmentTransaction.remove(fragment);
            }
        }
        FragmentFactory fragmentFactory = new FragmentFactory();
        mPageList = new ArrayList<>();
        mPageList.add(fragmentFactory.createFragment(DeviceSettingFragment.class));
        mPageList.add(fragmentFactory.createFragment(DeviceVideoFragment.class));
        mPageList.add(fragmentFactory.createFragment(DevicePrivacyFragment.class));
        mPageList.add(fragmentFactory.createFragment(DeviceStorageFragment.class));
        mPageList.add(fragmentFactory.createFragment(DeviceInfoFragment.class));
        mPageList.add(fragmentFactory.createFragment(DevicePrivacyEditFragment.class));
        // Only the settings page is placed now; the others are added to fl_main on their first
        // visit.
        fragmentTransaction.replace(R.id.fl_main, mPageList.get(0))
                .commit();
        nowIndex = SETTING_FRAGMENT;
    }

    public void changeToEditPrivacyFragment(int index) {
        Fragment from = mPageList.get(nowIndex);
        DevicePrivacyEditFragment to = (DevicePrivacyEditFragment)mPageList.get(EDIT_PRIVACY_FRAGMENT);
        // The edit page receives the chosen index before it is shown.
        to.setCurrentIndex(index,this);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.hide(from);
        if (to.isAdded()) {
            fragmentTransaction.show(to);
        } else {
            fragmentTransaction.add(R.id.fl_main, to);
        }
        fragmentTransaction.commit();
        nowIndex = EDIT_PRIVACY_FRAGMENT;
    }

    public void changeFragment(int newIndex) {
        Fragment from = mPageList.get(nowIndex);
        Fragment to = mPageList.get(newIndex);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.hide(from);
        // Checking isAdded keeps a page from being added to the container twice; an added page is
        // only shown again.
        if (to.isAdded()) {
            fragmentTransaction.show(to);
        } else {
            fragmentTransaction.add(R.id.fl_main, to);
        }
        fragmentTransaction.commit();
        nowIndex = newIndex;
    }

    @Override
    public void onBackPressed() {
        // Back from the edit page returns to the privacy page, not to settings.
        if (nowIndex == EDIT_PRIVACY_FRAGMENT) {
            changeFragment(PRIVACY_FRAGMENT);
        }else if (nowIndex != SETTING_FRAGMENT) {
            changeFragment(SETTING_FRAGMENT);
        } else {
            super.onBackPressed();
        }
    }
}

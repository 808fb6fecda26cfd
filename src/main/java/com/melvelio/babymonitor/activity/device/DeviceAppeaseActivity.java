/*
 * Hosts the appease page and the record page in fl_main and switches between them by list index.
 * init loads audio info through the AI view model, clears fragments still held by the manager, and
 * shows the appease page. changeFragment hides the current page and shows or adds the target. Back
 * from the record page asks for confirmation while recording, then returns to the appease page.
 * Back from the appease page closes the activity, and a result for permission request 13 starts
 * recording on the current page.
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
import com.melvelio.babymonitor.fragment.DeviceAppeaseFragment;
import com.melvelio.babymonitor.fragment.DeviceAppeaseRecordFragment;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.DeviceAiSettingViewModel;
import com.melvelio.babymonitor.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 安抚婴儿
 */
public class DeviceAppeaseActivity extends BaseActivity {

    @BindView(R.id.fl_main)
    public FrameLayout mFlMain;

    public static final int APPEASE_FRAGMENT = 0;

    public static final int APPEASE_RECORD_FRAGMENT = 1;

    /**
     * Stays -1 until init sets it, so changeFragment and onBackPressed rely on init having run.
     */
    private int nowIndex = -1;

    private List<Fragment> mPageList = null;

    @Override
    public int returnContentView() {
        return R.layout.activity_device_appease;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void init() {
        DeviceAiSettingViewModel aiViewModel = ViewModelUtils.getViewModel(DeviceAiSettingViewModel.class, this);
        aiViewModel.init(this);

        aiViewModel.getAudioInfo();

        aiViewModel.isOnline.observe(this, aBoolean -> {
            if (aBoolean) return;
            showSmallToast(getString(R.string.device_offline_tips));
        });
        aiViewModel.isPrivate.observe(this, aBoolean -> {
            if (!aBoolean) return;
            showSmallToast(getString(R.string.device_privacy_time_tips));
        });
        aiViewModel.toastData.observe(this, dpBean -> showSmallToast(dpBean.getMsg(), dpBean.getState()));

        StatusBarUtil.setStatusBarColor(this, R.color.white);

        FragmentManager fm = getSupportFragmentManager();

        //防止重叠
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Fragments the manager still holds, for example after the activity is recreated, are
        // removed in the same transaction that adds the fresh appease page.
        List<Fragment> fragmentList = fm.getFragments();
        if (!fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                fragmentTransaction.remove(fragment);
            }
        }

        //碎片管理
        FragmentFactory fragmentFactory = new FragmentFactory();
        mPageList = new ArrayList<>();
        mPageList.add(fragmentFactory.createFragment(DeviceAppeaseFragment.class));
        mPageList.add(fragmentFactory.createFragment(DeviceAppeaseRecordFragment.class));

        fragmentTransaction.replace(R.id.fl_main, mPageList.get(APPEASE_FRAGMENT)).commit();

        nowIndex = APPEASE_FRAGMENT;
    }

    /**
     * Hide and show keep each page's fragment and its state. A page is added to fl_main only on
     * its first visit; for example, going from index 0 to 1 the first time hides the appease page
     * and adds the record page.
     */
    public void changeFragment(int willIndex) {
        Fragment nowFragment = mPageList.get(nowIndex);
        Fragment willFragment = mPageList.get(willIndex);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction().hide(nowFragment);
        if (willFragment.isAdded()) {
            fragmentTransaction.show(willFragment);
        } else {
            fragmentTransaction.add(R.id.fl_main, willFragment);
        }

        fragmentTransaction.commit();

        nowIndex = willIndex;
    }

    @Override
    public void onBackPressed() {
        if (nowIndex == APPEASE_RECORD_FRAGMENT) {
            DeviceAppeaseRecordFragment recordFragment = (DeviceAppeaseRecordFragment) mPageList.get(nowIndex);
            // Confirming stops the recording and calls onBackPressed again. On that second pass
            // recording has ended, so the method falls through and switches to the appease page.
            if (recordFragment.isRecording()) {
                new ConfirmDialog.Builder()
                        .setContent(UiUtil.getString(R.string.device_preview_audio_cancel))
                        .setNegativeOnClickListener((dialog, which) -> dialog.dismiss())
                        .setPositiveOnClickListener((dialog, which) -> {
                            recordFragment.breakOffRecording();

                            dialog.dismiss();

                            onBackPressed();
                        }).create(this).show();

                return;
            }
        }

        // Any page other than the appease page goes back to it instead of closing the activity.
        if (nowIndex != APPEASE_FRAGMENT) {
            changeFragment(APPEASE_FRAGMENT);

            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 0 is granted and -1 denied; an empty result is ignored, and the record page is assumed
        // showing, as the cast requires.
        if (requestCode == 13 && grantResults.length > 0){
            if (grantResults[0] == 0){
                DeviceAppeaseRecordFragment recordFragment = (DeviceAppeaseRecordFragment) mPageList.get(nowIndex);

                recordFragment.startRecording();
            } else if (grantResults[0] == -1) {
                showSmallToast(UiUtil.getString(R.string.device_preview_voice_permission));
            }
        }
    }
}

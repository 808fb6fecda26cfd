/*
 * Full-screen editor where the user drags an area over a live camera preview and submits it.
 * DevicePreviewViewModel runs the player and reports connection and playback state, which drive
 * the loading overlay and the confirm button. DeviceAiSettingViewModel reports online and privacy
 * state, toasts and the current area, and receives the new area on confirm. The preview and picker
 * are sized to 16:9 after the first real layout, and only then is the player started. When the
 * device echoes back a submitted area with state 2, a success toast shows and the screen closes
 * 1.5 s later.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.DeviceAiSettingViewModel;
import com.melvelio.babymonitor.viewModel.DevicePreviewViewModel;
import com.melvelio.babymonitor.widget.AreaPickerView;
import com.melvelio.babymonitor.widget.SmallToast;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

/**
 * 在设备视频画面上设置AI区域
 */
public class DeviceAiAreaActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tcv_preview)
    TuyaCameraView mTcvPreview;

    @BindView(R.id.apv_area)
    AreaPickerView mApvArea;

    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;

    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;

    /**
     * Set on confirm and cleared when a state-2 area arrives, so only the reply to this screen's
     * own submit triggers the success toast and auto-close.
     */
    private boolean isSubmit;
    /**
     * Keeps the sizing and initPlayer in the layout listener to a single run.
     */
    private boolean isFirstLayout = true;
    /**
     * Held as one Runnable instance so the exact object posted to the shared handler can be
     * removed again on confirm and in onDestroy.
     */
    private Runnable mBackPressed;

    private DeviceAiSettingViewModel mAiViewModel;
    private DevicePreviewViewModel mPreviewViewModel;

    @Override
    public int returnContentView() {
        return R.layout.activity_device_ai_area;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mAiViewModel = ViewModelUtils.getViewModel(DeviceAiSettingViewModel.class, this);
        mAiViewModel.init(this);

        mPreviewViewModel = ViewModelUtils.getViewModel(DevicePreviewViewModel.class, this);
        mPreviewViewModel.init(this);

        mAiViewModel.isOnline.observe(this, aBoolean -> {
            if (aBoolean) return;
            showSmallToast(getString(R.string.device_offline_tips));
        });

        mAiViewModel.isPrivate.observe(this, aBoolean -> {
            if (!aBoolean) return;
            showSmallToast(getString(R.string.device_privacy_time_tips));
        });

        // State 1 shows the loading overlay only while the device is online and not in privacy
        // mode. State 3 hides it, and other states leave it unchanged.
        mPreviewViewModel.connectState.observe(this, connectState -> {
            switch (connectState) {
                case 1:
                    boolean isPrivacy = mPreviewViewModel.isPrivate.getValue().getData();
                    boolean isOnline = mPreviewViewModel.isOnline.getValue();
                    if (!isPrivacy && isOnline) {
                        mLlLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    mLlLoading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        });

        // Playback hides the overlay, and the confirm button is enabled only while the preview is
        // playing.
        mPreviewViewModel.isPlay.observe(this, aBoolean -> {
            mLlLoading.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
            panelDisable(panelIsDisable());
        });

        final ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes before measurement report a height of 0 and are skipped. For a
                // height of 361, the width is (361/9)*16 = 641.77, truncated to 641, and the
                // picker gets the same width so it lines up with the video.
                float height = mTcvPreview.getMeasuredHeight();
                if(height != 0 && isFirstLayout){
                    isFirstLayout = false;

                    int width = (int)((height/9) * 16);

                    ViewGroup.LayoutParams lp = mTcvPreview.getLayoutParams();
                    lp.width = width;
                    mTcvPreview.setLayoutParams(lp);

                    ViewGroup.LayoutParams lp2 = mApvArea.getLayoutParams();
                    lp2.width = width;
                    mApvArea.setLayoutParams(lp2);

                    mPreviewViewModel.initPlayer(mTcvPreview, DeviceAiAreaActivity.this);
                    // The listener removes itself once its work is done. The isAlive check is
                    // needed because calling a dead ViewTreeObserver throws IllegalStateException.
                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                }}
        });

        mAiViewModel.toastData.observe(this, dpBean -> showSmallToast(dpBean.getMsg(), dpBean.getState()));

        mBackPressed = this::onBackPressed;

        mAiViewModel.babyArea.observe(this, dpBean -> {
            // State 3 disables confirm and the picker, and any other state enables them. Playback
            // and online/privacy changes later reset confirm through panelDisable.
            boolean state = dpBean.getState() != 3;
            mTvConfirm.setEnabled(state);
            mApvArea.setEnabled(state);
            // State 1 always loads the area into the picker. State 2 loads it only as the reply to
            // a submit from this screen.
            if ((isSubmit && dpBean.getState() == 2)
                    || dpBean.getState() == 1) {
                int[][] pos = dpBean.getData();

                // The picker receives rows 0, 1, 3, 2 here, while confirm reads getOriginalPostion
                // rows 0 to 3 in order into setActivityArea.
                mApvArea.setOriginalPostion(pos[0], pos[1], pos[3], pos[2]);

                if (isSubmit && dpBean.getState() == 2) {
                    isSubmit = false;
                    SmallToast.makeToast(this, getString(R.string.device_appease_area_success));
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(mBackPressed, 1500);
                }
            }
        });

        // Confirm is re-evaluated on online and privacy changes, although panelIsDisable reads
        // only isPlay.
        mAiViewModel.isOnline.observe(this, aBoolean -> panelDisable(panelIsDisable()));
        mAiViewModel.isPrivate.observe(this, aBoolean -> panelDisable(panelIsDisable()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops a pending delayed close so it cannot run after destruction, then releases the
        // player.
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mBackPressed);
        mPreviewViewModel.destroyPlayer();
    }

    private boolean panelIsDisable() {
        // Unboxes isPlay's current value, so it expects the value to be set before it is read.
        return !mPreviewViewModel.isPlay.getValue();
    }

    private void panelDisable(boolean disable) {
        mTvConfirm.setEnabled(!disable);
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm, R.id.tv_cancel})
    public void OnClick(View view) {
        // Clicks are ignored whenever UiUtil.doubleClick() returns false.
        if (!UiUtil.doubleClick()) return;

        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                isSubmit = true;
                // Cancels a close still pending from an earlier success, so a new submit is not
                // cut short by it.
                UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mBackPressed);

                int[][] pos = mApvArea.getOriginalPostion();

                mAiViewModel.setActivityArea(pos[0], pos[1], pos[2], pos[3]);
                break;
            default:
                break;
        }
    }
}

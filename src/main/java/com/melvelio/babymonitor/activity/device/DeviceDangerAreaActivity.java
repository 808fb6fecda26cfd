/*
 * Lets the user place and edit danger zones, each four points, on an overlay drawn over a live
 * camera preview, and saves them through DeviceAiSettingViewModel. init wires observers on two
 * view models, widens the preview and overlay to 16:9 once layout gives a height, and only then
 * starts the player. Each zone is an AreaPickerView in mFlArea; mAreaPickerViews, the children of
 * mFlArea and mZoneData are kept in the same order, so the single index mCurrentIndex addresses
 * all three. Touches pick the one editable zone; Save copies every view's points into mZoneData,
 * and the state-2 update that follows shows a toast and closes the screen 1.5 s later.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.bean.DeviceDpBean;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.DeviceAiSettingViewModel;
import com.melvelio.babymonitor.viewModel.DevicePreviewViewModel;
import com.melvelio.babymonitor.widget.AreaPickerView;
import com.melvelio.babymonitor.widget.SmallToast;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

import java.util.ArrayList;
import java.util.List;

public class DeviceDangerAreaActivity extends BaseActivity implements
        View.OnTouchListener{

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tcv_preview)
    TuyaCameraView mTcvPreview;
    @BindView(R.id.fl_area)
    FrameLayout mFlArea;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;

    private DeviceAiSettingViewModel mAiViewModel;
    private DevicePreviewViewModel mPreviewViewModel;
    /**
     * Index of the one enabled, raised zone in all three parallel lists; it starts at 0, so the
     * first zone loaded is the editable one, and it can point past the end after the last zone is
     * deleted, which every use checks against the list size.
     */
    private int mCurrentIndex;
    /**
     * Value of dangerArea read once in init; its data seeds the zones when it is not null.
     */
    private DeviceDpBean<List<int[][]>> mBean;
    /**
     * setZoneData stores the given list itself rather than a copy, so add, remove and set here act
     * on that same list.
     */
    private List<int[][]> mZoneData;

    /**
     * Guards the one-time resize and player start in the global layout listener.
     */
    private boolean isFirstLayout = true;
    private List<AreaPickerView> mAreaPickerViews = new ArrayList<>();
    /**
     * Set by Save so that only the dangerArea update after a save shows the success toast and
     * schedules the close.
     */
    private boolean isSubmit;
    /**
     * One Runnable instance is kept so the same reference can be removed from the shared handler
     * in Save and onDestroy.
     */
    private Runnable mBackPressed;
    /**
     * The selected zone uses the higher elevation so it draws above overlapping zones in the
     * FrameLayout.
     */
    private static final float DEFAULT_ELEVATION = 0f;
    private static final float HIGHLIGHT_ELEVATION = 10f;

    @Override
    public int returnContentView() {
        return R.layout.activity_device_danger_area;
    }

    @Override
    public void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mAiViewModel = ViewModelUtils.getViewModel(DeviceAiSettingViewModel.class, this);
        mAiViewModel.init(this);
        mPreviewViewModel = ViewModelUtils.getViewModel(DevicePreviewViewModel.class, this);
        mPreviewViewModel.init(this);
        mAiViewModel.isOnline.observe(this,aBoolean->
        {
            if (aBoolean){
                return;
            }
            showSmallToast(getString(R.string.device_offline_tips));

        });
        mAiViewModel.isPrivate.observe(this,aBoolean->
        {
            if (!aBoolean){
                return;
            }
            showSmallToast(getString(R.string.device_privacy_time_tips));
        });
        // Only values 1 and 3 act: 1 shows the loading view while the device is online and not
        // private, 3 hides it; other values change nothing.
        mPreviewViewModel.connectState.observe(this,aInt->
        {

            switch (aInt){
                case 1:
                    boolean isPrivate = mPreviewViewModel.isPrivate.getValue().getData();
                    boolean isOnline = mPreviewViewModel.isOnline.getValue();
                    if (!isPrivate && isOnline) {
                        mLlLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    mLlLoading.setVisibility(View.GONE);
                    break;
            }

        });
        // Playback drives both the loading view and whether delete and save can be pressed.
        mPreviewViewModel.isPlay.observe(this, aBoolean -> {
            mLlLoading.setVisibility(aBoolean?View.GONE:View.VISIBLE);
            panelDisable(panelIsDisable());
        });
        // The preview's height only exists after layout, so sizing waits for the first pass that
        // reports a non-zero height.
        ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float height = mTcvPreview.getMeasuredHeight();
                if (height != 0 && isFirstLayout) {
                    isFirstLayout = false;
                    // Width is derived for a 16:9 frame, e.g. a height of 540 gives 540 / 9 * 16 =
                    // 960; the float division keeps heights not divisible by 9 from losing
                    // precision before the cast.
                    int width = (int) (height / 9 * 16);
                    ViewGroup.LayoutParams params = mTcvPreview.getLayoutParams();
                    params.width = width;
                    mTcvPreview.setLayoutParams(params);
                    // The overlay gets the same width so it covers exactly the preview area the
                    // zones are drawn over.
                    ViewGroup.LayoutParams params2 = mFlArea.getLayoutParams();
                    params2.width = width;
                    mFlArea.setLayoutParams(params2);
                    // The player starts only after the view has its final size, and only once
                    // because the listener is removed next.
                    mPreviewViewModel.initPlayer(mTcvPreview,DeviceDangerAreaActivity.this);
                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        mBean = mAiViewModel.dangerArea.getValue();
        if (mBean != null) {
            setZoneData(mBean.getData());
        } else {
            // An empty list lets addDangerZone work when no zones have been loaded yet.
            mZoneData = new ArrayList<>();
        }
        mAiViewModel.toastData.observe(this,messageBeen -> showSmallToast(messageBeen.getMsg(),messageBeen.getState()));
        mFlArea.setOnTouchListener(this);
        mBackPressed = this::onBackPressed;
        // State 3 disables the overlay and all three buttons; state 1 always rebuilds the zones,
        // while state 2 rebuilds them only after a Save, e.g. a state-2 update with isSubmit false
        // leaves the user's edits on screen.
        mAiViewModel.dangerArea.observe(this,bean->
        {
            boolean enable = bean.getState() !=3;
            mFlArea.setEnabled(enable);
            mTvSave.setEnabled(enable);
            mTvAdd.setEnabled(enable);
            mTvDelete.setEnabled(enable);
            if ((isSubmit&&bean.getState()== 2)||bean.getState()== 1) {
                setZoneData(bean.getData());
                if (isSubmit&&bean.getState()==2) {
                    isSubmit = false;
                    SmallToast.makeToast(this, getString(R.string.device_appease_danger_success));
                    // Closes the screen 1500 ms after the success toast; Save and onDestroy remove
                    // this callback so it cannot fire twice or after teardown.
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(mBackPressed, 1500);
                }
            }

        });
        // Connectivity and privacy changes re-apply the button state, which itself depends only on
        // playback.
        mAiViewModel.isOnline.observe(this, aBoolean ->panelDisable( panelIsDisable()));
        mAiViewModel.isPrivate.observe(this, aBoolean -> panelDisable( panelIsDisable()));
    }

    /**
     * 通过拿到的视频是否在播提供当前按钮是否可点的状态
     * @return 按钮是否不可点
     */
    private boolean panelIsDisable()
    {
        return !mPreviewViewModel.isPlay.getValue();
    }

    /**
     * 控制当前按键是否可点
     * @param enable 为 true 时删除和保存按钮不可点
     */
    private void panelDisable(boolean enable){
        // The parameter is inverted: true means disabled. Add does not follow playback; it is
        // disabled once mZoneData holds 3 or more zones.
        enable = !enable;
        // Add is set only when zone data exists; delete and save follow playback.
        if (mZoneData!=null)mTvAdd.setEnabled((mZoneData.size() >=3) ?false:true);
        mTvDelete.setEnabled(enable);
        mTvSave.setEnabled(enable);
    }

    /**
     * 初始化区域选择视图信息
     * @param list 区域坐标
     */
    private void setZoneData(List<int[][]> list) {
        // Every view is rebuilt from the list, so any unsaved edits on the old views are dropped.
        mAreaPickerViews.clear();
        mZoneData = list;
        mFlArea.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        for (int[][] position : list) {
            AreaPickerView areaPickerView = new AreaPickerView(DeviceDangerAreaActivity.this);
            areaPickerView.setLayoutParams(params);
            // The four points of the zone are handed to the view in stored order.
            areaPickerView.setOriginalPostion(position[0], position[1], position[2], position[3]);
            // Only the view whose position equals mCurrentIndex stays enabled and raised; if
            // mCurrentIndex is past the new list's end, every zone is disabled.
            if (mAreaPickerViews.size() != mCurrentIndex) {
                areaPickerView.setElevation(DEFAULT_ELEVATION);
                areaPickerView.setDisable(true);
            }else{
                areaPickerView.setElevation(HIGHLIGHT_ELEVATION);
            }
            mAreaPickerViews.add(areaPickerView);
            mFlArea.addView(areaPickerView);
        }
        // A list of three or more zones blocks adding; an empty list blocks deleting.
        mTvAdd.setEnabled(list.size()<3);
        mTvDelete.setEnabled(!list.isEmpty());
    }

    /**
     * 点击手动新增危险区域
     */
    private void addDangerZone() {
        AreaPickerView areaPickerView = new AreaPickerView(this);
        areaPickerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        // The previously selected zone is disabled and lowered so only the new one can be edited.
        if (mCurrentIndex>-1&& mCurrentIndex<mAreaPickerViews.size()) {
            mAreaPickerViews.get(mCurrentIndex).setDisable(true);
            mAreaPickerViews.get(mCurrentIndex).setElevation(DEFAULT_ELEVATION);
        }
        // The new zone's index is the size before it is added, making it the last entry in all
        // three lists.
        mCurrentIndex = mAreaPickerViews.size();
        mAreaPickerViews.add(areaPickerView);
        mFlArea.addView(areaPickerView);
        areaPickerView.setElevation(HIGHLIGHT_ELEVATION);
        // The view's initial points are copied into a fresh array so mZoneData has an entry at the
        // same index as the view.
        int[][] position = areaPickerView.getOriginalPostion();
        mZoneData.add(new int[][]{position[0], position[1], position[2], position[3]});
        mTvAdd.setEnabled(mZoneData.size()<3);
        mTvDelete.setEnabled(true);
    }

    /**
     * 点击删除所选的危险区域
     */
    private void deleteDangerZone() {
        // Nothing happens when no valid zone is selected, e.g. after the last zone was deleted.
        if (mCurrentIndex < 0||mCurrentIndex>= mAreaPickerViews.size()) {
            return;
        }
        // The same index is removed from all three lists to keep them aligned.
        mAreaPickerViews.remove(mCurrentIndex);
        mFlArea.removeViewAt(mCurrentIndex);
        mZoneData.remove(mCurrentIndex);
        if (!mAreaPickerViews.isEmpty()){
            // Selection moves to the last remaining zone: with zones 0, 1, 2 and 0 selected,
            // deleting leaves two zones and selects index 1; when none remain, mCurrentIndex keeps
            // its old value.
            mCurrentIndex = mAreaPickerViews.size() - 1;
            mAreaPickerViews.get(mCurrentIndex).setDisable(false);
            mAreaPickerViews.get(mCurrentIndex).setElevation(HIGHLIGHT_ELEVATION);
        }
        mTvAdd.setEnabled(mZoneData.size()<3);
        mTvDelete.setEnabled(!mAreaPickerViews.isEmpty());
    }

    @Override
    protected void onDestroy() {
        // The pending close is cancelled before teardown so it cannot run on a destroyed activity.
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mBackPressed);
        super.onDestroy();
        mPreviewViewModel.destroyPlayer();
    }

    @OnClick({R.id.iv_back,  R.id.tv_add,  R.id.tv_delete,  R.id.tv_save})
    public void OnClick(View view) {
        // The click goes on only when UiUtil.doubleClick() returns true.
        if (!UiUtil.doubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_add:
                addDangerZone();
                break;
            case R.id.tv_delete:
                deleteDangerZone();
                break;
            case R.id.tv_save:
                // Set before the request so the resulting dangerArea update is treated as the save
                // reply.
                isSubmit = true;
                UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(mBackPressed);
                // Each view's current points replace the entry at the same index, relying on
                // mZoneData and mAreaPickerViews having equal sizes.
                for (int i=0;i<mAreaPickerViews.size();i++){
                    int[][] position = mAreaPickerViews.get(i).getOriginalPostion();
                    mZoneData.set(i,new int[][]{position[0], position[1], position[2], position[3]});
                }
                mAiViewModel.setDangerZone(mZoneData);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mAreaPickerViews.isEmpty()) {
            return false;
        }
        int[] touchPoint = new int[]{(int) event.getX(), (int) event.getY()};
        // A touch inside the zone already selected changes nothing, leaving the zone's own editing
        // in place.
        if (mCurrentIndex>-1&& mCurrentIndex<mAreaPickerViews.size()&&mAreaPickerViews.get(mCurrentIndex).pnpoly(touchPoint)) {
            return false;
        }
        // The first zone in list order that contains the point becomes selected; every other zone,
        // including later overlapping ones, is disabled and lowered.
        int focus = -1;
        for (AreaPickerView areaPickerView : mAreaPickerViews) {
            if (areaPickerView.pnpoly(touchPoint)&&focus==-1) {
                areaPickerView.setDisable(false);
                areaPickerView.setElevation(HIGHLIGHT_ELEVATION);
                focus = mAreaPickerViews.indexOf(areaPickerView);
            } else {
                areaPickerView.setDisable(true);
                areaPickerView.setElevation(DEFAULT_ELEVATION);
            }
        }

        if (focus!=-1){
            mCurrentIndex = focus;
            return false;
        }
        // A touch outside every zone keeps the old selection, re-enabling it because the loop
        // above disabled it.
        if (mCurrentIndex>-1&& mCurrentIndex<mAreaPickerViews.size()) {
            mAreaPickerViews.get(mCurrentIndex).setDisable(false);
            mAreaPickerViews.get(mCurrentIndex).setElevation(HIGHLIGHT_ELEVATION);
        }
        // Every path returns false, so the touch is never consumed here.
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }
}

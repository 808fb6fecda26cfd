/*
 * Shows the camera messages from SmileyFaceViewModel in a three-column grid, with an empty hint, a
 * loading indicator and a batch-delete mode. init creates the view model, requests the list and
 * builds the adapter, and only then subscribes to the view model's LiveData, because those
 * observers use mAdapter. Scroll events feed handleListScrollChange, which fades a header shadow
 * in or out and swaps the header colors. The manage text toggles choose mode; the delete icon asks
 * for confirmation, sends the chosen ids to the view model and leaves choose mode.
 */
package com.melvelio.babymonitor.activity.device;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.adapter.NotifyInfoObserver;
import com.melvelio.babymonitor.adapter.SmileyFaceAdapter;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.StatusBarUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.SmileyFaceViewModel;
import com.melvelio.babymonitor.widget.ConfirmDialog;
import com.melvelio.babymonitor.widget.GridSpacingItemDecoration;
import com.melvelio.babymonitor.widget.SmallToast;
import com.melvelio.babymonitor.widget.WrapContentGridLayoutManager;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.ArrayList;
import java.util.List;

public class SmileyFaceActivity extends BaseActivity {

    /** 列表累计滚动偏移量 */
    private int mListOffset;
    /**
     * True while the shadow is faded in, so each branch of handleListScrollChange runs once per
     * change instead of on every scroll event.
     */
    private boolean mShadowShow;
    private SmileyFaceViewModel mViewModel;
    private SmileyFaceAdapter mAdapter;
    /** true时为批量删除模式 */
    private boolean mChooseState;
    /**
     * Both animations get fillAfter, so the shadow keeps full or zero opacity after they finish.
     */
    private Animation mFadeInAnim, mFadeOutAnim;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tool_text)
    TextView mTvManage;
    @BindView(R.id.rcy_media_list)
    RecyclerView mRcyMediaList;
    @BindView(R.id.iv_more_icon)
    ImageView mIvMoreIcon;
    @BindView(R.id.tv_more_text)
    TextView mTvMoreText;
    @BindView(R.id.tv_empty_hint)
    TextView mTvEmptyHint;
    @BindView(R.id.rl_more)
    View mRlMore;
    @BindView(R.id.iv_shadow)
    View mIvShadow;

    @Override
    public int returnContentView() {
        return R.layout.activity_smiley_face;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.check_laughter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RESULT_OK is set up front, so a caller that started this screen for a result gets OK
        // however the screen is left.
        setResult(RESULT_OK);
    }

    @Override
    public void init() {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.setImmerseLayout(getWindow(), findViewById(R.id.include4));
        backUp(mIvBack);
        setTitle(mTvTitle);
        mTvManage.setVisibility(View.VISIBLE);
        mTvManage.setText(R.string.manage);
        // The view model must exist before initListListener, which hands its current list and the
        // view model itself to the adapter.
        mViewModel = ViewModelUtils.getViewModel(SmileyFaceViewModel.class, this);
        mViewModel.getMessageList();
        initListListener();
        observeViewModel();
    }

    private void observeViewModel() {
        mViewModel.smileyFaceList.observe(this, beanList -> mTvEmptyHint.setVisibility(beanList.isEmpty() ? View.VISIBLE : View.GONE));
        mViewModel.loadState.observe(this, loadState -> {
            // A value of 1 means loading: the adapter's load-done flag is cleared and the spinner
            // shown; any other value hides the spinner.
            if (loadState == 1) {
                mAdapter.setLoadDoneState(false);
                showLoading();
            } else hideLoading();
        });
        // Built from mAdapter, so observeViewModel must run after initListListener.
        NotifyInfoObserver notifyInfoObserver = new NotifyInfoObserver(mAdapter);
        // View-model indices are shifted by 3 before reaching the adapter: position 2 becomes 5,
        // range {0, 4} becomes {3, 7}, and -1 is left as is. The range array is changed in place.
        mViewModel.adapterNotifyInfo.observe(this, notifyInfo -> {
            /* 通知的索引整体偏移3 */
            if (notifyInfo.getNotifyPosition() != -1) notifyInfo.setNotifyPosition(notifyInfo.getNotifyPosition() + 3);
            if (notifyInfo.getNotifyRange() != null) {
                int[] ints = notifyInfo.getNotifyRange();
                ints[0] += 3;
                ints[1] += 3;
            }
            notifyInfoObserver.onChanged(notifyInfo);
        });
        mViewModel.toastData.observe(this, toastData -> SmallToast.makeToast(this, toastData.getHint(), toastData.getState()));
    }

    /**
     * 初始化列表
     */
    private void initListListener() {
        mRcyMediaList.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
        mRcyMediaList.addItemDecoration(new GridSpacingItemDecoration(3, UiUtil.dpToPx(3), false));
        // The adapter is built on the list value held now; the smileyFaceList observer only
        // toggles the empty hint, so the grid learns of changes through adapterNotifyInfo.
        mAdapter = new SmileyFaceAdapter(this, mRcyMediaList, mViewModel.smileyFaceList.getValue(), mViewModel);
        mRcyMediaList.setAdapter(mAdapter);
        mFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        mFadeInAnim.setFillAfter(true);
        mFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        mFadeOutAnim.setFillAfter(true);
        /* RecyclerView 的 oldScrollY 为本次滚动距离的相反数 */
        if (Build.VERSION.SDK_INT >= 23) {
            mRcyMediaList.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> handleListScrollChange(-oldScrollY));
        } else {
            mRcyMediaList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    handleListScrollChange(dy);
                }
            });
        }
    }

    /**
     * Shows the shadow when scrolling down takes the total offset past 5, and hides it while it is
     * shown and scrolling up leaves the offset under 20.
     */
    private void handleListScrollChange(int dy) {
        // The two thresholds depend on direction: from 0, dy 8 gives 8 and shows the shadow; dy 30
        // gives 38 with no change; dy -10 gives 28, still shown; a further dy -10 gives 18, below
        // 20, so it hides.
        mListOffset += dy;
        if (dy > 0 && mListOffset > 5 && !mShadowShow) {
            mIvBack.setImageResource(R.mipmap.all_back_dark);
            mTvTitle.setTextColor(UiUtil.getColor(R.color.white));
            mTvManage.setTextColor(UiUtil.getColor(R.color.white));
            mShadowShow = true;
            // Only the show path sets VISIBLE; hiding relies on the fade-out's kept end state
            // rather than on changing visibility.
            if (mIvShadow.getVisibility() != View.VISIBLE) mIvShadow.setVisibility(View.VISIBLE);
            // Stops a fade still running so the new one starts from its beginning.
            mIvShadow.clearAnimation();
            mIvShadow.startAnimation(mFadeInAnim);
        } else if (dy < 0 && mListOffset < 20 && mShadowShow) {
            mIvBack.setImageResource(R.mipmap.all_back_light);
            mTvTitle.setTextColor(UiUtil.getColor(R.color.black));
            mTvManage.setTextColor(UiUtil.getColor(R.color.black));
            mShadowShow = false;
            mIvShadow.clearAnimation();
            mIvShadow.startAnimation(mFadeOutAnim);
        }
    }

    @OnClick({R.id.tv_tool_text, R.id.iv_more_icon})
    public void onViewClicked(View view) {
        if (!UiUtil.doubleClick()) return;
        switch (view.getId()) {
            case R.id.tv_tool_text:
                setChooseState(!mChooseState);
                break;
            case R.id.iv_more_icon:
                deleteConfirm();
                break;
        }
    }

    /**
     * 设置是否是可选择(批量删除)状态
     * @param chooseState true为批量删除状态 false为普通状态
     */
    public void setChooseState(boolean chooseState) {
        mTvManage.setText(chooseState ? R.string.complete : R.string.manage);
        mRlMore.setVisibility(chooseState ? View.VISIBLE : View.GONE);
        // onViewClicked toggles from mChooseState, so storing it here makes each tap on the manage
        // text flip the mode.
        mAdapter.setIsChooseState(chooseState);
        this.mChooseState = chooseState;
    }

    /**
     * 选择项改变时的回调 修改ui表现
     * @param chooseNum 已选择数量
     */
    public void onChooseChange(int chooseNum) {
        // With 0 chosen the prompt text shows and the delete icon is hidden; with 3 chosen,
        // already_choose is formatted with 3 and the icon is shown.
        if (chooseNum == 0) {
            mTvMoreText.setText(R.string.choose_project);
            mIvMoreIcon.setVisibility(View.GONE);
        } else {
            String moreString = String.format(UiUtil.getString(R.string.already_choose), chooseNum);
            mTvMoreText.setText(moreString);
            mIvMoreIcon.setVisibility(View.VISIBLE);
        }
    }

    private void deleteConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog.Builder().setPositiveOnClickListener((dialog, which) -> {
            dialog.dismiss();
            // The chosen beans are read when the user confirms, not when the dialog opens; their
            // ids go to the view model, then choose mode ends, which also hides the bottom bar.
            List<CameraMessageBean> beanList = mAdapter.getChooseData();
            List<String> idList = new ArrayList<>();
            for (CameraMessageBean bean : beanList) idList.add(bean.getId());
            mViewModel.deleteSelected(idList);
            setChooseState(false);
        }).setNegativeOnClickListener((dialog, which) -> dialog.dismiss())
                .setContent(UiUtil.getString(R.string.the_operate_delete_photo))
                .create(this);
        confirmDialog.show();
    }

}

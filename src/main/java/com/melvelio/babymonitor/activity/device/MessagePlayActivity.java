/*
 * Drives a full-screen viewer for one message's media: a still photo shown in a zoomable
 * PhotoView, or a video played through one of two TuyaCameraView surfaces with a progress bar,
 * pause button, snapshot and recording controls. Playback state lives in MessagePlayViewModel, and
 * the activity forwards user input and lifecycle calls to it while LiveData observers repaint the
 * widgets. The mediaIsVideo value is read by several methods to decide orientation, toast style
 * and whether the loading dialog is used. init must run before any lifecycle method that
 * dereferences mViewModel.
 */
package com.melvelio.babymonitor.activity.device;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.MessagePlayViewModel;
import com.melvelio.babymonitor.widget.DragProgressView;
import com.melvelio.babymonitor.widget.Info;
import com.melvelio.babymonitor.widget.LoadDialog;
import com.melvelio.babymonitor.widget.PhotoView;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

/**
 * View fields are filled by MessagePlayActivity_ViewBinding, so they are null until that binding
 * runs and again after it is unbound.
 */
public class MessagePlayActivity extends BaseActivity {
    @BindView(R.id.camera_yun_play_view)
    TuyaCameraView mCameraYunPlayView;
    @BindView(R.id.camera_play_back_view)
    TuyaCameraView mCameraPlayView;
    @BindView(R.id.tv_play_time)
    TextView mTvPlayTime;
    @BindView(R.id.drag_progress)
    DragProgressView mDragProgress;
    @BindView(R.id.tv_all_time)
    TextView mTvAllTime;
    @BindView(R.id.iv_stop)
    ImageView mIvStop;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    @BindView(R.id.rl_rec)
    RelativeLayout mRlRec;
    @BindView(R.id.tv_rec_time)
    TextView mTvRecTime;
    @BindView(R.id.tv_stop_rec)
    TextView mTvStopRec;
    @BindView(R.id.tv_now_loading)
    TextView mTvNowLoading;
    @BindView(R.id.iv_rec)
    ImageView mIvRec;
    @BindView(R.id.iv_photograph)
    ImageView mIvPhotograph;
    @BindView(R.id.RelativeLayout1)
    RelativeLayout mRelativeLayout1;

    private final String TAG = "MessagePlayActivity";
    private MessagePlayViewModel mViewModel;
    /**
     * At most one loading dialog is kept here; it is replaced on each new hint and cleared in
     * hideLoadDialog and onStop.
     */
    private LoadDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        mIvBack.setOnClickListener(v -> onBackPressed());

        // The photo view is made zoomable, can scale up to ten times, and starts an animation from
        // its own current info.
        mPhotoView.enable();
        Info info = mPhotoView.getInfo();
        mPhotoView.animaFrom(info);
        mPhotoView.setMaxScale(10.0F);

        mViewModel = ViewModelUtils.getViewModel(MessagePlayViewModel.class, this);
        // Hands both camera surfaces to the view model so it can choose which one plays;
        // isCloudModel later decides which is visible.
        mViewModel.init(this, mCameraPlayView, mCameraYunPlayView);

        mCameraYunPlayView.setCameraViewDoubleClickEnable(false);
        mCameraPlayView.setCameraViewDoubleClickEnable(false);

        // Drag positions go straight to the view model, which seeks; the label and bar then follow
        // from playCurrentTime.
        mDragProgress.setVolumeCallBack(progress -> {
            mViewModel.dragProgress(progress);
        });

        initObserve();
    }

    private void initObserve() {
        // A null hint means loading finished and closes the dialog, while any other text opens a
        // dialog showing it.
        mViewModel.videoLoadHint.observe(this, hint -> {
            if (hint == null) {
                hideLoadDialog();
                return;
            }
            showLoadDialog(hint);
        });

        mViewModel.isRecing.observe(this, isRecing -> mRlRec.setVisibility(isRecing ? View.VISIBLE : View.GONE));
        mViewModel.recTime.observe(this, this::setRecTime);
        mViewModel.mediaIsVideo.observe(this, this::showVideoToolbar);
        mViewModel.messagePhoto.observe(this, this::setPhoto);
        mViewModel.playCurrentTime.observe(this, this::setPlayTime);
        mViewModel.videoDuration.observe(this, this::setMediaTime);
        mViewModel.isPlaying.observe(this, this::setPauseOrResume);

        // Exactly one of the two surfaces is visible, the cloud one when isCloudModel is true and
        // the local playback one otherwise.
        mViewModel.isCloudModel.observe(this, isCloudModel -> {
            Log.d(TAG, "MessagePlayViewModel initObserve: isCloudModel|" + isCloudModel);
            if (isCloudModel) {
                mCameraPlayView.setVisibility(View.GONE);
                mCameraYunPlayView.setVisibility(View.VISIBLE);
            } else {
                mCameraPlayView.setVisibility(View.VISIBLE);
                mCameraYunPlayView.setVisibility(View.GONE);
            }
        });
        // The local playback surface is shown, then hidden again 50 ms later on the shared UI
        // handler, leaving the cloud view showing.
        mViewModel.cloudCameraResume.observe(this, isCloudModel -> {
            mCameraPlayView.setVisibility(View.VISIBLE);
            UiUtil.Singleton.INSTANCE.getHandler().postDelayed(() -> mCameraPlayView.setVisibility(View.GONE), 50);
        });
        mViewModel.newToastHint.observe(this, data -> showToast(data.getHint(), data.getState()));
    }

    /**
     * Each of the four bound controls maps to one view model action, and any other id is ignored.
     */
    @OnClick({R.id.iv_photograph, R.id.iv_rec, R.id.tv_stop_rec, R.id.iv_stop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_photograph: // cutPhoto
                mViewModel.cutPhoto(this);
                break;
            case R.id.iv_rec: // startRec
                mViewModel.startRec(this);
                break;
            case R.id.tv_stop_rec: // stopRec
                mViewModel.stopRec();
                break;
            case R.id.iv_stop: // stop
                mViewModel.stopPlay();
                break;

        }
    }

    /**
     * Super is not called, so the default finish does not run here; leaving the screen is left
     * entirely to the view model's onDestroy.
     */
    @Override
    public void onBackPressed() {
        mViewModel.onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is requested again on each resume for video, since showVideoToolbar only sets
        // it when the video flag changes.
        if (mViewModel.mediaIsVideo.getValue()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        mCameraPlayView.onResume();
        mCameraYunPlayView.onResume();
        mViewModel.onResume(this, mCameraPlayView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewModel.onPause(mCameraPlayView, mCameraYunPlayView);
    }

    @Override
    protected void onStop() {
        // Cancels any open loading dialog and any toast so neither outlives the visible screen.
        if (mLoadDialog != null) {
            mLoadDialog.cancel();
        }
        mLoadDialog = null;
        ToastUtil.closeToast();
        super.onStop();
    }

    @Override
    public void showToast(String text, int state) {
        // The last argument is true for photos and false for video, so the toast is styled by
        // media type.
        ToastUtil.showToast(this, text, state, !mViewModel.mediaIsVideo.getValue());
    }

    public void setRecTime(int time) {
        // The stop-recording button appears only once the counter reaches 4, for example hidden at
        // 3 and shown at 4.
        mTvStopRec.setVisibility(time >= 4 ? View.VISIBLE : View.GONE);
        mTvRecTime.setText(DateFormatUtils.formatTimeS(time));
    }

    /**
     * A new duration resets the bar: for 90 the left label reads 00:00, the bar value is 0 and its
     * maximum becomes 90.
     */
    public void setMediaTime(int time) {
        mTvPlayTime.setText("00:00");
        mTvAllTime.setText(DateFormatUtils.formatTimeS(time));
        mDragProgress.setCurrentValue(0);
        mDragProgress.setMaxValue(time);
    }

    public void setPlayTime(int time) {
        mTvPlayTime.setText(DateFormatUtils.formatTimeS(time));
        mDragProgress.setCurrentValue(time);
    }

    private void setPauseOrResume(boolean isPlaying) {
        // Chooses the button image for the playing state and the other for paused.
        mIvStop.setImageResource(isPlaying ? R.mipmap.device_preview_vedio_keep : R.mipmap.device_preview_vedio_stop);
    }

    public void showStopRecordBtn() {
        mTvStopRec.setVisibility(View.VISIBLE);
    }

    private void showLoadDialog(String hint) {
        // For photos the loading dialog is never shown, so hints are ignored.
        if (!mViewModel.mediaIsVideo.getValue()) {
            return;
        }
        // Closes any earlier dialog first so repeated hints never stack dialogs.
        hideLoadDialog();
        mLoadDialog = new LoadDialog.Bulider().setTips(hint).create(this);
        mLoadDialog.show();
    }

    private void hideLoadDialog() {
        if (!mViewModel.mediaIsVideo.getValue()) {
            return;
        }
        if (mLoadDialog != null) {
            mLoadDialog.cancel();
            mLoadDialog = null;
        }
    }

    /**
     * Switching to photo mode hides both camera surfaces, the video toolbar and the loading text
     * before showing the bitmap.
     */
    public void setPhoto(Bitmap bitmap) {
        mCameraYunPlayView.setVisibility(View.GONE);
        mCameraPlayView.setVisibility(View.GONE);
        mRelativeLayout1.setVisibility(View.GONE);
        mTvNowLoading.setVisibility(View.GONE);
        mPhotoView.setVisibility(View.VISIBLE);
        mPhotoView.setImageBitmap(bitmap);
    }

    public void showVideoToolbar(boolean isVideo) {
        // A false value changes nothing, so photo layout is left to setPhoto.
        if (!isVideo) return;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mRelativeLayout1.setVisibility(View.VISIBLE);
        mTvNowLoading.setVisibility(View.GONE);
        mIvBack.setImageResource(R.mipmap.back);
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_message_play;
    }

    //UI调整
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //横屏时重新设置沉浸式全屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            return;
        }
        View decorView = getWindow().getDecorView();
        // Flags are cleared first, then the full immersive set is applied so bars hidden by the
        // system return to the sticky immersive state.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }
}

/*
 * Runs a screen that records an audio clip. Tapping the record control checks microphone
 * permission, then starts AudioUtil recording and a one-second ticker that shows elapsed seconds.
 * A second tap, or reaching 30 seconds, stops recording, converts the audio to a wave file, asks
 * DeviceAiSettingViewModel to save it and leaves the screen. Whether the animation drawable is
 * running serves as the recording flag. onStop cancels the ticker and stops the recorder without
 * saving.
 */
package com.melvelio.babymonitor.fragment;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.util.AudioUtil;
import com.melvelio.babymonitor.util.Constants;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.util.ViewModelUtils;
import com.melvelio.babymonitor.viewModel.DeviceAiSettingViewModel;
import com.melvelio.babymonitor.widget.SmallToast;

public class DeviceAppeaseRecordFragment extends Fragment {
    private static final String TAG = "AppeaseRecordFragment";
    /**
     * Delay in milliseconds between two runs of mAudioRunnable.
     */
    private static final int TIME_COUNT_SPAN = 1000;
    /**
     * Elapsed-second count at which the ticker ends the recording on its own.
     */
    private static final int MAX_AUDIO_TIME = 30;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_anim)
    ImageView mIvAnim;
    @BindView(R.id.tv_record_tips)
    TextView mTvRecordTips;
    @BindView(R.id.tv_record)
    TextView mTvRecord;

    /**
     * Taken from mIvAnim's drawable in init(); isRecording() and onClick() both treat isRunning()
     * on it as "recording in progress".
     */
    private AnimationDrawable mAnim;
    private AudioUtil mAudioUtil;
    private Handler mHandler;
    private Runnable mAudioRunnable;
    private DeviceAiSettingViewModel mViewModel;
    /**
     * Seconds counted by mAudioRunnable; both stop paths reset it to 0.
     */
    private int mAudioTime;
    private Unbinder mBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_appease_record, container, false);
        // The view model is scoped to the host activity, and the cast throws ClassCastException if
        // that activity is not a BaseActivity.
        mViewModel = ViewModelUtils.getViewModel(DeviceAiSettingViewModel.class, (BaseActivity) getActivity());
        // Binding has to happen before init(), which reads mIvAnim's drawable.
        mBinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // Toast events from the shared view model are shown only while this fragment's view
        // lifecycle is active.
        mViewModel.toastData.observe(getViewLifecycleOwner(), bean -> {
            SmallToast.makeToast(getActivity(), bean.getMsg(), bean.getState());
        });
        // This cast requires the layout to give iv_anim an AnimationDrawable.
        mAnim = (AnimationDrawable) mIvAnim.getDrawable();
        mAudioUtil = AudioUtil.getInstance();
        // The Handler is shared through UiUtil, and removeCallbacks matches by runnable identity,
        // so only this fragment's ticker is cancelled.
        mHandler = UiUtil.Singleton.INSTANCE.getHandler();
        // Ticks once per TIME_COUNT_SPAN ms. The count is raised before the check, so the 30th
        // tick shows "30S" and stops, about 30 seconds after start.
        mAudioRunnable = () -> {
            // 当前录音时间计算
            mAudioTime++;
            mTvRecordTips.setText(mAudioTime + "S");
            // 判断录音时长
            if (mAudioTime >= MAX_AUDIO_TIME) {
                stopRecording();
                // Returning here skips the re-post, so no tick runs after stopRecording().
                return;
            }
            // 延迟一秒
            mHandler.postDelayed(mAudioRunnable, TIME_COUNT_SPAN);
        };
    }

    public boolean isRecording() {
        return mAnim.isRunning();
    }

    /**
     * Assumes permission is already granted; onClick() checks it before calling this.
     */
    public void startRecording() {
        mAudioUtil.startRecord();
        mAudioUtil.recordData();
        // 音频时间统计
        startTimeCount();
    }

    /**
     * Stops without keeping the clip: unlike stopRecording(), it never calls saveAudio() and does
     * not leave the screen. That is why onStop() uses it.
     */
    public void breakOffRecording() {
        // 停止录音
        mAudioUtil.stopRecord();
        mAudioUtil.convertWaveFile();
        mAnim.stop();
        // 重置录音时间
        mAudioTime = 0;
        mHandler.removeCallbacks(mAudioRunnable);
        mTvRecord.setText(R.string.device_appease_audio_start);
        mTvRecordTips.setText(R.string.device_appease_audio_tips);
    }

    /**
     * Normal end of a recording: stop and convert the audio, reset both labels, let endTimeCount()
     * save through the view model, then close the screen through the activity's back handling.
     */
    private void stopRecording() {
        // 停止录音
        mAudioUtil.stopRecord();
        mAudioUtil.convertWaveFile();
        mTvRecord.setText(R.string.device_appease_audio_start);
        mTvRecordTips.setText(R.string.device_appease_audio_tips);
        // 音频时间统计
        endTimeCount();
        getActivity().onBackPressed();
    }

    // 开始音频时间统计
    private void startTimeCount() {
        mAnim.start();
        mTvRecord.setText(R.string.device_appease_audio_stop);
        mTvRecordTips.setText("0S");
        // The first tick is delayed by TIME_COUNT_SPAN, so the label reads 0S for the first
        // second.
        mHandler.postDelayed(mAudioRunnable, TIME_COUNT_SPAN);
    }

    // 结束音频时间统计
    private void endTimeCount() {
        mAnim.stop();
        mAudioTime = 0;
        mHandler.removeCallbacks(mAudioRunnable);
        // 保存录音
        mViewModel.saveAudio();
    }

    @Override
    public void onStop() {
        // Runs on every stop, whether or not a recording is active; an active clip is converted
        // but not saved.
        breakOffRecording();
        super.onStop();
    }

    @OnClick({R.id.iv_anim, R.id.tv_record, R.id.iv_back})
    public void onClick(View v) {
        // A false result from UiUtil.doubleClick() drops this tap entirely.
        if (!UiUtil.doubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_record:
            case R.id.iv_anim:
                // The animation and the record label act as one toggle: if the animation is
                // running, the tap stops and saves the recording.
                if (mAnim.isRunning()) {
                    stopRecording();
                } else {
                    // 录音权限检查
                    if (!Constants.hasRecordPermission()) {
                        // Without permission only the request is made, with request code 13, and
                        // this tap does not start recording.
                        Constants.requestPermission(getContext(), Manifest.permission.RECORD_AUDIO, 13, UiUtil.getString(R.string.device_preview_voice_permission));
                    } else {
                        startRecording();
                    }
                }
                break;
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinder.unbind();
        // Removes any pending tick after unbinding, so the runnable cannot write to the label
        // fields, which are now null.
        mHandler.removeCallbacks(mAudioRunnable);
    }
}

/*
 * A LinearLayout that wraps a VideoView with a control bar (play/pause button, elapsed and total
 * time, a 0–100 seek bar and a full-screen button) and keeps the bar in step with playback.
 * Progress is driven by the mShowProgress runnable, posted on this view, which refreshes the bar
 * about once per whole second until the completion listener sets isPlayDone; from then on playDone
 * pins the bar to the end. The bar fades out when this view, as a Runnable, fires 10 seconds after
 * being posted on a shared handler, and a touch fades it back in. Orientation decides full-screen
 * state and video size, and an activity lifecycle observer saves position and play state on stop
 * and restores them on start.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;

import java.util.Formatter;
import java.util.Locale;

/**
 * @description 可以全屏的视频播放器
 */

public class MyVideoView extends LinearLayout implements Runnable {
    /**
     * 9/16 = 0.5625. In portrait the height is width × this, so a width of 1080 gives 607. In
     * landscape the width is height ÷ this, so a height of 1080 gives 1920.
     */
    private static final float PICTURE_SCALE = (float) 9 / (float) 16; //设置图片高度和宽度的比例
    /**
     * mAnimState holds one of these three values; during SHOWING (the fade-in) touches are
     * ignored.
     */
    private final static int PANEL_SHOW_STATE = 0x1; //bar显示状态
    private final static int PANEL_HIDE_STATE = 0x2; //bar隐藏状态
    private final static int PANEL_SHOWING_STATE = 0x3;//bar正在显示动画
    @BindView(R.id.vv_video)
    VideoView mVvVideo;
    @BindView(R.id.iv_stop)
    ImageView mIvStop;
    @BindView(R.id.tv_play_time)
    TextView mTvPlayTime;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.drag_progress)
    SeekBar mDragProgress;  // 进度条seekbar
    @BindView(R.id.iv_fullscreen)
    ImageView mIvFullscreen;
    @BindView(R.id.View1)
    View mBarBackground;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Milliseconds. Every place that stores this value replaces 0 with 1.
     */
    private int mCurrentPosition = 1;      //当前视频的播放进度
    private boolean isFullscreen;        //是否是全屏模式
    /**
     * A snapshot taken on ON_STOP and used on ON_START, not the live state; isPlaying() asks the
     * VideoView directly.
     */
    private boolean isPlaying;             //播放器是否正在播放
    /**
     * Set by the completion listener and cleared by a drag or a replay; while it is true,
     * mShowProgress calls playDone instead of rescheduling itself.
     */
    private boolean isPlayDone;            //是否播放完毕
    /**
     * While true, setProgress does nothing and mShowProgress stops rescheduling.
     */
    private boolean mDragging;             //是否正在拖动进度条
    private String mVideoPath;

    private int mAnimState = PANEL_SHOW_STATE;  //动画状态，初始为显示状态
    private Animation mOutAnimation;
    private Animation mInAnimation;
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // 进度条刚开始拖动时触发
            mDragging = true;
            // Stops the periodic refresh so it cannot overwrite the thumb during a drag;
            // onStopTrackingTouch posts it again.
            removeCallbacks(mShowProgress);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = mVvVideo.getDuration();
            // Maps the 0–100 bar onto milliseconds: duration 90000 with progress 40 gives 36000.
            // Using long keeps the product from overflowing an int.
            long newPosition = (duration * progress) / 100L;
            // Seeks on every user move, not only when the thumb is released.
            mVvVideo.seekTo((int) newPosition);
            String time = stringForTime((int) newPosition);
            mTvPlayTime.setText(time);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            // Clearing the flag lets mShowProgress tick again after the user drags back from the
            // end.
            isPlayDone = false;
            setProgress();
            updatePausePlay();
            // Restarts the refresh loop at once instead of waiting for a delay.
            post(mShowProgress);
        }
    };
    // 用于更新当前视频进度时间，设置seekbar的current
    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (!isPlayDone) {
                // Returns 0 while dragging, and nothing is scheduled in that case.
                int pos = setProgress();
                if (!mDragging) {
                    // 该行代码是用为了完全同步seekbar的进度
                    postDelayed(mShowProgress, 1000 - (pos % 1000));
                }
            } else
                playDone();
        }
    };

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // With a root given, inflate returns this view itself, so the next line sets this layout's
        // own params.
        View mRootView = inflate(context, R.layout.layout_my_video_view, this);
        mRootView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, mRootView);
        // A max of 100 makes progress a percentage; onProgressChanged and setProgress both depend
        // on this.
        mDragProgress.setMax(100);
        mDragProgress.setOnSeekBarChangeListener(mSeekListener);

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Only sets the flag; the next mShowProgress tick, the prepared callback or ON_START then
        // calls playDone.
        mVvVideo.setOnCompletionListener(mp -> isPlayDone = true);  //播放完毕
        mVvVideo.setOnPreparedListener(mp -> {
            // Once prepared, jumps back to the saved position, which is 1 by default.
            if (mCurrentPosition != mp.getCurrentPosition())
                mp.seekTo(mCurrentPosition);  //恢复到保存的播放位置
            // setProgress 播放监控事件
            setProgress();
            if (isPlayDone)
                playDone();
        });
        mVvVideo.setOnInfoListener((mp, what, extra) -> {
            //这里指播放器开始播放
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                updatePausePlay();
            // Returning false leaves the player's default info handling in place.
            return false;
        });
        //绑定Activity生命周期
        AppCompatActivity appCompatActivity = getAppCompActivity(context);
        if (appCompatActivity != null)
            setLifecycleOwner(appCompatActivity);
        // 初始化显示一次
        onConfigurationChanged(getContext().getResources().getConfiguration());
        initAnim();
    }

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void initAnim() {
        mOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        mInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        // fillAfter keeps each view at its faded state after the animation ends; visibility itself
        // never changes.
        mInAnimation.setFillAfter(true);
        mOutAnimation.setFillAfter(true);

        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimState = PANEL_HIDE_STATE;
                // The faded controls stay on screen, so they are disabled to ignore taps while
                // hidden.
                switchPanelEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                /* do nothing */
            }
        });
        Animation.AnimationListener inAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mAnimState = PANEL_SHOWING_STATE;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimState = PANEL_SHOW_STATE;
                switchPanelEnabled(true);
                // Each fade-in restarts the 10-second countdown to hiding.
                panelStartAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        };
        // On ACTION_DOWN: during a fade-in the touch is ignored; while shown it restarts the
        // countdown and returns false; while hidden or fading out it starts the fade-in. Every
        // other event returns true.
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //如果当前是正在显示bar的状态，那么我们点击任何无效
                if (mAnimState == PANEL_SHOWING_STATE)
                    return false;
                else if (mAnimState == PANEL_SHOW_STATE) {
                    //重新开始隐藏计时
                    panelStopAnimation();
                    panelStartAnimation();
                    return false;
                } else {
                    panelStartAnimation(mInAnimation);
                }
            }
            return true;
        });
        mInAnimation.setAnimationListener(inAnimationListener);
    }

    private void panelStartAnimation(Animation animation) {
        // Skips fading out a bar that is already hidden.
        if (mAnimState == PANEL_HIDE_STATE && animation.equals(mOutAnimation)) {
            return;
        }
        mBarBackground.startAnimation(animation);
        // One fresh animation is shared by the five controls, while the background uses the stored
        // animation whose listeners drive mAnimState.
        Animation btnAni = AnimationUtils.loadAnimation(getContext(),
                animation.equals(mOutAnimation) ? R.anim.fade_out :
                        R.anim.fade_in);
        btnAni.setFillAfter(true);
        mIvStop.startAnimation(btnAni);
        mTvPlayTime.startAnimation(btnAni);
        mTvDuration.startAnimation(btnAni);
        mDragProgress.startAnimation(btnAni);
        mIvFullscreen.startAnimation(btnAni);

    }

    private void switchPanelEnabled(boolean enabled) {
        mIvFullscreen.setEnabled(enabled);
        mDragProgress.setEnabled(enabled);
        mIvStop.setEnabled(enabled);
    }

    private void panelStopAnimation() {
        // 移除隐藏bar的计时回调
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(this);
    }

    /**
     * 设置bar的隐藏时间
     */
    private void panelStartAnimation() {
        // Handler实现countDown的功能
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 10000);
    }

    /**
     * 如果手机的配置发生改变（横屏-竖屏）调用该方法
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Full-screen is defined by landscape orientation, whatever caused the rotation.
        isFullscreen = isLandscape;
        resetVideoSize();
    }

    /**
     * 设置Activity周期监听
     */
    private void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Lifecycle events are ignored until a video path has been set.
            if (TextUtils.isEmpty(mVideoPath))
                return;
            if (event == Lifecycle.Event.ON_START) {
                // 回到页面时调用
                if (isPlayDone) {
                    playDone();
                    return;
                }
                // Restores the position saved on ON_STOP, and resumes playback only if it was
                // playing then.
                mVvVideo.seekTo(mCurrentPosition);
                if (isPlaying) {
                    mVvVideo.start();  //播放器再次开始播放
                    postDelayed(mShowProgress, 1000 - (mCurrentPosition % 1000));
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                // 页面不可见时调用
                removeCallbacks(mShowProgress);
                // 0 becomes 1, as in seekTo.
                mCurrentPosition = mVvVideo.getCurrentPosition();
                if (mCurrentPosition == 0) {
                    mCurrentPosition = 1;
                }
                //保存当前播放器播放的状态信息
                isPlaying = mVvVideo.isPlaying();
            }
        });
    }

    public int getCurrentPosition() {
        return mVvVideo.getCurrentPosition();
    }

    public boolean isPlayDone() {
        return isPlayDone;
    }

    public boolean isPlaying() {
        return mVvVideo.isPlaying();
    }

    public void start() {
        mVvVideo.start();
        updatePausePlay();
        // The first delay is aligned using the stored mCurrentPosition, not the live position.
        postDelayed(mShowProgress, 1000 - (mCurrentPosition % 1000));
    }

    public void seekTo(int position) {
        mCurrentPosition = position;
        // 0 is replaced by 1, as the stop handler also does.
        if (mCurrentPosition == 0) {
            mCurrentPosition = 1;
        }
        mVvVideo.seekTo(mCurrentPosition);
        setProgress();
    }

    /**
     * 测量后重置视频大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Video size depends on this view's measured size, so it is recomputed after every
        // measure.
        resetVideoSize();
    }

    /**
     * 重置视频大小
     */
    private void resetVideoSize() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        ViewGroup.LayoutParams params = mVvVideo.getLayoutParams();
        if (isFullscreen) {
            //横屏防止图片变形
            params.height = LayoutParams.MATCH_PARENT;
            params.width = (int) (height / PICTURE_SCALE);
        } else {
            params.height = (int) (width * PICTURE_SCALE);
            params.width = LayoutParams.MATCH_PARENT;
        }
        mVvVideo.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 设置加载的视频文件路径
     *
     * @param path 视频文件路径
     */
    public void setVideoPath(String path) {
        // Even a repeated path reveals a hidden bar and restarts the hide countdown before the
        // duplicate check.
        if (mAnimState == PANEL_HIDE_STATE) {
            panelStartAnimation(mInAnimation);
        }
        panelStartAnimation();  //开始计时隐藏
        if (!TextUtils.isEmpty(mVideoPath)) {
            // 同一路径不重复加载
            if (mVideoPath.equals(path)) {
                // 不在变化
                return;
            }
        }
        mVideoPath = path;
        mVvVideo.setVideoPath(path);
        mVvVideo.seekTo(1);
        // 获取时长
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        int duration;
        try {
            mediaMetadataRetriever.setDataSource(path);
            duration =
                    Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
                // release failure does not affect the extracted duration
            }
        }
        String time = stringForTime(duration);
        mTvPlayTime.setText("00:00");
        mTvDuration.setText(time);
    }

    @OnClick({R.id.iv_fullscreen, R.id.iv_stop})
    public void btnOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fullscreen:  // 全屏按钮
                AppCompatActivity appCompActivity = getAppCompActivity(getContext());
                if (appCompActivity == null)
                    return;
                // Flips the flag before rotating; onConfigurationChanged later sets it from the
                // real orientation.
                boolean mIsFullscreen = isFullscreen = !isFullscreen;
                //切换屏幕
                appCompActivity.setRequestedOrientation(mIsFullscreen ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case R.id.iv_stop:
                //判断根据是否有视频 如果没有则什么都不做
                if (TextUtils.isEmpty(mVideoPath))
                    return;
                //根据播放状态
                if (mVvVideo.isPlaying()) {
                    mVvVideo.pause();
                } else {
                    // After completion, play restarts from the start instead of resuming at the
                    // end.
                    if (isPlayDone) {
                        mVvVideo.seekTo(1);
                        // 将播放结束状态改变
                        isPlayDone = false;
                    }
                    mVvVideo.start();
                }
                // Restarts the progress loop, which also refreshes the labels after a pause.
                post(mShowProgress);
                updatePausePlay();
                break;
        }
    }

    /**
     * 根据是否播放来设置播放按钮样式
     */
    private void updatePausePlay() {
        AppCompatActivity appCompatActivity = getAppCompActivity(getContext());
        // Keeps the screen on only while the video is playing.
        if (mVvVideo.isPlaying()) {
            if (appCompatActivity != null)
                appCompatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mIvStop.setImageResource(R.mipmap.device_preview_vedio_keep);
        } else {
            if (appCompatActivity != null)
                appCompatActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mIvStop.setImageResource(R.mipmap.device_preview_vedio_stop);
        }
    }

    /**
     * 播放完毕，将进度设置到末尾
     */
    public void playDone() {
        isPlayDone = true;
        mDragProgress.setProgress(mDragProgress.getMax());
        int duration = mVvVideo.getDuration();
        // Seeks to the duration so the final frame matches the full bar and labels.
        mVvVideo.seekTo(duration);
        // 播放完毕后，我们操作进度条的始末位置
        String time = stringForTime(duration);
        mTvPlayTime.setText(time);
        mTvDuration.setText(time);
        updatePausePlay();
    }

    public void reset() {
        // Does not clear isPlayDone or the stored path; it only rewinds and stops the hide
        // countdown.
        mVvVideo.pause();
        mVvVideo.seekTo(1);
        mDragProgress.setProgress(0);
        panelStopAnimation();
        updatePausePlay();
    }

    /**
     * 根据时间返回返回不同格式的时间字符串 比如： 1000 - "00:01"  3600*1000 - "1:00:00"
     *
     * @param timeMs 毫秒
     * @return 格式化的字符串
     */
    private String stringForTime(int timeMs) {
        // 3725000 ms gives 3725 s, which shows as "1:02:05"; 65000 ms shows as "01:05". Hours are
        // not wrapped.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends to the shared builder, so it is emptied first; otherwise results
        // would pile up.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 设置seekbar的当前进度
     *
     * @return 当前播放位置（毫秒），未更新时为0
     */
    private int setProgress() {
        if (mVvVideo != null) {
            if (!mDragging) {
                int position = mVvVideo.getCurrentPosition();  //得到当前进度
                int duration = mVvVideo.getDuration();
                if (mDragProgress != null) {
                    // Before the player is prepared the duration may not be positive, so the bar
                    // is left unchanged to avoid dividing by it.
                    if (duration > 0) {
                        // use long to avoid overflow
                        long pos = 100L * position / duration;
                        mDragProgress.setProgress((int) pos);
                    }
                }
                String durationTime = stringForTime(duration);
                // 设置进度显示时间
                String time = stringForTime(position);
                mTvPlayTime.setText(time);
                mTvDuration.setText(durationTime);
                return position;
            }
        }
        return 0;
    }

    // 从上下文中查找AppCompatActivity
    private AppCompatActivity getAppCompActivity(Context context) {
        // Unwraps nested ContextThemeWrapper layers to find the activity; any other context type
        // gives null.
        if (context == null)
            return null;
        else if (context instanceof AppCompatActivity)
            return (AppCompatActivity) context;
        else if (context instanceof ContextThemeWrapper)
            return getAppCompActivity(((ContextThemeWrapper) context).getBaseContext());
        return null;
    }

    @Override
    public void run() {
        // This is the target of the 10-second countdown posted by panelStartAnimation().
        panelStartAnimation(mOutAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending hide so it does not run on a detached view.
        UiUtil.Singleton.INSTANCE.getHandler().removeCallbacks(this);
    }
}

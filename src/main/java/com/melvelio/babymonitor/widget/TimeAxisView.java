/*
 * Shows a horizontally scrolling 24-hour time ruler for recorded video and turns its scroll
 * position into a time of day. The labels are every ten minutes or every minute. A touch listener
 * keeps a flag set from the first drag move until 1.5 s after release. The scroll-change listener
 * converts scrollX into currentTime and reports each step. A 50 ms polling run() waits for
 * scrolling and touch to settle, then reports the final time with the nearest recorded span.
 * Programmatic scrolls raise mScrollForUser so their settling is not reported.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TimeAxisView extends LinearLayout implements Runnable {

    private HorizontalScrollView mScroll;
    /*控制界面滚动的Scroller对象*/
    private OverScroller mScroller;
    private LinearLayout mTenMinSpanLabel;
    private LinearLayout mOneMinSpanLabel;
    private TimeAxisSpanView mTimeAxisSpan;

    // 24 * 7 = 168
    private static final int AXIS_ALL_SIZE = 24 * 7;
    /**
     * Seconds in a day; every time is wrapped into 0..86399 with this modulus after the +8 h
     * shift.
     */
    private static final int ALL_DAY_SECOND = 24 * 60 * 60;
    /**
     * Ten-minute slots in a day (144); used to label the leading two hours as the end of the
     * previous day.
     */
    private static final int ALL_DAY_MINUTE = 24 * 6;
    // 12 * 13 = 156
    private static final int AXIS_TIME_START = 12;
    /**
     * Index 156 where the day's 144 ten-minute slots end; labels 0..11 and 156..167 pad two hours
     * on each side, giving 168 labels in ten-minute mode and 1680 in one-minute mode.
     */
    private static final int AXIS_TIME_END = AXIS_TIME_START * 13;
    private static final int LABEL_SPAN_WIDTH = R.dimen.dp_73;
    /**
     * Pixel offset added to the label-based scroll bounds in onMeasure.
     */
    private static final int LABEL_TEXT_OFFSET = 41;

    /**
     * Seconds since local midnight at the view centre; written by the scroll-change listener and
     * saved across configuration changes.
     */
    private int currentTime;
    /**
     * Set when the mode animation ends, so that the scroll event caused by re-centring is
     * swallowed.
     */
    private boolean isModelChange;
    /**
     * Report state for run(): -1 means idle and 1 follows a scroll step. It becomes 0 on the first
     * poll after settling, and run() reports only from 0.
     */
    private int changeCountDown = -1;
    private boolean isOneMinMode;
    /**
     * False from the first move of a drag until 1.5 s after release; while false, run() reports
     * nothing and setCurrentTime is refused.
     */
    private boolean touchEventDone = true;
    // 外部设置
    private TimeChangeListener mTimeChangeListener;

    /**
     * Resets touchEventDone; kept as a field so a new drag can cancel it and detaching can remove
     * it.
     */
    private Runnable mDelayedChangeTouchDone;

    public TimeAxisView(Context context) {
        this(context, null);
    }

    public TimeAxisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TimeAxisView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.layout_time_axis, this);
        mTimeAxisSpan = findViewById(R.id.tsv_time_span);
        mOneMinSpanLabel = findViewById(R.id.ll_time_label_one);
        mTenMinSpanLabel = findViewById(R.id.ll_time_label_ten);

        mScroll = findViewById(R.id.hsv_scroll);
        getScroller();

        initLabelList(mOneMinSpanLabel, true);
        initLabelList(mTenMinSpanLabel, false);

        mDelayedChangeTouchDone = () -> touchEventDone = true;
        Handler handler = UiUtil.Singleton.INSTANCE.getHandler();
        // Returns false, so the scroll view still scrolls itself; the listener only records
        // whether a finger is active. Lifting the finger clears mScrollForUser, so a user drag
        // after a programmatic scroll is reported.
        mScroll.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE && touchEventDone) {
                touchEventDone = false;
                // 如果原先存在的任务 还没执行就被除去
                handler.removeCallbacks(mDelayedChangeTouchDone);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mScrollForUser = 0;
                // 延迟 1.5s设置触摸事件完成
                handler.postDelayed(mDelayedChangeTouchDone, 1500);
            }
            return false;
        });
        mTimeAxisSpan.setOnClickListener(v -> isOneMinMode(!isOneMinMode));
        // Starts the 50 ms polling loop; onAttachedToWindow removes and reposts it so only one
        // chain runs.
        handler.postDelayed(this, 50);
        // Applies the initial ten-minute mode and starts its fades.
        isOneMinMode(isOneMinMode);
    }

    // 获取暴露在对象中 ScrollView的Scroller对象
    private void getScroller() {
        // Reads the scroll view's private OverScroller by reflection so isScroll and run() can
        // tell whether a fling is still moving; on failure the exception is printed and mScroller
        // stays null.
        Class<? extends HorizontalScrollView> aClass = mScroll.getClass();
        try {
            Field mScroller = aClass.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            this.mScroller = (OverScroller) mScroller.get(mScroll);
            mScroller.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When disabled, every touch is intercepted here, so the scroll view and span never receive
     * it: no drag and no scale toggle.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 模拟禁用状态的点击事件
        if (!this.isEnabled()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * True while a finger is on the ruler, for 1.5 s after it lifts, or while the scroller is
     * still animating.
     */
    public boolean isScroll() {
        if (!touchEventDone) {
            return true;
        }
        return !mScroller.isFinished();
    }

    /**
     * Centres the ruler on a UTC seconds-of-day value, or returns false without moving while the
     * user is scrolling. The value is shifted and wrapped: 86000 becomes (86000+28800)%86400 =
     * 28400.
     */
    public boolean setCurrentTime(int seconds) {
        // 如果正在移动 则该次改变无效
        if (isScroll()) {
            return false;
        }
        // 将以0时区的计算方法转换为+8区
        seconds = (seconds + 28_800) % ALL_DAY_SECOND;
        //移动后 scrollListener回调的次数
        mScrollForUser = 20;
        scrollTo(seconds);
        boolean videoExist = mTimeAxisSpan.getVideoExist(seconds);
        if (!videoExist) {
            mTimeAxisSpan.getApproximationTime(seconds);
        }
        return true;
    }

    public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
        mTimeChangeListener = timeChangeListener;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    /**
     * 程序触发滚动后需要忽略的回调次数
     */
    private int mScrollForUser;

    /**
     * Converts UTC pieces into local [start, end] second pairs for the span view. A piece that
     * wraps past midnight after the shift is cut at the end of the day: start 50000 and end 60000
     * become 78800 and 2400, so [78800, 86400] is stored.
     */
    public void setTimeSpanByTimePiece(List<TimePieceBean> list) {
        List<int[]> copy = new ArrayList<>();
        for (TimePieceBean pieceBean : list) {
            int startTime = pieceBean.getStartTime();
            startTime = (startTime + 28_800) % ALL_DAY_SECOND;
            int endTime = pieceBean.getEndTime();
            endTime = (endTime + 28_800) % ALL_DAY_SECOND;
            if (startTime > endTime) {
                endTime = ALL_DAY_SECOND;
            }
            int[] time = {startTime, endTime};
            copy.add(time);
        }
        mTimeAxisSpan.setTimeSpan(copy);
    }

    /**
     * Reschedules itself first so an early return still keeps polling. The first poll with the
     * scroller finished and touch done moves the countdown from 1 to 0. The next poll either
     * consumes one suppressed programmatic scroll, or reports currentTime with the closest span,
     * or -1, -1, then returns to -1. mTimeChangeListener must be set by then.
     */
    @Override
    public void run() {
        // 任务重复
        UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 50);
        // 如果倒计时标志为-1 或滚动器还没结束 或触摸事件没有结束 直接不执行
        if (changeCountDown == -1 || !mScroller.isFinished() || !touchEventDone) {
            return;
        }
        if (changeCountDown == 1) {
            // 如果倒计时为1 表示可以转换倒计时标志为0以进行下一步操作
            changeCountDown = 0;
            return;
        }
        // 程序触发的滚动 不回调进度
        if (mScrollForUser > 0) {
            mScrollForUser--;
            changeCountDown = -1;
            return;
        }
        // 获取approx seconds
        int[] approx = mTimeAxisSpan.getApproximationTime(currentTime);
        if (approx != null) {
            mTimeChangeListener.onProgressChange(approx[0], approx[1], currentTime);
        } else {
            mTimeChangeListener.onProgressChange(-1, -1, currentTime);
        }
        changeCountDown = -1;
    }

    /**
     * Puts a local second at this view's horizontal centre: target 1000 px with width 400 gives
     * scrollX 800. The zero-velocity fling replaces any running fling so momentum does not carry
     * the ruler past the target.
     */
    private void scrollTo(int seconds) {
        // 将时间转换为像素位置
        float x = mTimeAxisSpan.timeToPosition(seconds);
        // 界面整体偏移量
        int i = (int) x - getMeasuredWidth() / 2;
        // 移动滚动条到目标位置
        mScroll.scrollTo(i, 0);
        mScroll.fling(0);
    }

    /**
     * Recomputes the scale for the current mode on every measure and re-installs the scroll
     * listener with it; the listener is only installed on API 23 and above.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取时间标签的宽度
        int dimension = (int) UiUtil.getDimension(LABEL_SPAN_WIDTH);
        // 每秒滚动的像素范围
        float seconds = dimension / (isOneMinMode ? 60f : 600f);
        // One label spans 60 s or 600 s, so a 200 px label gives 3.33 or 0.33 px per second.
        // scrollWidth is the scrollX that centres 00:00 (label 12, or 120 in one-minute mode).
        // endWidth does the same for the following 00:00 (label 156 or 1560).
        int scrollWidth = (int) ((LABEL_TEXT_OFFSET + (AXIS_TIME_START * dimension * (isOneMinMode ? 10f : 1f))) - getMeasuredWidth() / 2);
        int endWidth = (int) ((LABEL_TEXT_OFFSET + (AXIS_TIME_END * dimension * (isOneMinMode ? 10f : 1f))) - getMeasuredWidth() / 2);
        // 对于API版本>=M
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScroll.setOnScrollChangeListener((v, scrollX, scrollY, oldX, oldY) -> {
                // 如果模式已经改变 则直接转换模式变化为false 不需要再干更多事了
                if (isModelChange) {
                    isModelChange = false;
                    return;
                }
                // 推算像素范围
                int offset = scrollX - scrollWidth;
                // Scrolls beyond either end are pulled back so the centre stays within the day;
                // offset then becomes the full day width or zero.
                if (scrollX > endWidth) {
                    mScroll.scrollTo(endWidth, 0);
                    mScroll.fling(0);
                    offset = endWidth - scrollWidth;
                }
                if (scrollX < scrollWidth) {
                    mScroll.scrollTo(scrollWidth, 0);
                    mScroll.fling(0);
                    offset = 0;
                }
                // 倒计时标志变化
                changeCountDown = 1;
                // 获取动作已经持续的秒数
                float value = offset / seconds / (isOneMinMode ? 1 : 10);
                // In ten-minute mode value is seconds divided by ten and is multiplied back,
                // truncated. At 0.33 px/s an offset of 600 px gives 1800 s, value 180, currentTime
                // 1800 and onTimeChange(1800000).
                currentTime = (int) (value * (isOneMinMode ? 1 : 10));
                // 程序触发的滚动且触摸已结束时 不回调时间变化
                if (mScrollForUser > 0 && touchEventDone) {
                    return;
                }
                //  获取从00:00:00到现在持续的毫秒数
                int time = (int) (value * (isOneMinMode ? 1000 : 10000));
                mTimeChangeListener.onTimeChange(time);
            });
        }
    }

    /**
     * @param list       你指定的list视图的父类
     * @param isOneMinMode Mode 是否为 1 Min 模式文字
     */
    private void initLabelList(LinearLayout list, boolean isOneMinMode) {
        // Each label is one minute in one-minute mode, ten per ten-minute slot, and ten minutes
        // otherwise.
        long oneMinutesNumber = isOneMinMode ? 10 : 1;
        long minute = isOneMinMode ? 60 * 1000 : 600 * 1000;

        int number = (int) (AXIS_ALL_SIZE * oneMinutesNumber);
        int dimension = (int) UiUtil.getDimension(LABEL_SPAN_WIDTH);
        for (long i = 0; i < number; i++) {
            TextView textView = new TextView(getContext());
            // 拷贝横向布局属性 但是要求时间标签的宽度和指定宽度一致 高度设置为 -2 --> warp_content
            textView.setLayoutParams(new LayoutParams(dimension, LayoutParams.WRAP_CONTENT));
            // 指定时间位置
            long l;
            // Labels before index 12 (or 120) show the previous day's last two hours, and the day
            // runs up to 156 (1560). Labels after that restart from 00:00. In ten-minute mode
            // index 0 maps to slot 132, which is 22:00, and indexes 12 and 156 both give 00:00.
            if (i < AXIS_TIME_START * oneMinutesNumber) {
                // 前一天末尾的时间
                l = (ALL_DAY_MINUTE - AXIS_TIME_START) * oneMinutesNumber + i;
            } else if (i < AXIS_TIME_END * oneMinutesNumber) {
                // 移动回0标准
                l = i - AXIS_TIME_START * oneMinutesNumber;
            } else {
                // 移动回0标准
                l = i - AXIS_TIME_END * oneMinutesNumber;
            }
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setTextColor(UiUtil.getColor(R.color.black));
            textView.setText(timeFormatToHoursAndMinutes(l * minute));
            list.addView(textView);
        }
    }

    /**
     * Formats milliseconds as zero-padded hours and minutes: 79200000 gives 22:00 and 3900000
     * gives 01:05.
     */
    private String timeFormatToHoursAndMinutes(long millisecond) {
        long hour = millisecond / (1000 * 60 * 60);
        long minute = (millisecond % (1000 * 60 * 60)) / (1000 * 60);
        return (hour < 10 ? "0" + hour : hour) + (minute < 10 ? ":0" : ":") + minute;
    }

    /**
     * Changes the span view and the field at once, then fades the old label row out and the new
     * one in, both keeping their final alpha. When the fade-out ends, the old row is hidden and
     * touch is marked done. The ruler then re-centres on currentTime in the new scale, and
     * isModelChange swallows the first scroll event this causes.
     */
    private void isOneMinMode(boolean isOneMinMode) {
        mScroll.fling(0);
        mTimeAxisSpan.isOneMinMode(isOneMinMode);
        this.isOneMinMode = isOneMinMode;
        // 隐藏列表推移的动画
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        outAnim.setFillAfter(true);
        inAnim.setFillAfter(true);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (TimeAxisView.this.isOneMinMode) {
                    // 隐藏
                    mTenMinSpanLabel.setVisibility(GONE);
                } else {
                    mOneMinSpanLabel.setVisibility(GONE);
                }
                TimeAxisView.this.isModelChange = true;
                TimeAxisView.this.touchEventDone = true;
                scrollTo(currentTime);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (TimeAxisView.this.isOneMinMode) {
                    // 显示
                    mOneMinSpanLabel.setVisibility(VISIBLE);
                } else {
                    mTenMinSpanLabel.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (this.isOneMinMode) {
            mTenMinSpanLabel.startAnimation(outAnim);
            mOneMinSpanLabel.startAnimation(inAnim);
        } else {
            mTenMinSpanLabel.startAnimation(inAnim);
            mOneMinSpanLabel.startAnimation(outAnim);
        }
    }

    /**
     * Restores the mode before scrolling so the position is computed in the restored scale; a
     * count of 50 keeps run() from reporting the restore scrolls.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        this.currentTime = savedState.currentTime;
        this.isOneMinMode = savedState.isOneMinMode;
        isOneMinMode(isOneMinMode);
        this.mScrollForUser = 50;
        scrollTo((currentTime + 28_800) % 86_400);
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentTime = this.currentTime;
        savedState.isOneMinMode = this.isOneMinMode;
        return savedState;
    }

    /**
     * Removes before posting so the constructor's post and repeated attaches never start a second
     * polling chain.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Handler handler = UiUtil.Singleton.INSTANCE.getHandler();
        handler.removeCallbacks(this);
        handler.postDelayed(this, 50);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling and any pending touch reset once the view is off screen.
        super.onDetachedFromWindow();
        Handler handler = UiUtil.Singleton.INSTANCE.getHandler();
        handler.removeCallbacks(this);
        handler.removeCallbacks(mDelayedChangeTouchDone);
    }

    /**
     * Parcels currentTime and then isOneMinMode; the Parcel constructor must read them in the same
     * order.
     */
    public static class SavedState extends BaseSavedState {

        int currentTime;
        boolean isOneMinMode;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.currentTime);
            // Parcel.writeBoolean exists only from API 29, so earlier versions store the flag as 0
            // or 1; the reader makes the same choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                out.writeBoolean(this.isOneMinMode);
            } else {
                out.writeInt(this.isOneMinMode ? 1 : 0);
            }
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.currentTime = in.readInt();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.isOneMinMode = in.readBoolean();
            } else {
                this.isOneMinMode = in.readInt() == 1;
            }
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * onTimeChange fires on every scroll step from the listener; onProgressChange fires once per
     * settled scroll, from run().
     */
    public interface TimeChangeListener {
        /**
         * 进度改变
         *
         * @param start   最接近的视频片段开始时间 没有时为-1
         * @param end     最接近的视频片段结束时间 没有时为-1
         * @param seconds 到今天日期凌晨0点经过的秒数
         */
        void onProgressChange(int start, int end, int seconds);

        /**
         * 时间改变
         *
         * @param mSeconds 到今天日期凌晨0点经过的毫秒数
         */
        void onTimeChange(int mSeconds);
    }
}

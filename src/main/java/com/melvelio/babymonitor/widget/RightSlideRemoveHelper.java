/*
 * Lets each row of a RecyclerView be dragged sideways by scrolling its item view, up to the width
 * of the row's delete button. A single shared ValueAnimator then snaps the row open or closed.
 * onInterceptTouchEvent picks the touched row on ACTION_DOWN and claims the gesture once the
 * finger has moved 20 px sideways; after that, onTouchEvent moves the row and, on release, chooses
 * where it snaps. onAnimationUpdate reads mStartX and mTargetX, which are set just before each
 * start. mTargetView is the one row being tracked, so touching another row first animates the open
 * one closed. An optional SwipeRefreshLayout is disabled while a row is dragged and enabled again
 * once the row has closed.
 */
package com.melvelio.babymonitor.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * RecyclerView右滑删除助手
 */

public class RightSlideRemoveHelper implements RecyclerView.OnItemTouchListener , Animator.AnimatorListener,ValueAnimator.AnimatorUpdateListener{

    /**
     * Set by the animator callbacks. While true, onInterceptTouchEvent ignores touches, so a
     * running snap is not interrupted by a new drag.
     */
    private boolean mAnimatorIsPlaying;
    private RecyclerView mRecyclerView;
    private float mOldX;
    private float mOldY;
    /**
     * End and start scrollX of the animation. Both are set just before each start() call and read
     * on every frame.
     */
    private int mTargetX;
    private int mStartX;
    /**
     * Pixel threshold used on both axes: vertical movement beyond it closes the row, and
     * horizontal movement of at least it starts a drag.
     */
    private final int mScrollXthreshold = 20;
    private final ValueAnimator mRecoveryAnimator;
    private final int mAnimatorDuration = 250;
    private SwipeRefreshLayout mSwipRefresh;
    private int mDelButtonId;
    /**
     * Width of the delete button, measured on the first ACTION_DOWN that finds one and reused for
     * every row afterwards. It is the scrollX of a fully open row; -1 means it has not been
     * measured yet.
     */
    private int mMaxOffset = -1;
    /**
     * The row's scrollX at touch-down. The drag distance is added to it, so a row that was already
     * open continues from where it rests.
     */
    private int mTargetScrollX;
    private boolean mSwipEnabled = true;
    /**
     * Cleared when a vertical move closes the row, so the remaining moves of that gesture are
     * ignored until ACTION_UP sets it again.
     */
    private boolean mEnabledTouch = true;
    private View mTargetView;
    private  String TAG ="RightSlideRemoveHelper";

    public void setSwipRefresh(SwipeRefreshLayout mSwipRefresh) {
        this.mSwipRefresh = mSwipRefresh;
    }

    /**
     * The helper registers itself on the list, so constructing it is enough to activate it.
     * delButtonId must name a view inside the item layout; rows without that view are never slid.
     */
    public RightSlideRemoveHelper(RecyclerView recyclerView,int delButtonId){
        this.mRecyclerView = recyclerView;
        mDelButtonId = delButtonId;
        mRecoveryAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        this.mRecoveryAnimator.addUpdateListener(this);
        this.mRecoveryAnimator.addListener(this);
        this.mRecyclerView.addOnItemTouchListener(this);
    }

    // The host screen is not needed to slide rows.
    public RightSlideRemoveHelper(RecyclerView recyclerView, int delButtonId, Object host) {
        this(recyclerView, delButtonId);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Makes the snap last as long as the list's remove animation, or 250 ms when the list has no
     * item animator.
     */
    public long getAnimationDuration(RecyclerView recyclerView){
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        return itemAnimator == null ? mAnimatorDuration : itemAnimator.getRemoveDuration();
    }

    /**
     * 检查视图是否还在列表中
     */
    private boolean checkViewInList()
    {
        if(null == mTargetView)
            return false;
        // A row that has been recycled or removed has no containing item view, so this is how a
        // stale target is detected.
        View view = this.mRecyclerView.findContainingItemView(mTargetView);
        return view != null;
    }

    private boolean mEnabled = true;

    /**
     * 设置是否开启功能
     */
    public void enabled(boolean enabled)
    {
        mEnabled = enabled;
        // Disabling the helper while a row is open animates that row closed, but only if the row
        // is still in the list.
        if(!mEnabled&&null!=mTargetView)
        {
            if(!checkViewInList())
                return;
            mTargetX= 0;
            mStartX = mTargetView.getScrollX();
            mRecoveryAnimator.setDuration(getAnimationDuration(mRecyclerView));
            mRecoveryAnimator.start();
        }
    }

    /**
     * 动画事件
     */

    @Override
    public void onAnimationStart(Animator animator) {
        mAnimatorIsPlaying = true;
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        mAnimatorIsPlaying = false;
        // Only a close clears the target and restores touch and refresh. After an open, the row
        // stays the target so that a later touch can close it.
        if (mTargetX == 0) {
            mTargetView = null;
            mEnabledTouch = true;
            if(null!=mSwipRefresh){
                mSwipRefresh.setEnabled(true);
                mSwipEnabled = true;
            }
        }
    }
    @Override
    public void onAnimationCancel(Animator animator) {
        mAnimatorIsPlaying = false;
    }
    @Override
    public void onAnimationRepeat(Animator animator) {
        mAnimatorIsPlaying = true;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: closing from 200 at fraction 0.5 gives offset = |(0 - 200) * 0.5| = 100; the
        // target is below the start, so scrollX = 200 - 100 = 100.
        float fraction = (float) animation.getAnimatedValue();
        int offset = Math.abs((int) ((mTargetX - mStartX) * fraction));
        final int scrollX = mTargetX > mStartX ? mStartX + offset : mStartX - offset;
        mTargetView.scrollTo(scrollX, 0);

    }

    /**
     * 拦截事件实现
     * 加入对垂直滑动事件判断，垂直滑动时恢复已滑开的条目
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if(!mEnabled||mAnimatorIsPlaying)
            return false;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                View view = recyclerView.findChildViewUnder(event.getX(),event.getY());
                if(null != view){
                    /** 找不到按钮就退出去 */
                    View del_delButton = view.findViewById(mDelButtonId);
                    if(null==del_delButton)
                        return false;

                    if(mMaxOffset ==-1)
                        mMaxOffset =view.findViewById(mDelButtonId).getMeasuredWidth();
                    if(null != mTargetView)
                    {
                        // If the stored row was recycled, the touched row takes its place. The
                        // next check then sees the same row and does not try to close a detached
                        // view.
                        if(!checkViewInList())
                            mTargetView = view;
                        // Touching a different row while one is open only closes the open row. The
                        // gesture is not claimed, so this touch cannot start a drag on the new
                        // row.
                        if(mTargetView !=view && mTargetView.getScrollX() != 0)
                        {
                            mTargetX= 0;
                            mStartX = mTargetView.getScrollX();
                            mRecoveryAnimator.setDuration(getAnimationDuration(recyclerView));
                            mRecoveryAnimator.start();
                            return false;
                        }
                        else
                            mRecoveryAnimator.cancel();
                    }
                    mTargetView = view;
                    mOldX = event.getX();
                    mOldY = event.getY();
                    mTargetScrollX = mTargetView.getScrollX();
                }
                break;
            case MotionEvent.ACTION_UP:
                mOldX=0;
                mOldY=0;
                mEnabledTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if(null != mTargetView ){

                    if(!mEnabledTouch){
                        return false;
                    }
                    // Vertical movement past the threshold is treated as list scrolling: the row
                    // is closed and sliding stays off for the rest of the gesture.
                    if(Math.abs(mOldY - event.getY())> mScrollXthreshold){
                        mTargetX= 0;
                        mStartX = mTargetView.getScrollX();
                        mRecoveryAnimator.setDuration(getAnimationDuration(recyclerView));
                        mRecoveryAnimator.start();
                        mEnabledTouch = false ;
                        return false;
                    }
                    if(Math.abs(mOldX - event.getX())< mScrollXthreshold){
                        return false;
                    }
                        // Claiming the gesture sends the rest of its events to onTouchEvent
                        // instead of the row.
                        return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                if(null != mTargetView)
                {
                    // A positive offset means the finger moved left, which raises scrollX and
                    // reveals the button.
                    float offset = mOldX-event.getX();
                    if(null!=mSwipRefresh&&mSwipEnabled){
                        mSwipEnabled = false;
                        mSwipRefresh.setEnabled(false);
                    }
                    // Keeps scrollX within 0..mMaxOffset. Example: with a maximum of 200, a start
                    // of 150 and a finger 80 px to the left, 230 >= 200, so scrollX is set to 200.
                    if(offset>0)
                    {
                        if(mTargetScrollX +(int)offset >=mMaxOffset)
                        {
                            mTargetView.scrollTo(mMaxOffset,0);
                            return;
                        }
                    }else if(mTargetScrollX +(int)offset <=0){
                        mTargetView.scrollTo(0,0);
                        return;
                    }

                    mTargetView.scrollTo(mTargetScrollX+(int)offset, 0);
                }
                break;

            case MotionEvent.ACTION_UP:

                if(null == mTargetView)
                    return;
                float offset = mOldX-event.getX();
                // Example with mMaxOffset 200, so extend is 80. After a leftward drag, the row
                // opens only if scrollX > 80. After a rightward drag, it stays open only if
                // scrollX > 120. Either way, the finger must cover more than 40% of the travel to
                // change the row's state.
                float extend = mMaxOffset*0.4f;
                mStartX = mTargetView.getScrollX();

                if(offset>0){
                    mTargetX =mStartX > extend ? mMaxOffset : 0;
                } else {
                    mTargetX = mStartX > mMaxOffset - extend ? mMaxOffset : 0;
                }
                // If the row already rests at its target, no animation runs, so a row left closed
                // is released here instead of in onAnimationEnd.
                if(mStartX!= mTargetX ){
                    mRecoveryAnimator.setDuration(getAnimationDuration(recyclerView));
                    mRecoveryAnimator.start();
                }else if(mTargetX == 0){
                    mTargetView = null;
                    mEnabledTouch = true;
                    if(null!=mSwipRefresh){
                        mSwipRefresh.setEnabled(true);
                        mSwipEnabled = true;
                    }
                }
                mOldX = 0;
                mTargetScrollX = 0;
                break;
        }
    }

}

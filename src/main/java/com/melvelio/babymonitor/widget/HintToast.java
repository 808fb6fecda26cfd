/*
 * Shows a short overlay message on top of an activity's content view, with an optional icon and a
 * mask layer. The message fades in, waits, fades out, then removes itself and asks the owner to
 * show the next message. A static counter is shared by every instance and allows at most
 * MAX_TOAST_COUNT messages at once; a request beyond that goes to the owner's queue and inflates
 * nothing. While shown, the instance observes the owner's lifecycle, and ON_STOP clears the queue,
 * resets the counter and detaches the view.
 */
package com.melvelio.babymonitor.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.HintToastOwner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 时长固定的toast,
 */
public class HintToast implements LifecycleEventObserver {
    /**
     * A source-only marker for the state arguments; it is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * STATE_SUCCESS shows the pass icon and STATE_FAIL the warning icon; any other value,
     * STATE_HIDE included, hides the icon.
     */
    public final static int STATE_SUCCESS = -1;
    public final static int STATE_FAIL = -2;
    public final static int STATE_HIDE = -3;

    private final static int MAX_TOAST_COUNT = 1;//一个owner最多弹出1个toast,其余放入队列
    /**
     * Static, so one count covers all HintToast instances.
     */
    private static int sNowToastCount = 0;
    private HintToastOwner mOwner;
    private ViewGroup mToastView;

    /**
     * This observer is registered only in the branch that inflates mToastView, so the view is set
     * whenever this runs.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event.equals(Lifecycle.Event.ON_STOP)) {
            //清除toast队列
            mOwner.clearToastQueue();
            sNowToastCount = 0;
            ViewGroup parent = (ViewGroup) mToastView.getParent();
            if (null == parent) return;
            parent.removeView(mToastView);
        }
    }

    public HintToast(HintToastOwner owner, String content, @State int state) {
        this(owner, content, state, true);
    }

    public HintToast(HintToastOwner owner, String content, @State int state, boolean isMask) {
        mOwner = owner;
        // With a limit of 1, a request made while another message is showing is queued.
        if (sNowToastCount + 1 > MAX_TOAST_COUNT) {
            owner.addToastQueue(content, state, isMask);
        } else {
            ++sNowToastCount;
            Activity activity = owner.getActivity();
            mToastView = (ViewGroup) View.inflate(activity, R.layout.dialog_hint_view, null);
            ImageView ivState = mToastView.findViewById(R.id.iv_state);
            TextView tvHint = mToastView.findViewById(R.id.tv_hint);
            tvHint.setText(content);
            View mask = mToastView.findViewById(R.id.rbv_blru_mask);
            // Without a mask, the mask layer is taken out of the inflated layout.
            if (!isMask) {
                mToastView.removeView(mask);
            }

            if (state == STATE_SUCCESS) {
                ivState.setImageResource(R.mipmap.login_ic_pass);
            } else if (state == STATE_FAIL) {
                ivState.setImageResource(R.mipmap.media_video_ic_yujing);
            } else {
                ivState.setVisibility(View.GONE);
            }
            // Attaching to android.R.id.content layers the message over the activity's own
            // content.
            ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            parent.addView(mToastView);

            Animation inAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
            Animation outAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
            // fillAfter keeps each animation's end state, so the view stays invisible after fading
            // out until it is removed.
            inAnim.setFillAfter(true);
            outAnim.setFillAfter(true);
            // The fade-out start is delayed by 1500 ms, so the message stays fully visible for
            // about that long after the fade-in.
            outAnim.setStartOffset(1500);
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Chains the fade-out to the end of the fade-in.
                    mToastView.startAnimation(outAnim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Deferred through the handler so that the removal happens outside the
                    // animation callback.
                    UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                        // Frees the slot before nextToast, so the queued message can take it.
                        --sNowToastCount;
                        parent.removeView(mToastView);
                        owner.getLifecycleOwner().getLifecycle().removeObserver(HintToast.this);
                        owner.nextToast();
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Registered so that ON_STOP can tear the message down.
            owner.getLifecycleOwner().getLifecycle().addObserver(this);
            mToastView.startAnimation(inAnim);
        }
    }

    public static HintToast makeToast(HintToastOwner owner, String content, @State int state, boolean isMask) {
        return new HintToast(owner, content, state, isMask);
    }

    public static HintToast makeToast(HintToastOwner owner, String content, @State int state) {
        return new HintToast(owner, content, state);
    }

    /**
     * Stops the running animation; does nothing for a request that was queued and never inflated.
     */
    public void cancel() {
        if (null == mToastView) return;
        mToastView.clearAnimation();
    }
}

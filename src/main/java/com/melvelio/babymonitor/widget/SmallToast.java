/*
 * Shows a short message at the top of the screen with an optional success or warning icon, built
 * on a Dialog rather than a system toast. The constructor inflates the layout, styles the window
 * and registers the toast as an observer of the activity's lifecycle. show() displays it and posts
 * it to the UI handler, so run() dismisses it after 2000 ms; onStateChanged dismisses it earlier
 * if the activity stops. Either dismissal removes the lifecycle observer. The context must be an
 * Activity that is also a LifecycleOwner, since the constructor casts it to both.
 */
package com.melvelio.babymonitor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmallToast implements Runnable, LifecycleEventObserver {
    /**
     * Marks int parameters meant to hold one of the STATE_ICON_ constants; it has no members and
     * is kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
    
    /**
     * Icon states: NONE hides the icon, SUCCESS picks a success image, and any other value picks a
     * warning image.
     */
    public static final int STATE_ICON_NONE = -1;
    public static final int STATE_ICON_FAIL = -2;
    public static final int STATE_ICON_SUCCESS = -3;
    
    private Dialog mToast;
    private TextView mTipsView;
    private ImageView mStateView;
    private LinearLayout mContentView;
    private Activity mActivity;
    
    @Override
    public void run() {
        if (mToast != null) {
            mToast.dismiss();
        }
    }
    
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
            if (null != mToast) {
                mToast.dismiss();
            }
        }
    }
    
    /**
     * Creates and shows a toast in one call; the shorter overloads default to the light theme and
     * no icon.
     */
    public static void makeToast(Context context, String tips, @State int state, boolean darkTheme) {
        new SmallToast(context, tips, state, darkTheme).show();
    }
    
    public static void makeToast(Context context, String tips, @State int state) {
        makeToast(context, tips, state, false);
    }
    
    public static void makeToast(Context context, String tips) {
        makeToast(context, tips, STATE_ICON_NONE);
    }

    public TextView getTipsView() {
        return mTipsView;
    }

    public ImageView getStateView() {
        return mStateView;
    }

    public LinearLayout getContentView() {
        return mContentView;
    }

    public void show() {
        // Nothing is shown once the activity is finishing. If nothing is shown, the lifecycle
        // observer stays registered.
        if (mActivity != null && !mActivity.isFinishing()) {
            mToast.show();
            UiUtil.Singleton.INSTANCE.getHandler().postDelayed(this, 2000);
        }
    }

    public SmallToast(Context context, String tips, @State int state, boolean darkTheme) {
        mActivity = (Activity) context;
        View layout = View.inflate(context, R.layout.toast_small, null);
        mStateView = layout.findViewById(R.id.iv_state);
        mTipsView = layout.findViewById(R.id.tv_toast_text);
        mContentView = layout.findViewById(R.id.ll_toast);
        mTipsView.setText(tips);
        if (darkTheme) {
            mContentView.setBackgroundResource(R.drawable.all_small_toast_dark_background);
            mTipsView.setTextColor(context.getResources().getColor(R.color.black));
        }
        
        // With an icon, the text gets a 6 dp left padding and no top or bottom padding; the image
        // depends on both success versus other state and the theme.
        if (state != STATE_ICON_NONE) {
            mTipsView.setPadding(UiUtil.dpToPx((int) UiUtil.getDimension(R.dimen.dp_6)), 0,
                                 mTipsView.getPaddingRight(), 0);
            mStateView.setImageResource(state == STATE_ICON_SUCCESS
                                        ? darkTheme ? R.mipmap.all_radio_light_checked : R.mipmap.all_small_success
                                        : darkTheme ? R.mipmap.all_small_dark_warning : R.mipmap.all_small_warning);
        }
        
        // The window spans the full width at the top with a transparent background and status bar;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it.
        mToast = new Dialog(context, R.style.AppTheme);
        Window window = mToast.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.TOP);
        window.setAttributes(params);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mToast.setCanceledOnTouchOutside(false);
        mToast.setContentView(layout);
        // The dismiss listener unregisters the observer whether the dialog closes by timeout or on
        // ON_STOP.
        final Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
        lifecycle.addObserver(this);
        mToast.setOnDismissListener(dialog -> lifecycle.removeObserver(this));
    }
}

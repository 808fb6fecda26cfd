/*
 * Fills MessagePlayActivity's annotated view fields by looking up each id in a source view,
 * casting it to the field's type and storing it on the target. The four clickable controls also
 * receive debouncing click listeners that all call the target's single onViewClicked, and those
 * views are kept here so unbind can detach them. unbind clears every field it set and may run only
 * once.
 */
package com.melvelio.babymonitor.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.widget.DragProgressView;
import com.melvelio.babymonitor.widget.PhotoView;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

public class MessagePlayActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; its nulling marks the binding as cleared.
     */
    private MessagePlayActivity target;
    /**
     * Kept so unbind can remove its listener after the target's field has already been nulled.
     */
    private View mIvStopView;
    private View mTvStopRecView;
    private View mIvRecView;
    private View mIvPhotographView;

    public MessagePlayActivity_ViewBinding(MessagePlayActivity target) {
        // Uses the activity window's decor view as the root, so every id is searched in the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public MessagePlayActivity_ViewBinding(MessagePlayActivity target, View source) {
        this.target = target;

        // A required lookup fails with the quoted description when the id is absent or the view
        // has another type.
        target.mCameraYunPlayView = Utils.findRequiredViewAsType(source, R.id.camera_yun_play_view, "field 'mCameraYunPlayView'", TuyaCameraView.class);
        target.mCameraPlayView = Utils.findRequiredViewAsType(source, R.id.camera_play_back_view, "field 'mCameraPlayView'", TuyaCameraView.class);
        target.mTvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'mTvPlayTime'", TextView.class);
        target.mDragProgress = Utils.findRequiredViewAsType(source, R.id.drag_progress, "field 'mDragProgress'", DragProgressView.class);
        target.mTvAllTime = Utils.findRequiredViewAsType(source, R.id.tv_all_time, "field 'mTvAllTime'", TextView.class);
        // Found as a plain View first so the same reference can take the listener and be cast for
        // the field.
        View view = Utils.findRequiredView(source, R.id.iv_stop, "field 'mIvStop' and method 'onViewClicked'");
        target.mIvStop = Utils.castView(view, R.id.iv_stop, "field 'mIvStop'", ImageView.class);
        mIvStopView = view;
        // The debouncing listener passes a click on to onViewClicked through doClick, where the
        // view's id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
        target.mRlRec = Utils.findRequiredViewAsType(source, R.id.rl_rec, "field 'mRlRec'", RelativeLayout.class);
        target.mTvRecTime = Utils.findRequiredViewAsType(source, R.id.tv_rec_time, "field 'mTvRecTime'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_stop_rec, "field 'mTvStopRec' and method 'onViewClicked'");
        target.mTvStopRec = Utils.castView(view2, R.id.tv_stop_rec, "field 'mTvStopRec'", TextView.class);
        mTvStopRecView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvNowLoading = Utils.findRequiredViewAsType(source, R.id.tv_now_loading, "field 'mTvNowLoading'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.iv_rec, "field 'mIvRec' and method 'onViewClicked'");
        target.mIvRec = Utils.castView(view3, R.id.iv_rec, "field 'mIvRec'", ImageView.class);
        mIvRecView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View view4 = Utils.findRequiredView(source, R.id.iv_photograph, "field 'mIvPhotograph' and method 'onViewClicked'");
        target.mIvPhotograph = Utils.castView(view4, R.id.iv_photograph, "field 'mIvPhotograph'", ImageView.class);
        mIvPhotographView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mRelativeLayout1 = Utils.findRequiredViewAsType(source, R.id.RelativeLayout1, "field 'mRelativeLayout1'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MessagePlayActivity target = this.target;
        // A second call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each view field set in the constructor is cleared so the activity no longer refers to
        // its views.
        target.mCameraYunPlayView = null;
        target.mCameraPlayView = null;
        target.mTvPlayTime = null;
        target.mDragProgress = null;
        target.mTvAllTime = null;
        target.mIvStop = null;
        target.mIvBack = null;
        target.mPhotoView = null;
        target.mRlRec = null;
        target.mTvRecTime = null;
        target.mTvStopRec = null;
        target.mTvNowLoading = null;
        target.mIvRec = null;
        target.mIvPhotograph = null;
        target.mRelativeLayout1 = null;

        // Listeners are removed through the kept references, which do not depend on the target
        // fields nulled above.
        mIvStopView.setOnClickListener(null);
        mIvStopView = null;
        mTvStopRecView.setOnClickListener(null);
        mTvStopRecView = null;
        mIvRecView.setOnClickListener(null);
        mIvRecView = null;
        mIvPhotographView.setOnClickListener(null);
        mIvPhotographView = null;
    }
}

// Stand-in for the Tuya camera SDK's camera view: a frame holding one black video view that the
// stand-in cameras hand frames to (they stream none).
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;

public class TuyaCameraView extends FrameLayout {
    private VideoView mVideoView;
    private AbsVideoViewCallback mCallback;

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        mCallback = callback;
    }

    public void createVideoView(int p2pType) {
        Object view = createdView();
        if (mCallback != null) {
            mCallback.onCreated(view);
        }
    }

    public void createVideoView(String devId) {
        createVideoView(0);
    }

    /** The video view, made on first use. */
    public Object createdView() {
        if (mVideoView == null) {
            mVideoView = new VideoView(getContext());
            mVideoView.setBackgroundColor(Color.BLACK);
            addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mVideoView;
    }

    // No frames are drawn, so there is nothing to resume, pause or zoom.
    public void onResume() {
    }

    public void onPause() {
    }

    public void setCameraViewDoubleClickEnable(boolean enable) {
    }

    static class VideoView extends View implements IRegistorIOTCListener {
        VideoView(Context context) {
            super(context);
        }
    }
}

/*
 * Drives a live camera preview built on P2PCamera and publishes its state as LiveData: isPlay for
 * whether the preview is running and isSlow for stalled video. initCameraView must run first: it
 * ties a slow-loading watchdog to the lifecycle and starts the preview whenever connectState
 * reaches 2. Frame callbacks record the latest timestamp, and the watchdog compares it every five
 * seconds; a stall changes the clarity and schedules a second change later. Pause, resume and
 * resolution changes reach the camera only when it is online and mCameraP2P exists. Their results
 * are reported through isPlay or messageBean.
 */
package com.melvelio.babymonitor.widget;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.bean.ResultBean;
import com.melvelio.babymonitor.util.LogUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

import java.nio.ByteBuffer;

public class PreviewPlayer extends P2PCamera {

    /**
     * Clarity requested by the caller. A value of 5 is kept here as is, but startPreview,
     * resumePlay and switchResolution send it to the camera as 4.
     */
    private int mVideoClarityType;
    private boolean mIsPrivate;
    public MutableLiveData<Boolean> isPlay;
    private Runnable mSlowLoadingCheckTask;
    private int mOldConnectState = 0;
    /**
     * Frame timestamps truncated to int; the watchdog treats an unchanged value between two checks
     * as a stall.
     */
    private int mOldTimestamp;
    private int mNowTimestamp;
    private Runnable mSlowCallback;
    private static final int SLOW_LOADING_THRESHOLD_TIME = 5000;
    /**
     * 10000 ms, the delay between seeing a stall and running mSlowCallback.
     */
    private static final int SLOW_LOADING_SWITCH_SPAN_TIME = SLOW_LOADING_THRESHOLD_TIME * 2;
    public final MutableLiveData<Boolean> isSlow;

    public PreviewPlayer(String uId, boolean isOnline, boolean isPrivate, int videoClarityType) {
        super(uId,isOnline);
        this.mIsPrivate = isPrivate;
        isPlay = new MutableLiveData<>();
        isPlay.setValue(false);
        isSlow = new MutableLiveData<>();
        isSlow.setValue(false);
        mVideoClarityType = videoClarityType;
    }

    public void setPrivate(boolean isPrivate){
        this.mIsPrivate = isPrivate;
    }

    @Override
    public void initCameraView(TuyaCameraView cameraView, LifecycleOwner lifecycleOwner) {
        super.initCameraView(cameraView,lifecycleOwner);
        // Runs SLOW_LOADING_SWITCH_SPAN_TIME after a stall and sets clarity 4; neither result
        // callback acts on the outcome.
        mSlowCallback = () -> {
            if (mCameraP2P == null) {
                return;
            }
            mCameraP2P.setVideoClarity(4, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        };
        final Handler handler = UiUtil.Singleton.INSTANCE.getHandler();
        // Periodically checks whether frames stopped arriving; if so, drops clarity and schedules a switch back
        mSlowLoadingCheckTask = new Runnable() {
            @Override
            public void run() {
                // Reposting first keeps the check running every five seconds, even when it returns
                // early below, until ON_STOP removes it.
                handler.postDelayed(this, SLOW_LOADING_THRESHOLD_TIME);
                if (!isPlay.getValue()) {
                    return;
                }
                // Example: a check stores 1200 in mOldTimestamp. If no frame arrives in the next
                // five seconds, mNowTimestamp is still 1200, so isSlow becomes true.
                boolean isSlow = (mOldTimestamp == mNowTimestamp);
                PreviewPlayer.this.isSlow.postValue(isSlow);
                if (isSlow) {
                    handler.postDelayed(mSlowCallback, SLOW_LOADING_SWITCH_SPAN_TIME);
                    if (mCameraP2P == null) {
                        return;
                    }
                    // Clarity 2 is set right away, and the callback posted above sets 4 ten
                    // seconds later.
                    mCameraP2P.setVideoClarity(2, new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int requestId, int responseId, String data) {

                        }

                        @Override
                        public void onFailure(int requestId, int responseId, int errCode) {

                        }
                    });
                }
                // Saving the timestamp here makes the next check compare only against frames
                // received after this one.
                mOldTimestamp = mNowTimestamp;
            }
        };
        // Checks run only between ON_START and ON_STOP, and stopping also drops any pending
        // clarity switch.
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                handler.post(mSlowLoadingCheckTask);
            }
            if (event == Lifecycle.Event.ON_STOP) {
                handler.removeCallbacks(mSlowLoadingCheckTask);
                handler.removeCallbacks(mSlowCallback);
            }
        });
        connectState.observe(lifecycleOwner, integer -> {
            // startPreview itself posts 1, which this check ignores, so the preview starts once
            // each time the state arrives at 2.
            if (integer == 2) {
                startPreview(cameraView);
            }
        });
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                      int pixelStride, int lineStride, int width, int height,
                                      long timestamp, long nDisplayFrameIndex, long nIPCFrameFlag, Object camera) {
        super.onReceiveFrameYUVData(sessionId, y, u, v, pixelStride, lineStride, width, height, timestamp, nDisplayFrameIndex, nIPCFrameFlag, camera);
        // Only writer of mNowTimestamp, which the watchdog reads.
        mNowTimestamp = (int) timestamp;
    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {
        if (mCameraP2P == null) {
            return;
        }
        // Copies the buffer's full capacity into a new array and passes it to sendAudioTalkData.
        int length = pcm.capacity();
        byte[] pcmData = new byte[length];
        pcm.get(pcmData, 0, length);
        if (mCameraP2P == null) {
            return;
        }
        mCameraP2P.sendAudioTalkData(pcmData, length);
    }

    private void startPreview(TuyaCameraView cameraView) {
        int clarity = mVideoClarityType;
        if (mVideoClarityType == 5) {
            clarity = 4;
        }
        // Posted before the request, so observers see 1 while the preview starts; a successful
        // start then posts isPlay true.
        connectState.postValue(1);
        if (mCameraP2P == null) return;
        mCameraP2P.startPreview(clarity
                , new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        LogUtils.d("vivi", "预览成功: previewSuccess");
                        isPlay.postValue(true);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                        LogUtils.e("vivi", "onFailure: 预览失败"+mIsOnline+errCode);
                        // Rebuilds the camera to retry only when it is online, not private, and
                        // the error code is -10003 or -3. Any other failure reports isPlay false.
                        if (mIsOnline && (errCode == -10003 || errCode == -3) && !mIsPrivate) {
                            buildP2PCamera(cameraView);
                        } else {
                            isPlay.postValue(false);
                        }
                    }
                });
    }
    @Override
    protected void pausePlay(OperationDelegateCallBack callBack) {
        // When offline, returns without touching isPlay or invoking callBack.
        if (!mIsOnline) {
            return;
        }
        if (mCameraP2P == null) {
            return;
        }
        mCameraP2P.stopPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // isPlay goes false on both success and failure, and then the caller's callback
                // gets the same result.
                isPlay.postValue(false);
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isPlay.postValue(false);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        });
    }

    @Override
    protected void resumePlay(OperationDelegateCallBack callBack) {
        if (!mIsOnline) {
            return;
        }
        int clarity = mVideoClarityType;
        if (mVideoClarityType == 5) {
            clarity = 4;
        }
        if (mCameraP2P == null) {
            return;
        }
        // Uses the same clarity mapping as startPreview; success posts isPlay true and failure
        // posts false, then the result is forwarded to callBack.
        mCameraP2P.startPreview(clarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isPlay.postValue(true);
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isPlay.postValue(false);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        });
    }

    /**
     * Resumes without a result callback.
     */
    public void resumePlay() {
        resumePlay(null);
    }

    public void switchResolution(int v) {
        if (!mIsOnline) {
            return;
        }
        // A running recording is stopped first, even when the clarity turns out to be unchanged.
        if (recDuration.getValue() > -1) {
            stopRec();
        }
        if (mVideoClarityType == v) {
            return;
        }
        int clarity = v;
        if (v == 5) {
            clarity = 4;
        }
        // Example: with 4 stored, v = 5 maps to 4, so only the stored value changes to 5 and no
        // camera call is made.
        if (clarity == mVideoClarityType) {
            this.mVideoClarityType = v;
            return;
        }
        // Stored before the camera answers, so a failed change still leaves the new value here.
        // The failure is reported by posting a setting_fail message to messageBean.
        this.mVideoClarityType = v;
        if (mCameraP2P == null) {
            return;
        }
        mCameraP2P.setVideoClarity(clarity, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                LogUtils.e("vivi", "onSuccess: " + data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                LogUtils.e("vivi", "onFailure: 失败");
                ResultBean data = new ResultBean(UiUtil.getString(R.string.setting_fail), false);
                messageBean.postValue(data);
            }
        });
    }

}

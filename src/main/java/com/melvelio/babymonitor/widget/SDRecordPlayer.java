/*
 * Plays back recordings from a camera's SD card over the P2P connection inherited from P2PCamera,
 * and exposes progress and state as LiveData for the UI. A caller first queries which days of a
 * month and which time slices of a day hold recordings, then starts playback of a TimePieceBean.
 * Starting re-queries the day when it differs from the last queried date, then sets the slice
 * bounds mStartTime and mEndTime. Pause, resume, stop, seek and restart all go through the SDK
 * playback calls and change playState only in their success callbacks. Decoded frames drive
 * playProgress as an offset from mStartTime and mark playback done once a frame passes mEndTime.
 * When connectState reports 2 again, the last playback state is restored by restarting at the
 * saved offset.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.media.AudioManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.melvelio.babymonitor.base.BaseApplication;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.UiUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;

import java.nio.ByteBuffer;

public class SDRecordPlayer extends P2PCamera {
    /**
     * Values for playState: idle before playing or after stopping, playing, paused by the user,
     * and done once a frame passes the slice end or the SDK reports the end of playback.
     */
    public static final int PLAY_IDLE_STATE = 0;
    public static final int PLAY_ING_STATE = 1;
    public static final int PLAY_STOP_STATE = 2;
    public static final int PLAY_DONE_STATE = 3;
    /**
     * Offset of the latest frame from mStartTime, in the slice's time units; the seekTo methods
     * ignore requests while it is 0.
     */
    public MutableLiveData<Integer> playProgress = new MutableLiveData<>();
    public MutableLiveData<Integer> playState;
    /**
     * Bounds of the slice being played, set by startPlay(TimePieceBean, int) and passed to every
     * startPlayBack call; restarts and seeks compute absolute positions as mStartTime plus
     * playProgress.
     */
    private int mStartTime, mEndTime;
    /**
     * Day of the last time-slice query as year-month-day with zero-padded month and day; startPlay
     * compares it with the bean's formatted date to decide whether a new query is needed.
     */
    private String mPrevQueryDate;
  
    public SDRecordPlayer(String uid, boolean isShared) {
        super(uid, isShared);
        playProgress.setValue(0);
        playState = new MutableLiveData<>();
        playState.setValue(PLAY_IDLE_STATE);
    }
  
    @Override
    public void initCameraView(TuyaCameraView videoView, LifecycleOwner lifecycleOwner) {
        super.initCameraView(videoView, lifecycleOwner);
        // Only when connectState reports 2 and a P2P object exists does this unmute the speaker,
        // request audio focus and restore the last playback state.
        connectState.observe(lifecycleOwner, state -> {
            if (state != 2) {
                return;
            }
            if (null == mCameraP2P) {
                return;
            }

            // Audio focus is requested only after the unmute succeeds, with this player passed as
            // the focus listener; a failed unmute is ignored.
            mCameraP2P.setMute(0, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mCameraP2P.setLoudSpeakerStatus(true);
                    AudioManager audioManager = (AudioManager) BaseApplication
                            .getApplication().getSystemService(Context.AUDIO_SERVICE);
                    audioManager.requestAudioFocus(SDRecordPlayer.this, AudioManager.STREAM_VOICE_CALL,
                                                   AudioManager.AUDIOFOCUS_GAIN);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });

            //restore last status
            restorePlayStatus();
        });
    }
    
    /**
     * Does nothing, and never calls callBack, when offline or without a P2P object; otherwise
     * records the queried day and forwards the SDK result unchanged to callBack, which may be
     * null.
     */
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        if (!mIsOnline) {
            return;
        }
        if (null == mCameraP2P) {
            return;
        }
        
        // Example: month 3 and day 7 give the suffix -03-07, month 11 and day 25 give -11-25. The
        // date is stored before the request is sent.
        mPrevQueryDate = year + (month > 9 ? "-" + month : "-0" + month);
        mPrevQueryDate += day > 9 ? "-" + day : "-0" + day;
        mCameraP2P.queryRecordTimeSliceByDay(year, month, day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (null != callBack) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (null != callBack) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        });
    }
    
    /**
     * Same guard and pass-through as the day query, but it leaves mPrevQueryDate untouched.
     */
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        if (!mIsOnline) {
            return;
        }
        if (null == mCameraP2P) {
            return;
        }
        
        mCameraP2P.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (null != callBack) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }
            
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (null != callBack) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        });
    }

    /**
     * Restarts playback at mStartTime plus playProgress unless offline or idle. A playing or done
     * state simply restarts. A paused state restarts and then pauses again 50 ms after the start
     * succeeds. Example: mStartTime 1000 and progress 45 restart at 1045.
     */
    private void restorePlayStatus() {
        if (!mIsOnline) {
            return;
        }
        if (playState.getValue() == PLAY_IDLE_STATE) {
            return;
        }
    
        OperationDelegateCallBack callBack = null;
        if (playState.getValue() == PLAY_STOP_STATE) {
            callBack = new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    UiUtil.Singleton.INSTANCE.getHandler().postDelayed(() -> pausePlay(), 50);
                }
  
                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
        
                }
            };
        }
        startPlay(playProgress.getValue() + mStartTime, callBack);
    }
    
    /**
     * Pauses the view and the SDK playback without changing playState; callers decide which state
     * to post. The view is paused even with no P2P object, and then callBack is never called.
     */
    @Override
    protected void pausePlay(OperationDelegateCallBack callBack) {
        if (!mIsOnline) {
            return;
        }
        
        mVideoView.onPause();
        if (null == mCameraP2P) {
            return;
        }
        mCameraP2P.pausePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (null != callBack) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (null != callBack) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        });
    }
    
    /**
     * Pause used by the UI: marks the state as paused by the user once the SDK confirms.
     */
    public void pausePlay() {
        pausePlay(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playState.postValue(PLAY_STOP_STATE);
            }
            
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
            
            }
        });
    }
    
    /**
     * Goes straight to resumeVideoPlay, so the SDK resume is sent whatever the current state, and
     * the state becomes playing on success.
     */
    public void resumePlay() {
        resumeVideoPlay(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playState.postValue(PLAY_ING_STATE);
            }
            
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
        
            }
        });
    }
    
    /**
     * Runs for each decoded frame. A frame past mEndTime pauses playback on the UI handler and
     * marks it done, unless it is already done; earlier frames update playProgress.
     */
    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int yStride, int uStride, int vStride, int i5, long timeStamp, long frameIdx, long nType, Object o) {
        super.onReceiveFrameYUVData(sessionId, y, u, v, yStride, uStride, vStride, i5, timeStamp, frameIdx, nType, o);

        if (timeStamp > mEndTime) {
            if (playState.getValue() != PLAY_DONE_STATE) {
                UiUtil.Singleton.INSTANCE.getHandler().post(() -> {
                    pausePlay(new OperationDelegateCallBack() {
                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            playState.postValue(PLAY_DONE_STATE);
                        }
                    
                        @Override
                        public void onFailure(int sessionId, int requestId, int errCode) {
                        
                        }
                    });
                });
            }
            return;
        }
        
        // Example: mStartTime 1000 and a frame at 1045 give 45; a frame at 990 gives -10, clamped
        // to 0. Posting is skipped when the value is unchanged, so observers get one update per
        // distinct offset.
        int timestamp = (int) timeStamp - mStartTime;
        timestamp = timestamp < 0 ? 0 : timestamp;
        if (timestamp == (int) playProgress.getValue()) {
            return;
        }
        playProgress.postValue(timestamp);
    }
    
    /**
     * When paused by the user only the view is resumed and no SDK call is made; in any other state
     * the SDK resume is sent with callBack.
     */
    @Override
    protected void resumePlay(OperationDelegateCallBack callBack) {
        if (!mIsOnline) {
            return;
        }
        
        if (playState.getValue() == PLAY_STOP_STATE) {
            mVideoView.onResume();
        } else {
            resumeVideoPlay(callBack);
        }
    }
    
    /**
     * Resumes the view first, then the SDK playback if a P2P object exists; playState is left to
     * callBack.
     */
    private void resumeVideoPlay(OperationDelegateCallBack callBack) {
        if (!mIsOnline) {
            return;
        }
        
        mVideoView.onResume();
        if (null == mCameraP2P) {
            return;
        }
        
        mCameraP2P.resumePlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (null != callBack) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }
            
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (null != callBack) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        });
    }
    
    /**
     * Resets progress to 0 on the calling thread and stops the current playback; only when
     * stopping succeeds does playback start again from mStartTime, with no callback.
     */
    public void reStartPlay() {
        if (!mIsOnline) {
            return;
        }
        
        playProgress.setValue(0);
        stopPlay(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                startPlay(mStartTime, null);
            }
  
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                
            }
        });
    }
    
    /**
     * On success the state becomes idle before callBack runs; offline or without a P2P object no
     * request is sent and callBack is never called.
     */
    public void stopPlay(OperationDelegateCallBack callBack) {
        if (!mIsOnline) {
            return;
        }
        
        if (null == mCameraP2P) {
            return;
        }
        mCameraP2P.stopPlayBack(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playState.postValue(PLAY_IDLE_STATE);
                if (null != callBack) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (null != callBack) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        });
    }
  
    /**
     * When the bean starts on the day last queried, the slice bounds come from the bean and
     * playback starts at startPlayTime. Otherwise that day is queried first and this method runs
     * again on success; the query has updated mPrevQueryDate, so the second pass plays. A failed
     * query starts nothing.
     */
    public void startPlay(TimePieceBean bean, int startPlayTime) {
        // Bean times are multiplied by 1000 for formatting, and the result is later split on
        // dashes into year, month and day, so a match with mPrevQueryDate depends on long2Str
        // giving the same zero-padded form.
        String date = DateFormatUtils.long2Str(bean.getStartTime()*1000L, false);
        if (date.equals(mPrevQueryDate)) {
            mStartTime = bean.getStartTime();
            mEndTime = bean.getEndTime();
            startPlay(startPlayTime, null);
        } else {
            String[] split = date.split("-");
            queryRecordTimeSliceByDay(Integer.parseInt(split[0]), Integer.parseInt(split[1]),Integer.parseInt(split[2]),
                                      new OperationDelegateCallBack() {
                                          @Override
                                          public void onSuccess(int sessionId, int requestId, String data) {
                                              mStartTime = bean.getStartTime();
                                              mEndTime = bean.getEndTime();
                                              startPlay(bean, startPlayTime);
                                          }
    
                                          @Override
                                          public void onFailure(int sessionId, int requestId, int errCode) {
        
                                          }
                                      });
        }
    }
  
    /**
     * Starts at the bean's own play time.
     */
    public void startPlay(TimePieceBean bean) {
        startPlay(bean, bean.getPlayTime());
    }
    
    /**
     * startTime is the absolute position to begin at within mStartTime to mEndTime. The first
     * callback reports the start (playing on success, idle on failure, then forwarded to
     * callBack); the second reports the end of playback and marks the state done whether it
     * succeeded or failed.
     */
    private void startPlay(int startTime, OperationDelegateCallBack callBack) {
        if (!mIsOnline) {
            return;
        }
        
        // The view is resumed before the P2P check, so it resumes even when no request is sent.
        mVideoView.onResume();
        if (null == mCameraP2P) {
            return;
        }
        mCameraP2P.startPlayBack(mStartTime, mEndTime, startTime,
                                 new OperationDelegateCallBack() {
                                     @Override
                                     public void onSuccess(int sessionId, int requestId, String data) {
                                         playState.postValue(PLAY_ING_STATE);
                                         if (null != callBack) {
                                             callBack.onSuccess(sessionId, requestId, data);
                                         }
                                     }
                    
                                     @Override
                                     public void onFailure(int sessionId, int requestId, int errCode) {
                                         playState.postValue(PLAY_IDLE_STATE);
                                         if (null != callBack) {
                                             callBack.onFailure(sessionId, requestId, errCode);
                                         }
                                     }
                                 },
                                 new OperationDelegateCallBack() {
                                     @Override
                                     public void onSuccess(int sessionId, int requestId, String data) {
                                         playState.postValue(PLAY_DONE_STATE);
                                     }
                    
                                     @Override
                                     public void onFailure(int sessionId, int requestId, int errCode) {
                                         playState.postValue(PLAY_DONE_STATE);
                                     }
                                 });
    }
    
    /**
     * Seeks to an absolute time by turning it into an offset from mStartTime. Example: mStartTime
     * 1000 and progress 1030 seek to offset 30; any result below 1, including times before the
     * slice, is ignored.
     */
    public void seekTo(long progress) {
        if (playProgress.getValue() == 0) {
            return;
        }
        int start = (int) (progress - mStartTime);
        if (start < 1) {
            return;
        }
        seekTo(start);
    }
    
    /**
     * Sets playProgress, then pauses through the SDK without changing playState, so
     * restorePlayStatus restarts at the new offset and keeps the previous playing or paused state.
     * Restoring runs whether or not the pause succeeded; nothing happens while playProgress is 0.
     */
    public void seekTo(int progress) {
        if (playProgress.getValue() == 0) {
            return;
        }
        playProgress.setValue(progress);
        pausePlay(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                //restore last status
                restorePlayStatus();
            }
    
            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                //restore last status
                restorePlayStatus();
            }
        });
    }
}

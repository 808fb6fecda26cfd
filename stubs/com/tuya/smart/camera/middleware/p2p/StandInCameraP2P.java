// Stand-in for the Tuya camera SDK's P2P camera session. It connects to a device that TuyaCloud holds
// online, keeps the device's settings in CameraCloud, writes small placeholder files for snapshots and
// recordings, and answers the SD-card queries and playback from the recordings seeded in CameraCloud.
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.standin.CameraCloud;
import com.tuya.smart.standin.TuyaCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class StandInCameraP2P implements ITuyaSmartCameraP2P {
    /** Error code of every refused operation. */
    public static final int ERROR = -1;
    /** The smallest mp4: one 'ftyp' box. */
    private static final byte[] MP4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};

    private final String mDevId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;
    private boolean mPreviewing;
    private String mRecordCover;
    // Playback: the finished callback fires when the remaining time is played.
    private OperationDelegateCallBack mFinished;
    private long mPlayEndAt;
    private long mPausedLeft = -1;
    private final Runnable mPlayDone = () -> {
        OperationDelegateCallBack finished = mFinished;
        endPlayBack();
        ok(finished, "");
    };

    public StandInCameraP2P(String devId) {
        mDevId = devId;
    }

    private boolean online() {
        DeviceBean device = TuyaCloud.getDevice(mDevId);
        return device != null && Boolean.TRUE.equals(device.getIsOnline());
    }

    /** Connected, and the device is still online. */
    private boolean live() {
        return mConnected && online();
    }

    private static void ok(OperationDelegateCallBack callBack, String data) {
        if (callBack != null) {
            TuyaCloud.post(() -> callBack.onSuccess(0, 0, data));
        }
    }

    private static void fail(OperationDelegateCallBack callBack) {
        if (callBack != null) {
            TuyaCloud.post(() -> callBack.onFailure(0, 0, ERROR));
        }
    }

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        // No peer-to-peer link is opened here: connecting only copies whether TuyaCloud holds the
        // device online. The real SDK negotiates a session with the camera itself.
        mConnected = online();
        if (mConnected) {
            ok(callBack, "");
        } else {
            fail(callBack);
        }
    }

    @Override
    public void connect(String devId, int mode, OperationDelegateCallBack callBack) {
        connect(devId, callBack);
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        destroyP2P();
        ok(callBack, "");
    }

    @Override
    public void destroyP2P() {
        if (mRecordCover != null) {
            try {
                finishRecording();
            } catch (IOException e) {
                // The recording ends either way.
            }
        }
        endPlayBack();
        setPreviewing(false);
        CameraCloud.setTalking(mDevId, false);
        mConnected = false;
    }

    @Override
    public boolean isConnecting() {
        return live();
    }

    // No frames are streamed, so views and frame listeners are not kept.
    @Override
    public void generateCameraView(Object view) {
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
    }

    @Override
    public void registorOnP2PCameraListener(AbsP2pCameraListener listener) {
    }

    @Override
    public void removeOnP2PCameraListener() {
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        startPreview(CameraCloud.getClarity(mDevId), callBack);
    }

    @Override
    public void startPreview(int clarity, OperationDelegateCallBack callBack) {
        if (!live()) {
            fail(callBack);
            return;
        }
        CameraCloud.setClarity(mDevId, clarity);
        setPreviewing(true);
        ok(callBack, "");
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        if (!live()) {
            fail(callBack);
            return;
        }
        setPreviewing(false);
        ok(callBack, "");
    }

    private void setPreviewing(boolean on) {
        mPreviewing = on;
        CameraCloud.setPreviewing(mDevId, on);
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack callBack) {
        if (!live()) {
            fail(callBack);
            return;
        }
        ok(callBack, String.valueOf(CameraCloud.getClarity(mDevId)));
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        if (!live()) {
            fail(callBack);
            return;
        }
        CameraCloud.setClarity(mDevId, clarity);
        ok(callBack, String.valueOf(clarity));
    }

    @Override
    public int getMute() {
        return CameraCloud.getMute(mDevId);
    }

    @Override
    public void setMute(int mute, OperationDelegateCallBack callBack) {
        if (!live()) {
            fail(callBack);
            return;
        }
        CameraCloud.setMute(mDevId, mute);
        ok(callBack, String.valueOf(mute));
    }

    // The sound goes nowhere here, so speaker routing and talk data are dropped.
    @Override
    public void setLoudSpeakerStatus(boolean on) {
    }

    @Override
    public void sendAudioTalkData(byte[] data, int length) {
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        if (!live()) {
            fail(callBack);
            return;
        }
        CameraCloud.setTalking(mDevId, true);
        ok(callBack, "");
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        if (!live()) {
            fail(callBack);
            return;
        }
        CameraCloud.setTalking(mDevId, false);
        ok(callBack, "");
    }

    /** Answers the path of a black JPEG written into dir. */
    @Override
    public void snapshot(String dir, Context context, OperationDelegateCallBack callBack) {
        if (!live() || !streaming()) {
            fail(callBack);
            return;
        }
        try {
            ok(callBack, writeJpeg(dir));
        } catch (IOException e) {
            fail(callBack);
        }
    }

    /** Answers the path of the cover JPEG; the mp4 beside it (same name) is written on stop. */
    @Override
    public void startRecordLocalMp4(String dir, Context context, OperationDelegateCallBack callBack) {
        if (!live() || !streaming() || mRecordCover != null) {
            fail(callBack);
            return;
        }
        try {
            mRecordCover = writeJpeg(dir);
            ok(callBack, mRecordCover);
        } catch (IOException e) {
            fail(callBack);
        }
    }

    /** Answers the path of the mp4. */
    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        if (mRecordCover == null) {
            fail(callBack);
            return;
        }
        try {
            ok(callBack, finishRecording());
        } catch (IOException e) {
            fail(callBack);
        }
    }

    private boolean streaming() {
        return mPreviewing || mFinished != null;
    }

    private String finishRecording() throws IOException {
        // The mp4 is written only at stop, beside the cover, with ".jpg" swapped for ".mp4" (for
        // example dir/1700.jpg gives dir/1700.mp4). It holds just the ftyp header, with no video,
        // whereas the real SDK records the stream.
        String path = mRecordCover.substring(0, mRecordCover.lastIndexOf(".jpg")) + ".mp4";
        mRecordCover = null;
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(MP4);
        }
        return path;
    }

    private static String writeJpeg(String dir) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        // Named by the time in ms, one later when that name is taken.
        long name = System.currentTimeMillis();
        File file;
        while ((file = new File(folder, name + ".jpg")).exists()) {
            name++;
        }
        // A blank 16x9 bitmap stands in for the picture, whereas the real SDK saves a frame of the
        // live video.
        Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }

    /** Answers MonthDays JSON: {"dataDays":["03","17"]}, the days of that month on which a recording starts. */
    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        if (!live()) {
            fail(callBack);
            return;
        }
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int[] rec : CameraCloud.recordings(mDevId)) {
            c.setTimeInMillis(rec[0] * 1000L);
            String day = String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH));
            if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month && !days.contains(day)) {
                days.add(day);
            }
        }
        ok(callBack, new Gson().toJson(Collections.singletonMap("dataDays", days)));
    }

    /**
     * Answers {"items":[{"startTime":s,"endTime":e,"playTime":s}]} (epoch seconds), the recordings
     * that start on that day, oldest first.
     */
    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        if (!live()) {
            fail(callBack);
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        long start = c.getTimeInMillis() / 1000L;
        c.add(Calendar.DAY_OF_MONTH, 1);
        long end = c.getTimeInMillis() / 1000L;
        List<TimePieceBean> items = new ArrayList<>();
        for (int[] rec : CameraCloud.recordings(mDevId)) {
            if (rec[0] >= start && rec[0] < end) {
                items.add(new TimePieceBean(rec[0], rec[1], rec[0]));
            }
        }
        ok(callBack, new Gson().toJson(Collections.singletonMap("items", items)));
    }

    /** Plays a seeded recording that holds startTime..endTime from playTime; finished fires at its end. */
    @Override
    public void startPlayBack(int startTime, int endTime, int playTime, OperationDelegateCallBack callBack,
                              OperationDelegateCallBack finished) {
        boolean found = false;
        for (int[] rec : CameraCloud.recordings(mDevId)) {
            found |= rec[0] <= startTime && endTime <= rec[1];
        }
        if (!live() || !found || playTime < startTime || playTime > endTime) {
            fail(callBack);
            return;
        }
        endPlayBack();
        mFinished = finished;
        CameraCloud.setPlayingBack(mDevId, true);
        // Nothing is streamed; only a main-thread timer runs. For example, startTime 100, endTime
        // 160 and playTime 130 fire finished after 30000 ms. The real SDK plays the recording from
        // the camera's card.
        play((endTime - playTime) * 1000L);
        ok(callBack, "");
    }

    private void play(long leftMs) {
        mPausedLeft = -1;
        mPlayEndAt = SystemClock.uptimeMillis() + leftMs;
        mHandler.postDelayed(mPlayDone, leftMs);
    }

    private void endPlayBack() {
        mHandler.removeCallbacks(mPlayDone);
        mFinished = null;
        mPausedLeft = -1;
        CameraCloud.setPlayingBack(mDevId, false);
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack callBack) {
        if (!live() || mFinished == null || mPausedLeft >= 0) {
            fail(callBack);
            return;
        }
        mHandler.removeCallbacks(mPlayDone);
        mPausedLeft = Math.max(0, mPlayEndAt - SystemClock.uptimeMillis());
        ok(callBack, "");
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack callBack) {
        if (!live() || mPausedLeft < 0) {
            fail(callBack);
            return;
        }
        play(mPausedLeft);
        ok(callBack, "");
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack callBack) {
        if (!live()) {
            fail(callBack);
            return;
        }
        endPlayBack();
        ok(callBack, "");
    }
}

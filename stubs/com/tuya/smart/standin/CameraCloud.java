// Stand-in for the camera side of the Tuya cloud: what the cameras hold (SD-card recordings, alarm
// messages) and their last settings (clarity, mute, talk, preview, playback). In memory for the
// running process; a run or a test seeds it, reset() clears it.
package com.tuya.smart.standin;

import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CameraCloud {
    /** Clarity a camera starts with (2 standard, 4 high). */
    public static final int DEFAULT_CLARITY = 2;
    /** Cloud storage status and error code for "not open" (the stand-in sells none). */
    public static final int CLOUD_NOT_OPEN = 10001;

    private static final Map<String, List<int[]>> recordings = new HashMap<>();
    private static final List<CameraMessageBean> messages = new ArrayList<>();
    private static final Map<String, Integer> clarity = new HashMap<>();
    private static final Map<String, Integer> mute = new HashMap<>();
    private static final Set<String> talking = new HashSet<>();
    private static final Set<String> previewing = new HashSet<>();
    private static final Set<String> playingBack = new HashSet<>();
    private static int nextMessageId = 1;

    private CameraCloud() {
    }

    public static synchronized void reset() {
        recordings.clear();
        messages.clear();
        clarity.clear();
        mute.clear();
        talking.clear();
        previewing.clear();
        playingBack.clear();
        nextMessageId = 1;
    }

    /** One SD-card recording of the camera, epoch seconds. */
    public static synchronized void addRecording(String devId, int startSec, int endSec) {
        List<int[]> list = recordings.get(devId);
        if (list == null) {
            list = new ArrayList<>();
            recordings.put(devId, list);
        }
        list.add(new int[]{startSec, endSec});
    }

    /** Recordings of the camera as {start, end}, oldest first. */
    public static synchronized List<int[]> recordings(String devId) {
        List<int[]> list = recordings.containsKey(devId) ? new ArrayList<>(recordings.get(devId)) : new ArrayList<>();
        list.sort((a, b) -> Integer.compare(a[0], b[0]));
        return list;
    }

    /**
     * One alarm message of the camera; msgCode is its kind ("ipc_baby_cry", "ipc_motion", "ipc_face" ...),
     * picUrl the attachPics value ("url" or "url@key"). Returns the new message id.
     */
    public static synchronized String addAlarmMessage(String devId, String msgCode, int timeSec, String title,
                                                      String content, String picUrl) {
        String id = String.valueOf(nextMessageId++);
        String dateTime = DateUtils.format(new Date(timeSec * 1000L), "yyyy-MM-dd HH:mm:ss");
        messages.add(new CameraMessageBean(id, devId, msgCode, timeSec, dateTime, title, content, picUrl));
        return id;
    }

    /**
     * Messages of the camera with startSec <= time <= endSec, newest first, whose code is in msgCodes
     * (null: any code), from offset, at most limit of them.
     */
    public static synchronized List<CameraMessageBean> alarmMessages(String devId, long startSec, long endSec,
                                                                     String[] msgCodes, int offset, int limit) {
        List<CameraMessageBean> found = new ArrayList<>();
        for (CameraMessageBean bean : messages) {
            if (bean.getMsgSrcId().equals(devId) && bean.getTime() >= startSec && bean.getTime() <= endSec
                    && (msgCodes == null || Arrays.asList(msgCodes).contains(bean.getMsgCode()))) {
                found.add(bean);
            }
        }
        found.sort((a, b) -> Integer.compare(b.getTime(), a.getTime()));
        int from = Math.min(offset, found.size());
        int to = (int) Math.min(found.size(), (long) from + limit);
        return new ArrayList<>(found.subList(from, to));
    }

    /** Deletes the messages with these ids; returns how many there were. */
    public static synchronized int deleteAlarmMessages(List<String> ids) {
        int before = messages.size();
        messages.removeIf(bean -> ids.contains(bean.getId()));
        return before - messages.size();
    }

    public static synchronized int getClarity(String devId) {
        Integer value = clarity.get(devId);
        return value == null ? DEFAULT_CLARITY : value;
    }

    public static synchronized void setClarity(String devId, int value) {
        clarity.put(devId, value);
    }

    /** Mute as the camera reports it: 1 muted (the start), 0 sound on. */
    public static synchronized int getMute(String devId) {
        Integer value = mute.get(devId);
        return value == null ? 1 : value;
    }

    public static synchronized void setMute(String devId, int value) {
        mute.put(devId, value);
    }

    public static synchronized boolean isTalking(String devId) {
        return talking.contains(devId);
    }

    public static synchronized void setTalking(String devId, boolean on) {
        set(talking, devId, on);
    }

    public static synchronized boolean isPreviewing(String devId) {
        return previewing.contains(devId);
    }

    public static synchronized void setPreviewing(String devId, boolean on) {
        set(previewing, devId, on);
    }

    public static synchronized boolean isPlayingBack(String devId) {
        return playingBack.contains(devId);
    }

    public static synchronized void setPlayingBack(String devId, boolean on) {
        set(playingBack, devId, on);
    }

    private static void set(Set<String> set, String devId, boolean on) {
        if (on) {
            set.add(devId);
        } else {
            set.remove(devId);
        }
    }
}

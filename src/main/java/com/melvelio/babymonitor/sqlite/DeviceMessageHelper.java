/*
 * Keeps a per-user local record of which camera alarm messages have been read and how many are
 * still unread for each device, alongside the messages fetched through the Tuya IPC SDK. One table
 * holds a row per device and user with the newest message time, its id and the unread count, and
 * another holds the ids of messages marked read. queryNotReadCount corrects the stored count
 * against messages fetched since the stored time and rewrites the row, while markAsRead and
 * deleteMsg adjust that count directly. getAlarmDetectionMessageList wraps fetched messages with a
 * read flag taken from the read-id table. Each database access opens and closes its own
 * connection.
 */
package com.melvelio.babymonitor.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITYCameraMessage;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCMsg;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceMessageHelper extends BaseSQLiteOpenHelper {
    private static final String RECORD_TABLE_NAME = "device_message_record";
    private static final String MESSAGE_TABLE_NAME = "device_message";

    private static final String RECORD_TABLE_FIELD_TIME = "time";
    private static final String RECORD_TABLE_FIELD_NOT_READ_COUNT = "not_read_count";
    private static final String RECORD_TABLE_FIELD_MSG_ID = "msg_id";
    private static final String RECORD_TABLE_FIELD_DEV_ID = "dev_id";

    private static final String MESSAGE_TABLE_FIELD_MSG_ID = "msg_id";

    /**
     * User id that scopes every read and write in both tables, so records of different accounts
     * sharing the database stay apart.
     */
    private final String mUserId;

    /**
     * Message types passed as a filter to the SDK; the listing and the unread correction both use
     * this same filter, so the counts match what is listed.
     */
    private final String[] ALARM_MESSAGE_TYPE = {
            "ipc_antibreak", "ipc_baby_cry", "ipc_human", "ipc_linger", "ipc_motion", "ipc_passby",
            "ipc_call_not_accept", "ipc_car", "ipc_cat", "ipc_call_accept"
    };
    private static final String RECORD_TABLE_FIELD_USER_ID = "user_id";
    private static final String MESSAGE_TABLE_FIELD_USER_ID = "user_id";

    public DeviceMessageHelper(String userId) {
        super();

        mUserId = userId;
    }

    public void markAsRead(CameraMessageBean cameraMessageBean) {
        if (TextUtils.isEmpty(cameraMessageBean.getMsgSrcId())) {
            return;
        }
        // The message's source id serves as the device id when looking up the unread-count row.
        PrevQueryInfo prevQueryInfo = getPrevQueryRecord(cameraMessageBean.getMsgSrcId());
        SQLiteDatabase db = getWritableDatabase();

        // An id of 0 means no row exists for this device and user, so only the read-id insert
        // happens.
        if (prevQueryInfo.id != 0) {
            ContentValues values = new ContentValues();

            // Floored at zero so that repeated marking cannot drive the stored count negative.
            values.put(RECORD_TABLE_FIELD_NOT_READ_COUNT, Math.max(prevQueryInfo.count - 1, 0));

            db.update(RECORD_TABLE_NAME, values, "id = ?", new String[]{prevQueryInfo.id + ""});
        }
        ContentValues values = new ContentValues();

        // The read message id is inserted whether or not a count row exists, so
        // getAlarmDetectionMessageList can later flag it as read.
        values.put(MESSAGE_TABLE_FIELD_MSG_ID, cameraMessageBean.getId());
        values.put(MESSAGE_TABLE_FIELD_USER_ID, mUserId);

        db.insert(MESSAGE_TABLE_NAME, null, values);

        db.close();
    }

    public void deleteMsg(final String devId, List<CameraMessageBeanWrap> wrapList, final ITuyaResultCallback<Boolean> callback) {
        ITuyaIPCMsg ipcMsg = TuyaIPCSdk.getMessage();

        if (ipcMsg == null) {
            callback.onError(null, null);

            return;
        }

        // Collects the ids to delete and counts how many of them were already read, since only
        // unread ones reduce the stored count.
        final List<String> ids = new ArrayList<>();

        int tmpCount = 0;

        for (CameraMessageBeanWrap wrap : wrapList) {
            ids.add(wrap.getMessageBean().getId());

            if (wrap.isHasRead()) {
                tmpCount++;
            }
        }

        final int finalTmpCount = tmpCount;
        ipcMsg.createCameraMessage().deleteMotionMessageList(ids, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The caller is notified before the local count is adjusted, and a false result
                // leaves the count untouched.
                callback.onSuccess(result);

                if (!result) {
                    return;
                }

                PrevQueryInfo prevQueryInfo = getPrevQueryRecord(devId);

                if (prevQueryInfo.id != 0) {
                    // Subtracts only the unread deleted messages: with a count of 5 and three
                    // deleted, one of them read, 5 - 3 + 1 = 3.
                    int finalNotReadCount = prevQueryInfo.count - ids.size() + finalTmpCount;
                    // Equal only when every deleted message was already read, so no write is
                    // needed.
                    if (prevQueryInfo.count == finalNotReadCount) {
                        return;
                    }
                    ContentValues values = new ContentValues();

                    values.put(RECORD_TABLE_FIELD_NOT_READ_COUNT, Math.max(finalNotReadCount, 0));

                    SQLiteDatabase db = getWritableDatabase();

                    db.update(RECORD_TABLE_NAME, values, "id = ?", new String[]{prevQueryInfo.id + ""});

                    db.close();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });

    }

    /**
     * Returns those of the given message ids that are recorded as read for the current user, using
     * a single IN query.
     */
    private List<String> queryHasReadIds(List<String> ids) {
        List<String> ret = new ArrayList<>();

        // Returning early also keeps the trailing-comma removal below from running on an empty
        // builder.
        if (ids.isEmpty()) {
            return ret;
        }

        SQLiteDatabase db = getReadableDatabase();

        StringBuilder builder = new StringBuilder();
        List<String> args = new ArrayList<>();

        for (String id : ids) {
            // Adds one placeholder per id, so ids [a, b] give "?,?" with args [a, b, userId]; the
            // user id is bound last for the final placeholder.
            builder.append("?").append(",");
            args.add(String.valueOf(id));
        }

        builder.deleteCharAt(builder.length() - 1);
        args.add(String.valueOf(mUserId));

        String sql = "SELECT " + MESSAGE_TABLE_FIELD_MSG_ID + " FROM " + MESSAGE_TABLE_NAME +
                " where " + MESSAGE_TABLE_FIELD_MSG_ID + " in " + "(" + builder.toString() + ") and user_id = ?";

        Cursor cursor = db.rawQuery(sql, args.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                ret.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();

        db.close();

        return ret;
    }

    /**
     * Fetches a page of alarm messages for the device in the time range, then marks each one as
     * read or not by checking its id against the local read-id table.
     */
    public void getAlarmDetectionMessageList(String devId, int startTime, int endTime, final int offset, final int limit, final ITuyaResultCallback<List<CameraMessageBeanWrap>> callback) {
        ITuyaIPCMsg ipcMsg = TuyaIPCSdk.getMessage();
        if (ipcMsg == null) {
            callback.onError(null, null);
            return;
        }
        ipcMsg.createCameraMessage().getAlarmDetectionMessageList(devId, startTime, endTime, ALARM_MESSAGE_TYPE, offset, limit, new ITuyaResultCallback<List<CameraMessageBean>>() {
            @Override
            public void onSuccess(List<CameraMessageBean> result) {
                List<String> ids = new ArrayList<>();
                for (CameraMessageBean bean : result) {
                    ids.add(bean.getId());
                }
                // Runs one database query inside the SDK callback for each page fetched.
                List<String> hasReadIds = queryHasReadIds(ids);
                List<CameraMessageBeanWrap> arrayList = new ArrayList<>();
                for (CameraMessageBean bean : result) {
                    CameraMessageBeanWrap wrap = new CameraMessageBeanWrap();

                    wrap.setMessageBean(bean);
                    wrap.setIsHasRead(hasReadIds.contains(bean.getId()));

                    arrayList.add(wrap);
                }
                callback.onSuccess(arrayList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Pairs a fetched message with its read flag and a selection flag for use outside this class.
     */
    public static class CameraMessageBeanWrap {
        CameraMessageBean messageBean;

        boolean mIsHasRead;

        public void setIsHasRead(boolean isHasRead) {
            mIsHasRead = isHasRead;
        }

        public boolean isHasRead() {
            return mIsHasRead;
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
        }

        public boolean isSelected() {
            return mSelected;
        }

        boolean mSelected;

        public CameraMessageBean getMessageBean() {
            return messageBean;
        }

        public void setMessageBean(CameraMessageBean messageBean) {
            this.messageBean = messageBean;
        }
    }

    /**
     * Reports the device's unread count, which is the stored count plus any newer messages from
     * the SDK; if that request fails, it falls back to the stored count.
     */
    public void queryNotReadCount(final String devId, final QueryNotReadCountCallBack callBack) {
        ITuyaIPCMsg ipcMsg = TuyaIPCSdk.getMessage();
        if (ipcMsg == null) {
            callBack.onError();
            return;
        }

        // With no stored row the time is 0 and the count is 0, so every message up to now is
        // counted.
        PrevQueryInfo prevQueryInfo = getPrevQueryRecord(devId);
        final int finalCount = prevQueryInfo.count;
        final String finalMsgId = prevQueryInfo.msgId;

        ITYCameraMessage cameraMessage = ipcMsg.createCameraMessage();

        //校正结果
        ITuyaResultCallback<List<CameraMessageBean>> success = new ITuyaResultCallback<List<CameraMessageBean>>() {
            @Override
            public void onSuccess(List<CameraMessageBean> result) {
                // With no messages since the stored time, the stored count is reported unchanged
                // and the row is not rewritten.
                if (result.isEmpty()) {
                    callBack.onSuccess(finalCount);

                    return;
                }
                int totalDeltaCount = 0;
                int deltaCount = 0;
                boolean hasId = false;
                if (!TextUtils.isEmpty(finalMsgId)) {
                    // Walks from the end of the list toward the start until the stored message id
                    // is found; the entries passed, including that one, were already counted.
                    for (int i = result.size() - 1; i > -1; i--) {
                        totalDeltaCount++;
                        if (result.get(i).getId().equals(finalMsgId)) {
                            hasId = true;
                            break;
                        }
                    }
                }

                if (hasId) {
                    deltaCount = totalDeltaCount;
                }
                // Example: stored count 3 and 5 messages, with the stored id at index 3, gives a
                // delta of 2 (indexes 4 and 3), so 3 + 5 - 2 = 6; if the id is absent, all 5 are
                // added for 8.
                int currentCount = finalCount + result.size() - deltaCount;

                callBack.onSuccess(currentCount);
                // The first message becomes the new stored reference, so the next call counts only
                // beyond it.
                updateQueryRecord(currentCount, result.get(0));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failed fetch still reports success with the stored count; onError is used only
                // when the SDK is unavailable.
                callBack.onSuccess(finalCount);
            }
        };

        // Requests from the stored time up to now, in seconds, with an Integer.MAX_VALUE limit, so
        // the whole gap is fetched in one call.
        cameraMessage.getAlarmDetectionMessageList(devId, prevQueryInfo.time, (int) (System.currentTimeMillis() / 1000), ALARM_MESSAGE_TYPE, 0, Integer.MAX_VALUE, success);
    }

    /**
     * Upserts the count row for the message's source device, updating the existing row by its id
     * or inserting a new one.
     */
    private void updateQueryRecord(int notReadCount, CameraMessageBean bean) {
        PrevQueryInfo prevQueryInfo = getPrevQueryRecord(bean.getMsgSrcId());

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(RECORD_TABLE_FIELD_DEV_ID, bean.getMsgSrcId());
        values.put(RECORD_TABLE_FIELD_TIME, Long.valueOf(bean.getTime()));
        values.put(RECORD_TABLE_FIELD_MSG_ID, bean.getId());
        values.put(RECORD_TABLE_FIELD_USER_ID, mUserId);
        values.put(RECORD_TABLE_FIELD_NOT_READ_COUNT, notReadCount);
        if (prevQueryInfo.id != 0) {
            db.update(RECORD_TABLE_NAME, values, "id = ?", new String[]{prevQueryInfo.id + ""});
        } else {
            db.insert(RECORD_TABLE_NAME, null, values);
        }
        db.close();
    }

    /**
     * Loads the first stored row for the device and user; with no match the returned object keeps
     * id 0, time 0, count 0 and null strings, which callers treat as absent.
     */
    private PrevQueryInfo getPrevQueryRecord(String devId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(RECORD_TABLE_NAME,
                new String[]{"id", RECORD_TABLE_FIELD_TIME, RECORD_TABLE_FIELD_NOT_READ_COUNT, RECORD_TABLE_FIELD_MSG_ID, RECORD_TABLE_FIELD_DEV_ID},
                RECORD_TABLE_FIELD_DEV_ID + " = ? and " + RECORD_TABLE_FIELD_USER_ID + " = ?",
                new String[]{devId, mUserId}, null, null, null);

        PrevQueryInfo prevQueryInfo = new PrevQueryInfo();

        if (cursor.moveToFirst()) {
            prevQueryInfo.id = cursor.getInt(0);
            prevQueryInfo.time = cursor.getInt(1);
            prevQueryInfo.count = cursor.getInt(2);
            prevQueryInfo.msgId = cursor.getString(3);
            prevQueryInfo.devId = cursor.getString(4);
        }

        cursor.close();
        db.close();

        return prevQueryInfo;
    }

    /**
     * Holder for one count row, where id 0 marks that no row was found.
     */
    private class PrevQueryInfo {
        public int id;
        public int time;
        public int count;
        public String msgId;
        public String devId;
    }

    /**
     * Callback for queryNotReadCount; onError fires only when the SDK message service is missing.
     */
    public interface QueryNotReadCountCallBack {
        void onSuccess(int count);

        void onError();
    }
}

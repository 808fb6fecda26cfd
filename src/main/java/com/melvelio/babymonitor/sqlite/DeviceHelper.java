/*
 * Provides create, read, update and delete over device_list rows through DeviceDataBaseBean, plus
 * a per-device media folder path. Writes open the writable database. Reads map columns by position
 * in onCreate order. The list queries build a WHERE clause from whichever filters are non-empty,
 * and one of them also pages with an offset/limit string.
 */
package com.melvelio.babymonitor.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceHelper extends BaseSQLiteOpenHelper {
    public DeviceHelper(Context context) {
        super(context);
    }

    public DeviceHelper() {
        super();
    }

    /**
     * The device's media folder, as the devices list makes it: <external files>/aiDoohiky/media/<name>@<devId>/.
     */
    public String getPath(Context context, DeviceBean deviceBean, String uid) {
        // Example: a device named Cam with id abc gives <external files>/aiDoohiky/media/Cam@abc/,
        // so renaming a device points to a different folder.
        return context.getExternalFilesDir(null).getAbsolutePath() + "/aiDoohiky/media/" + deviceBean.getName() + "@" + deviceBean.getDevId() + "/";
    }

    /**
     * Returns the new row id, or -1 for a null bean or when a row with the same dev_id, name and
     * user_id already exists, so repeated adds of that triple store it once.
     */
    public long add(DeviceDataBaseBean deviceDataBaseBean) {
        if (deviceDataBaseBean == null) {
            return -1;
        }
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("device_list", new String[]{"id"}, "dev_id = ? AND name = ? AND user_id = ?", new String[]{deviceDataBaseBean.getDevId(), deviceDataBaseBean.getName(), deviceDataBaseBean.getUserId()}, null, null, null);
        // Any match means the device is already stored for this user, so nothing is inserted; the
        // cursor is closed on both branches.
        if (cursor.moveToFirst()) {
            cursor.close();
            return -1;
        }
        cursor.close();

        ContentValues contentValues = new ContentValues();

        // Stamps the caller's bean with Unix seconds before the insert, so the caller sees the
        // stored create_time. Example: 1,234,567,890,123 ms becomes 1,234,567,890, which fits the
        // int cast.
        deviceDataBaseBean.setCreateTime((int)(System.currentTimeMillis() / 1000));

        contentValues.put("name", deviceDataBaseBean.getName());
        contentValues.put("dev_id", deviceDataBaseBean.getDevId());
        contentValues.put("icon_url", deviceDataBaseBean.getIconUrl());
        contentValues.put("user_id", deviceDataBaseBean.getUserId());
        contentValues.put("create_time", deviceDataBaseBean.getCreateTime());

        // db.insert returns -1 when the row could not be inserted, the same value as the duplicate
        // case.
        long insert_id = db.insert("device_list", null, contentValues);
        db.close();

        return insert_id;
    }

    /**
     * Deletes by local row id only, returning the number of rows removed (0 if none), or -1 for a
     * null bean.
     */
    public int del(DeviceDataBaseBean deviceDataBaseBean) {
        if (deviceDataBaseBean == null) {
            return -1;
        }

        SQLiteDatabase db = getWritableDatabase();
        return db.delete("device_list", "id = ?", new String[]{"" + deviceDataBaseBean.getId()});
    }

    /**
     * Overwrites name, dev_id, icon_url and user_id of the row with the bean's id; create_time
     * keeps its stored value.
     */
    public void edit(DeviceDataBaseBean deviceDataBaseBean) {
        if (deviceDataBaseBean == null) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", deviceDataBaseBean.getName());
        contentValues.put("dev_id", deviceDataBaseBean.getDevId());
        contentValues.put("icon_url", deviceDataBaseBean.getIconUrl());
        contentValues.put("user_id", deviceDataBaseBean.getUserId());

        db.update("device_list", contentValues, "id = ?", new String[]{"" + deviceDataBaseBean.getId()});
    }

    /**
     * Reads by primary key, so at most one row matches; returns null when none does. Columns are
     * read by index in device_list order: id, name, dev_id, icon_url, create_time, user_id. The
     * user_id migration appends that column last, so upgraded databases keep the same positions.
     */
    public DeviceDataBaseBean get(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("device_list", new String[]{"*"}, "id = ?", new String[]{"" + id}, null, null, null);

        DeviceDataBaseBean deviceDataBaseBean = new DeviceDataBaseBean();

        if (cursor.moveToFirst()) {
            do {
                deviceDataBaseBean.setId(cursor.getInt(0));
                deviceDataBaseBean.setName(cursor.getString(1));
                deviceDataBaseBean.setDevId(cursor.getString(2));
                deviceDataBaseBean.setIconUrl(cursor.getString(3));
                deviceDataBaseBean.setCreateTime(cursor.getInt(4));
                deviceDataBaseBean.setUserId(cursor.getString(5));
            } while (cursor.moveToNext());
            cursor.close();
            return deviceDataBaseBean;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Counts rows for one user, or all rows when userId is null or empty. The "1=1" base lets each
     * filter be appended with " AND" without special-casing the first; an empty argument list is
     * passed as null.
     */
    public int count(String userId) {
        String searchSql = "1=1";
        List<String> param = new ArrayList<>();
        if ((userId != null && !userId.equals(""))) {
            searchSql += " AND user_id = ?";
            param.add(userId);
        }

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("device_list", new String[]{"count(id)"}, searchSql, param.isEmpty() ? null : param.toArray(new String[0]), null, null, null);
        if (cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        } else {
            cursor.close();
            return 0;
        }
    }

    /**
     * Each of devId, name and userId filters only when non-empty, and the filters are combined
     * with AND; all empty returns every row. Returns an empty list, never null, when nothing
     * matches.
     */
    public List<DeviceDataBaseBean> query(String devId, String name, String userId) {
        String searchSql = "1=1";
        List<String> param = new ArrayList<>();
        if ((devId != null && !devId.equals(""))) {
            searchSql += " AND dev_id = ?";
            param.add(devId);
        }

        if ((name != null && !name.equals(""))) {
            searchSql += " AND name = ?";
            param.add(name);
        }

        if ((userId != null && !userId.equals(""))) {
            searchSql += " AND user_id = ?";
            param.add(userId);
        }

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("device_list", new String[]{"*"}, searchSql, param.isEmpty() ? null : param.toArray(new String[0]), null, null, null);

        List<DeviceDataBaseBean> result = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                DeviceDataBaseBean deviceDataBaseBean = new DeviceDataBaseBean();

                deviceDataBaseBean.setId(cursor.getInt(0));
                deviceDataBaseBean.setName(cursor.getString(1));
                deviceDataBaseBean.setDevId(cursor.getString(2));
                deviceDataBaseBean.setIconUrl(cursor.getString(3));
                deviceDataBaseBean.setCreateTime(cursor.getInt(4));
                deviceDataBaseBean.setUserId(cursor.getString(5));

                result.add(deviceDataBaseBean);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }

    public List<DeviceDataBaseBean> query(String devId, String name, String userId, int page, int size) {
        String searchSql = "1=1";
        List<String> param = new ArrayList<>();
        if ((devId != null && !devId.equals(""))) {
            searchSql += " AND dev_id = ?";
            param.add(devId);
        }

        if ((name != null && !name.equals(""))) {
            searchSql += " AND name = ?";
            param.add(name);
        }

        if ((userId != null && !userId.equals(""))) {
            searchSql += " AND user_id = ?";
            param.add(userId);
        }

        SQLiteDatabase db = getReadableDatabase();
        // The limit string is "offset,count" with 1-based pages: page 3 with size 20 gives
        // "40,20", which is rows 41 to 60. No ORDER BY is given, so page contents follow SQLite's
        // scan order.
        Cursor cursor = db.query("device_list", new String[]{"*"}, searchSql, param.isEmpty() ? null : param.toArray(new String[0]), null, null, null, ((page - 1) * size) + "," + size);

        List<DeviceDataBaseBean> result = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                DeviceDataBaseBean deviceDataBaseBean = new DeviceDataBaseBean();

                deviceDataBaseBean.setId(cursor.getInt(0));
                deviceDataBaseBean.setName(cursor.getString(1));
                deviceDataBaseBean.setDevId(cursor.getString(2));
                deviceDataBaseBean.setIconUrl(cursor.getString(3));
                deviceDataBaseBean.setCreateTime(cursor.getInt(4));
                deviceDataBaseBean.setUserId(cursor.getString(5));

                result.add(deviceDataBaseBean);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return result;
    }
}

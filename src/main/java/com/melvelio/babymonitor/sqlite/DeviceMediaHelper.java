/*
 * Provides create, read, update, delete and counting over device_media_list through
 * DeviceMediaDataBaseBean. The type column holds TYPE_PHOTO or TYPE_VIDEO, and device_id holds a
 * device_list row id. Filters treat -1 as "no filter" and build a "1=1"-prefixed WHERE clause with
 * bound arguments, while countByUid reaches device_list through a subquery on user. Rows are
 * mapped by column position in onCreate order.
 */
package com.melvelio.babymonitor.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvelio.babymonitor.bean.DeviceMediaDataBaseBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceMediaHelper extends BaseSQLiteOpenHelper {

    /**
     * Values stored in the type column; the query methods reserve -1 to mean any type.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;

    public DeviceMediaHelper(Context context) {
        super(context);
    }

    public DeviceMediaHelper() {
        super();
    }

    /**
     * Inserts with no duplicate check, unlike the device table; returns the new row id, or -1 for
     * a null bean or a failed insert.
     */
    public long add(DeviceMediaDataBaseBean deviceMediaDataBaseBean) {
        if (deviceMediaDataBaseBean == null) {
            return -1;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Stamps create_time in Unix seconds on the caller's bean; the time-range query compares
        // against these seconds.
        deviceMediaDataBaseBean.setCreateTime((int)(System.currentTimeMillis() / 1000));

        contentValues.put("title", deviceMediaDataBaseBean.getTitle());
        contentValues.put("device_id", deviceMediaDataBaseBean.getDeviceId());
        contentValues.put("path", deviceMediaDataBaseBean.getPath());
        contentValues.put("type", deviceMediaDataBaseBean.getType());
        contentValues.put("cover_path", deviceMediaDataBaseBean.getCoverPath());
        contentValues.put("create_time", deviceMediaDataBaseBean.getCreateTime());

        long insert_id = db.insert("device_media_list", null, contentValues);
        db.close();

        return insert_id;
    }

    /**
     * Deletes by row id only and returns the number of rows removed, or -1 for a null bean; any
     * files at path or cover_path are not touched here.
     */
    public int del(DeviceMediaDataBaseBean deviceMediaDataBaseBean) {
        if (deviceMediaDataBaseBean == null) {
            return -1;
        }

        SQLiteDatabase db = getWritableDatabase();
        return db.delete("device_media_list", "id = ?", new String[]{"" + deviceMediaDataBaseBean.getId()});
    }

    /**
     * Rewrites every column except create_time for the row with the bean's id.
     */
    public void edit(DeviceMediaDataBaseBean deviceMediaDataBaseBean) {
        if (deviceMediaDataBaseBean == null) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", deviceMediaDataBaseBean.getTitle());
        contentValues.put("device_id", deviceMediaDataBaseBean.getDeviceId());
        contentValues.put("path", deviceMediaDataBaseBean.getPath());
        contentValues.put("cover_path", deviceMediaDataBaseBean.getCoverPath());
        contentValues.put("type", deviceMediaDataBaseBean.getType());

        db.update("device_media_list", contentValues, "id = ?", new String[]{"" + deviceMediaDataBaseBean.getId()});
    }

    /**
     * Primary-key lookup that returns null when absent. Index 6 is cover_path: the migration added
     * it last and onCreate also lists it last, so the positions hold for fresh and upgraded
     * databases.
     */
    public DeviceMediaDataBaseBean get(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("device_media_list", new String[]{"*"}, "id = ?", new String[]{"" + id}, null, null, null);

        DeviceMediaDataBaseBean deviceMediaDataBaseBean = new DeviceMediaDataBaseBean();

        if (cursor.moveToFirst()) {
            do {
                deviceMediaDataBaseBean.setId(cursor.getInt(0));
                deviceMediaDataBaseBean.setTitle(cursor.getString(1));
                deviceMediaDataBaseBean.setDeviceId(cursor.getInt(2));
                deviceMediaDataBaseBean.setPath(cursor.getString(3));
                deviceMediaDataBaseBean.setType(cursor.getInt(4));
                deviceMediaDataBaseBean.setCreateTime(cursor.getInt(5));
                deviceMediaDataBaseBean.setCoverPath(cursor.getString(6));
            } while (cursor.moveToNext());
            cursor.close();
            return deviceMediaDataBaseBean;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Counts media whose device_id is the row id of a device_list entry belonging to uid.
     */
    public int countByUid(String uid, int type) {
        String sql = "SELECT COUNT(id) FROM device_media_list WHERE device_id in " +
                "(SELECT id FROM device_list WHERE user_id = ?";
        List<String> sqlArgs = new ArrayList<>();
        sqlArgs.add(uid);
        if (type != -1) {
            sql += " AND type = ?";
            sqlArgs.add(type + "");
        }

        // Closes the subquery opened in the first string, after any optional condition.
        sql += ");";

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, sqlArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }

        return 0;
    }

    /**
     * deviceId and type each filter only when not -1, so count(-1, -1) counts every media row.
     * Example: count(5, TYPE_VIDEO) counts the videos of device row 5.
     */
    public int count(int deviceId, int type) {
        SQLiteDatabase db = getReadableDatabase();
        List<String> sqlArgs = new ArrayList<>();
        String sql = "1=1";
        if (deviceId != -1) {
            sql += " AND device_id = ?";
            sqlArgs.add(deviceId + "");
        }

        if (type != -1) {
            sql += " AND type = ?";
            sqlArgs.add(type + "");
        }

        // An empty argument list is passed as null, since no placeholders remain in the bare "1=1"
        // clause.
        Cursor cursor = db.query("device_media_list", new String[]{"count(id)"}, sql,
                sqlArgs.isEmpty() ? null : sqlArgs.toArray(new String[0]), null, null, null);

        if (cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        return 0;
    }

    /**
     * Same filtering as count, returning all matching rows as beans, or an empty list when none
     * match.
     */
    public List<DeviceMediaDataBaseBean> query(int deviceId, int type) {

        List<DeviceMediaDataBaseBean> result = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        String sql = "1=1";
        List<String> sqlArgs = new ArrayList<>();
        if (deviceId != -1) {
            sql += " AND device_id = ?";
            sqlArgs.add(deviceId + "");
        }
        if (type != -1) {
            sql += " AND type = ?";
            sqlArgs.add(type + "");
        }

        Cursor cursor = db.query("device_media_list", new String[]{"*"}, sql,
                sqlArgs.isEmpty() ? null : sqlArgs.toArray(new String[0]), null, null, null);

        // Each row gets a fresh bean, so list entries do not share state.
        if (cursor.moveToFirst()) {
            do {
                DeviceMediaDataBaseBean deviceMediaDataBaseBean = new DeviceMediaDataBaseBean();

                deviceMediaDataBaseBean.setId(cursor.getInt(0));
                deviceMediaDataBaseBean.setTitle(cursor.getString(1));
                deviceMediaDataBaseBean.setDeviceId(cursor.getInt(2));
                deviceMediaDataBaseBean.setPath(cursor.getString(3));
                deviceMediaDataBaseBean.setType(cursor.getInt(4));
                deviceMediaDataBaseBean.setCreateTime(cursor.getInt(5));
                deviceMediaDataBaseBean.setCoverPath(cursor.getString(6));

                result.add(deviceMediaDataBaseBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Adds inclusive create_time bounds in seconds, each skipped when -1, then pages with
     * "offset,count". Example: startTime 100 and endTime 200 keep rows stamped 100 through 200,
     * and page 2 with size 15 gives "15,15", rows 16 to 30.
     */
    public List<DeviceMediaDataBaseBean> query(int deviceId, int type, int startTime, int endTime, int page, int size) {
        List<DeviceMediaDataBaseBean> result = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        String sql = "1=1";
        List<String> sqlArgs = new ArrayList<>();
        if (deviceId != -1) {
            sql += " AND device_id = ?";
            sqlArgs.add(deviceId + "");
        }
        if (type != -1) {
            sql += " AND type = ?";
            sqlArgs.add(type + "");
        }
        if (startTime != -1) {
            sql += " AND create_time >= ?";
            sqlArgs.add(startTime + "");
        }

        if (endTime != -1) {
            sql += " AND create_time <= ?";
            sqlArgs.add(endTime + "");
        }
        Cursor cursor = db.query("device_media_list", new String[]{"*"}, sql,
                sqlArgs.isEmpty() ? null : sqlArgs.toArray(new String[0]), null, null, null, ((page - 1) * size) + "," + size);

        if (cursor.moveToFirst()) {
            do {
                DeviceMediaDataBaseBean deviceMediaDataBaseBean = new DeviceMediaDataBaseBean();

                deviceMediaDataBaseBean.setId(cursor.getInt(0));
                deviceMediaDataBaseBean.setTitle(cursor.getString(1));
                deviceMediaDataBaseBean.setDeviceId(cursor.getInt(2));
                deviceMediaDataBaseBean.setPath(cursor.getString(3));
                deviceMediaDataBaseBean.setType(cursor.getInt(4));
                deviceMediaDataBaseBean.setCreateTime(cursor.getInt(5));
                deviceMediaDataBaseBean.setCoverPath(cursor.getString(6));

                result.add(deviceMediaDataBaseBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }
}

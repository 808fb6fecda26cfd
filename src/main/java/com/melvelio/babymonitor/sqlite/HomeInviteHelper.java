/*
 * Stores home invitations in a local table scoped by user id. Adding skips a home already stored
 * for that user, deleting goes by row id, and querying rebuilds invitation beans from rows by
 * column position.
 */
package com.melvelio.babymonitor.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvelio.babymonitor.bean.DeviceDataBaseBean;
import com.melvelio.babymonitor.bean.HomeInviteBean;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class HomeInviteHelper extends BaseSQLiteOpenHelper {
    /**
     * Returns -1 for a null home or for one already stored for this user; otherwise returns the
     * new row id, with the creation time stored in seconds.
     */
    public long add(HomeBean homeBean, String user_id) {
        if (homeBean == null)
            return -1;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query("home_invite", new String[]{"id"}, "home_id = ? AND user_id = ? ",
                new String[]{homeBean.getHomeId() + "", user_id}, null, null, null);
        // The connection is closed here as well, since this path returns before the insert.
        if (c.moveToFirst()) {
            c.close();
            db.close();
            return -1;
        }
        c.close();

        ContentValues values = new ContentValues();

        int nowTime = (int) (System.currentTimeMillis() / 1000);
        values.put("home_id", homeBean.getHomeId());
        values.put("home_name", homeBean.getName());
        values.put("status", homeBean.getHomeStatus());
        values.put("user_id", user_id);
        values.put("create_time", nowTime);
        long id = db.insert("home_invite", null, values);
        db.close();
        return id;
    }

    /**
     * Deletes the invitation row whose id equals the bean's id and returns the number of rows
     * removed, or -1 for null input.
     */
    public int del(DeviceDataBaseBean deviceDataBaseBean) {
        if (deviceDataBaseBean == null)
            return -1;

        SQLiteDatabase db = getWritableDatabase();
        int affectRows = db.delete("home_invite", "id = ?",
                new String[]{deviceDataBaseBean.getId() + ""});

        db.close();
        return affectRows;
    }

    public List<HomeInviteBean> query(String user_id) {
        List<HomeInviteBean> list = new ArrayList<>();

        // Starts from an always-true condition so the user filter can be appended; a null or empty
        // user id returns every row.
        String where = "1=1";
        List<String> args = new ArrayList<>();
        if (user_id != null && !user_id.equals("")) {
            //拼接SQL
            where += " AND user_id = ?";
            args.add(user_id);
        }

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("home_invite", new String[]{"*"},
                where,
                args.isEmpty() ? null : args.toArray(new String[0]), null, null, null);

        while (cursor.moveToNext()) {
            HomeInviteBean homeBean = cursorToBean(cursor);

            list.add(homeBean);
        }

        cursor.close();
        db.close();

        return list;
    }

    /**
     * Reads columns by position from a select of all columns, so it depends on the table's column
     * order; column 1 holds the home id as text, and column 4 is skipped.
     */
    private HomeInviteBean cursorToBean(Cursor cursor) {
        HomeInviteBean homeInviteBean = new HomeInviteBean();
        HomeBean homeBean = new HomeBean();
        homeBean.setHomeId(Long.parseLong(cursor.getString(1)));
        homeBean.setName(cursor.getString(2));
        homeInviteBean.setHomeBean(homeBean);
        homeInviteBean.setHomeStatus(cursor.getInt(3));
        homeInviteBean.setHandleTime(cursor.getInt(5));
        return homeInviteBean;
    }
}

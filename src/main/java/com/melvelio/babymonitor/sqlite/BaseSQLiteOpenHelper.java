/*
 * Creates and upgrades the melvelio_babymonitor.db SQLite database at version 3, defining the
 * device, media, message-record, message and invite tables. The helper subclasses share this
 * database by calling these constructors. Upgrades run the migration array entries that lie
 * between the old and new version.
 */
package com.melvelio.babymonitor.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melvelio.babymonitor.base.BaseApplication;

import java.util.Arrays;

public class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    private String TAG = "BaseSQLiteOpenHelper";
    //请注意这里的的数据库版本SQL配置
    private String[] mUpdateSql = {
            "ALTER TABLE 'device_media_list' ADD 'cover_path' VARCHAR(255) DEFAULT \"\";",
            "ALTER TABLE 'device_list' ADD 'user_id' VARCHAR(50) DEFAULT 0;"
    };

    /**
     * Version 3 must equal mUpdateSql.length + 1. Entry k upgrades version k+1 to k+2, so a new
     * migration means appending an entry, bumping this number and also adding the column to
     * onCreate.
     */
    public BaseSQLiteOpenHelper(Context context) {
        super(context, "melvelio_babymonitor.db", null, 3);
    }

    public BaseSQLiteOpenHelper() {
        this(BaseApplication.getContext());
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Fresh installs get the final schema directly, including cover_path and user_id, so
        // onUpgrade does not run for them.
        sqLiteDatabase.execSQL("Create Table If Not Exists device_list(id integer primary key AUTOINCREMENT," +
                "name varchar(50),dev_id int(10),icon_url varchar(255),create_time int(11),user_id varchar(50));");
        sqLiteDatabase.execSQL("Create Table If Not Exists device_media_list(id integer primary key AUTOINCREMENT," +
                "title varchar(50),device_id int(11),path varchar(255),type tinyint(1),create_time int(11),cover_path varchar(255));");
        sqLiteDatabase.execSQL("Create Table If Not Exists device_message_record(id integer primary key AUTOINCREMENT," +
                "time int(11),not_read_count int(11),msg_id varchar(50),dev_id varchar(50),user_id varchar(50));");
        sqLiteDatabase.execSQL("Create Table If Not Exists device_message(id integer primary key AUTOINCREMENT," +
                "msg_id varchar(50),user_id varchar(50));");
        sqLiteDatabase.execSQL("Create Table If Not Exists home_invite(id integer primary key AUTOINCREMENT," +
                "home_id varchar(20),home_name varchar(50),status tinyint(1),user_id varchar(50),create_time int(11));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldV, int newV) {
        // Both versions minus one must be valid bounds for copyOfRange. Example: upgrading from 1
        // to 3 copies indices 0 and 1 and runs both ALTERs in order; upgrading from 2 to 3 runs
        // only the user_id one.
        if (oldV - 1 <= mUpdateSql.length && newV - 1 <= mUpdateSql.length) {
            //获得需要升级的数据库sql语句数组
            String[] sqls = Arrays.copyOfRange(mUpdateSql, oldV - 1, newV - 1);
            //执行SQL语句
            for (String sql : sqls) {
                sqLiteDatabase.execSQL(sql);
            }
            return;
        }
        // Versions beyond the array leave the schema unchanged; this log is the only trace.
        Log.e(TAG, "onUpgrade: 没有配置对应版本的数据库更新sql");
    }
}

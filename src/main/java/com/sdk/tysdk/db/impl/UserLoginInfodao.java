/*
 * Keeps accounts that have logged in, in a one-table SQLite database, newest first. getInstance
 * hands out one shared instance and rebuilds it only when a different application context arrives.
 * Saving an existing name replaces its row, which moves that name to the front of every query. The
 * public methods are synchronized, so on one instance reads and writes run one at a time.
 */
package com.sdk.tysdk.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.tysdk.db.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的账号 (SQLite), 最近保存的在前
 */
public class UserLoginInfodao {
    private static final String TABLE = "userlogininfo";
    private static UserLoginInfodao sInstance;
    private final Context mContext;
    private final SQLiteOpenHelper mHelper;

    private UserLoginInfodao(Context context) {
        mContext = context;
        mHelper = new SQLiteOpenHelper(context, "tysdk_user.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // username UNIQUE is what makes CONFLICT_REPLACE in saveUserLoginInfo hit an
                // existing row. AUTOINCREMENT gives the replacement an _id above every earlier
                // one, so "_id DESC" lists it first.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " username TEXT UNIQUE NOT NULL, password TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized UserLoginInfodao getInstance(Context context) {
        // 按应用对象取: 应用对象换了就重新打开
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new UserLoginInfodao(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 最近保存的账号, 没有返回null
     */
    public synchronized UserInfo getUserInfoLast() {
        List<UserInfo> infos = query("1");
        return infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * 全部账号, 一个也没有返回null
     */
    public synchronized List<UserInfo> getUserLoginInfo() {
        List<UserInfo> infos = query(null);
        // Returns null rather than an empty list, so callers must check for null.
        return infos.isEmpty() ? null : infos;
    }

    /**
     * limit goes straight to SQLite: "1" yields only the newest row and null yields all rows. The
     * cursor is closed even if reading throws.
     */
    private List<UserInfo> query(String limit) {
        List<UserInfo> infos = new ArrayList<>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"username", "password"},
                null, null, null, null, "_id DESC", limit);
        try {
            while (cursor.moveToNext()) {
                UserInfo info = new UserInfo();
                info.username = cursor.getString(0);
                info.password = cursor.getString(1);
                infos.add(info);
            }
        } finally {
            cursor.close();
        }
        return infos;
    }

    public synchronized boolean findUserLoginInfoByName(String username) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"_id"},
                "username=?", new String[]{username}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 同名账号会被替换并成为最近的
     */
    public synchronized void saveUserLoginInfo(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        // On a duplicate username SQLite deletes the old row and inserts this one with a new,
        // higher _id. Example: saving a, then b, then a again lists a before b.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteUserLoginByName(String username) {
        // A name with no row deletes nothing and raises no error.
        mHelper.getWritableDatabase().delete(TABLE, "username=?", new String[]{username});
    }
}

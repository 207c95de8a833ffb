// Stand-in for Umeng U-Verify's (obfuscated) log database manager (not served). The log queue is a
// real SQLite table: __lmst(__ts time, __c log text, __s state).
package com.umeng.umverify.a;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class b {

    private static final String DB_NAME = "umverify_log.db";
    private static b sInstance;

    private final SQLiteOpenHelper helper;

    /** Open database between a() and b(). */
    public SQLiteDatabase a_4;

    private b(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table if not exists __lmst (_id integer primary key autoincrement,"
                        + " __ts integer, __c text, __s text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized b a(Context context) {
        if (sInstance == null) {
            sInstance = new b(context);
        }
        return sInstance;
    }

    /** Opens the database into a_4. */
    public synchronized void a() {
        if (a_4 == null || !a_4.isOpen()) {
            a_4 = helper.getWritableDatabase();
        }
    }

    /** Closes the database. */
    public synchronized void b() {
        if (a_4 != null) {
            a_4.close();
            a_4 = null;
        }
    }

    /** Every stored log, oldest first. */
    public synchronized List<String> c() {
        List<String> logs = new ArrayList<>();
        a();
        Cursor cursor = null;
        try {
            cursor = a_4.query("__lmst", new String[]{"__c"}, null, null, null, null, "__ts asc");
            while (cursor.moveToNext()) {
                logs.add(cursor.getString(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            b();
        }
        return logs;
    }
}

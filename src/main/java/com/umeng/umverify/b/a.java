/*
 * Buffers strings in the queue a_4 and, on each a() round, inserts one of them into the SQLite
 * table __lmst. It then packs the rows returned by c() into {"logs": [...]}, which goes to d.a
 * inside a com.umeng.umverify.c.b. The flag b_3 keeps rounds from overlapping. It is set when a
 * round starts and cleared on an empty queue or row list, in each catch, and in both callback
 * methods. Both callback methods also call a() again, so rounds continue until the queue is empty.
 */
package com.umeng.umverify.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.text.TextUtils;

import com.umeng.umverify.c.c;
import com.umeng.umverify.c.d;
import com.umeng.umverify.utils.f;
import com.umeng.umverify.utils.g;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class a {

    /**
     * While true, a() finds the flag set and does nothing, so a newly queued entry waits until the
     * running round's callback calls a() again.
     */
    public boolean b_3 = false;


    /**
     * First-in first-out; each round polls only one entry, so n queued entries take n rounds.
     */
    public Queue<String> a_4 = new LinkedList<String>();

    public a() {
    }

    //单例持有类
    public static final class a_2 {
        public static final a a = new a();

        public static a a() {
            return a;
        }
    }

    /**
     * Context passed to com.umeng.umverify.a.b.a for each database access, both in the task and in
     * the callback.
     */
    public static Context c;


    /**
     * Example: with two queued entries, round one polls e1, inserts it and packs the rows; the
     * callback clears b_3 and calls a(), so round two polls e2; round three finds the queue empty,
     * clears b_3 and stops.
     */
    public final void a() {
        // The work runs inside a Runnable handed to b.a().a; an exception thrown in it reaches the
        // outer catch, which clears b_3.
        b.a().a(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!b_3) {
                        f.a("executeTask. size:" + a_4.size());
                        b_3 = true;
                        if (a_4 != null && a_4.size() > 0) {
                            com.umeng.umverify.a.b dbManager = com.umeng.umverify.a.b.a(a.c);
                            // Takes only the head of the queue; an empty or null entry skips the
                            // insert, but the rows are still read and packed.
                            String log = a_4.poll();
                            //插入log数据
                            try {
                                f.a("DBManager.insert --");
                                if (!TextUtils.isEmpty(log)) {
                                    dbManager.a();
                                    dbManager.a_4.beginTransaction();
                                    ContentValues values = new ContentValues();
                                    // Row columns: __ts is the current time in milliseconds, __c
                                    // the queued text, and __s the string "0".
                                    values.put("__ts", Long.valueOf(System.currentTimeMillis()));
                                    values.put("__c", log);
                                    values.put("__s", "0");
                                    dbManager.a_4.insert("__lmst", null, values);
                                    dbManager.a_4.setTransactionSuccessful();
                                }
                            } catch (Throwable ignored) {
                            } finally {
                                // endTransaction is in finally so a failed insert still ends the
                                // transaction; its own errors are ignored and the round goes on.
                                try {
                                    if (dbManager.a_4 != null) {
                                        dbManager.a_4.endTransaction();
                                    }
                                } catch (Throwable ignored) {
                                }
                            }
                            dbManager.b();
                            //从数据库取出log，保存成JSONObject作为请求体
                            List<String> logs = com.umeng.umverify.a.b.a(a.c).c();
                            // With no stored rows nothing is sent, and b_3 is reset here because no
                            // callback will reset it.
                            if (logs.size() > 0) {
                                JSONObject params = new JSONObject();
                                JSONArray body = new JSONArray();
                                for (String item : logs) {
                                    body.put(item);
                                }
                                params.put("logs", body);
                                d.a(new com.umeng.umverify.c.b(g.b(), params, new c() {
                                    @Override
                                    public void a(String response) {
                                        try {
                                            f.a("result: " + response);
                                            // Only the exact string "success" deletes rows; any
                                            // other response leaves them in __lmst for a later
                                            // round to read.
                                            if ("success".equals(response)) {
                                                //删除数据库log
                                                com.umeng.umverify.a.b dbManager = com.umeng.umverify.a.b.a(a.c);
                                                f.a("DBManager.deleteAllData --");
                                                try {
                                                    dbManager.a();
                                                    dbManager.a_4.beginTransaction();
                                                    // Removes every row in __lmst, not only those listed
                                                    // in the request.
                                                    dbManager.a_4.execSQL("delete from __lmst");
                                                    dbManager.a_4.setTransactionSuccessful();
                                                } catch (SQLiteDatabaseCorruptException e) {
                                                    e.printStackTrace();
                                                } catch (Throwable t) {
                                                    f.b("deleteAllData error.");
                                                } finally {
                                                    try {
                                                        if (dbManager.a_4 != null) {
                                                            dbManager.a_4.endTransaction();
                                                        }
                                                    } catch (Throwable ignored) {
                                                    }
                                                    dbManager.b();
                                                    f.a("deleteAllData finish.");
                                                }
                                            }
                                            // b_3 must be cleared before calling a(), or the new
                                            // round would see the flag still set and return at
                                            // once.
                                            b_3 = false;
                                            a.this.a();
                                        } catch (Exception ignored) {
                                            b_3 = false;
                                        }
                                    }

                                    @Override
                                    public void a() {
                                        try {
                                            f.a("request failed");
                                            b_3 = false;
                                            a.this.a();
                                        } catch (Exception ignored) {
                                            b_3 = false;
                                        }
                                    }
                                }));
                            } else {
                                b_3 = false;
                            }
                        } else {
                            b_3 = false;
                        }
                    }
                } catch (Exception ignored) {
                    b_3 = false;
                }
            }
        });
    }
}

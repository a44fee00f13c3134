/*
 * Wraps one shared SQLite database file in the app's files directory for analytics storage.
 * event_table holds queued event records as blobs keyed by an auto-increment _id, and info_table
 * holds single key/value entries such as play time. Every public method is static synchronized on
 * the class, so calls from the worker and upload threads run one at a time. Each method first
 * checks that the connection is open and returns a neutral value if it is not. Each then wraps its
 * statement in a transaction whose begin and end failures are logged rather than thrown. Inserts
 * cap event_table near 1000 rows, and callers trim it further with delRecordsByMax.
 */
package com.cocos.sdkhub.analytics.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cocos.sdkhub.analytics.CAAgent;
import com.cocos.sdkhub.analytics.utils.CALog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/* --------------------------------------------------------------------------------------------
 *
 * This Class is used to Operate sSQLiteDB.
 *
 *  FIXME: You'd better reconstruct the code that its static is false. Because this is a modular
 *  class, the static shouldn't be used here.
 *
 * --------------------------------------------------------------------------------------------
 */

class SQLiteUtil {

    /**
     * One connection shared by every caller; it is set only by openDataBase and cleared only by
     * closeDataBase.
     */
    private static  SQLiteDatabase sSQLiteDB = null;

    /**
     * Returns true at once if a connection already exists; otherwise creates the file when needed,
     * opens it, and creates both tables, returning false on any failure or when no Context is
     * available.
     */
    static synchronized boolean openDataBase() {
        boolean isOpen = false;
        if (sSQLiteDB != null) { return true; }

        Context ctx = CAAgent.sharedInstance().getContext();
        if (ctx == null) { return isOpen; }

        File sqLiteFile = new File(ctx.getFilesDir().getAbsolutePath() +
                "/cocos_sdkhub_analytics.db");

        if (!sqLiteFile.exists()) {
            try {
                if (!sqLiteFile.createNewFile()) {
                    return false;
                }
            } catch (IOException e) {
                CALog.e(e);
                return false;
            }
        }
        try {
            sSQLiteDB = SQLiteDatabase.openOrCreateDatabase(sqLiteFile, null);
            CALog.i("open or create table in database ...");
            // The auto-increment _id follows insertion order, which the upload path relies on to
            // post and keep the oldest records first.
            sSQLiteDB.execSQL("CREATE TABLE IF NOT EXISTS event_table(_id INTEGER PRIMARY KEY " +
                    "AUTOINCREMENT, what char, value BLOB);");
            // Because what is the primary key, each key holds at most one row, so
            // updateInfoToTable overwrites instead of adding rows.
            sSQLiteDB.execSQL("CREATE TABLE IF NOT EXISTS info_table(" +
                    "what char PRIMARY KEY, value integer);");
        } catch (Exception e) {
            CALog.e(e);
            return isOpen;
        }

        isOpen = sSQLiteDB != null;
        return isOpen;
    }

    static synchronized void closeDataBase() {
        if (sSQLiteDB != null) {
            CALog.i("closeDataBase ...");
            sSQLiteDB.close();
            sSQLiteDB = null;
        }
    }

    /**
     * False both when the database was never opened and after it has been closed.
     */
    static synchronized boolean isDataBaseOpen() {
        boolean isOpen = false;
        if (sSQLiteDB != null) {
            isOpen = sSQLiteDB.isOpen();
        }
        return isOpen;
    }

    /**
     * Returns false instead of throwing when the transaction cannot start; every caller then skips
     * its operation.
     */
    private static boolean safeDBBeginTransaction(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.beginTransaction();
                return true;
            } catch (Exception e) {
                CALog.e(e);
            }
        }

        return false;
    }

    private static boolean safeDBEndTransaction(SQLiteDatabase db) {

        if (db != null) {
            try {
                db.endTransaction();
                return true;
            } catch (Exception e) {
                CALog.e(e);
            }
        }

        return false;
    }

    /**
     * The size cap is applied before inserting, so the table stays near 1000 rows however long
     * uploads fail.
     */
    static synchronized void insertOneRecordToTable(String what, byte[] requestParams){
        if (sSQLiteDB == null || !sSQLiteDB.isOpen()) { return; }
        queryMaxDel();

        ContentValues cValues = new ContentValues();
        cValues.put("what", what);
        cValues.put("value", requestParams);

        if (!safeDBBeginTransaction(sSQLiteDB)) {
            return;
        }

        try {
            sSQLiteDB.insert("event_table", null, cValues);
            sSQLiteDB.setTransactionSuccessful();
        } catch (Exception e) {
            CALog.e(e);
        } finally {
            safeDBEndTransaction(sSQLiteDB);
        }
    }

    static synchronized void updateInfoToTable(String key, String value) {
        if (sSQLiteDB == null || !sSQLiteDB.isOpen()) { return; }

        ContentValues cValues = new ContentValues();
        cValues.put("what", key);
        cValues.put("value", value);

        if (!safeDBBeginTransaction(sSQLiteDB)) {
            return;
        }

        try {
            // replace inserts a new key or overwrites the existing row for the same what value.
            sSQLiteDB.replace("info_table", null, cValues);
            sSQLiteDB.setTransactionSuccessful();
        } catch (Exception e) {
            CALog.e(e);
        } finally {
            safeDBEndTransaction(sSQLiteDB);
        }
    }

    static synchronized String queryInfoFromTable(String key) {
        if (sSQLiteDB == null || !sSQLiteDB.isOpen()) { return null; }
        if (!safeDBBeginTransaction(sSQLiteDB)) {
            return null;
        }
        String data = null;
        Cursor cursor = null;

        try {
            // The query runs inside the transaction, but the cursor is read only after the
            // transaction has ended.
            cursor =sSQLiteDB.rawQuery("SELECT * FROM info_table  WHERE what=?",
                    new String[] {key});
            sSQLiteDB.setTransactionSuccessful();
        } catch (Exception e) {
            CALog.e(e);
            return data;
        } finally {
            safeDBEndTransaction(sSQLiteDB);
        }

        if(cursor == null) {
            return data;
        }
        try {
            if (cursor.getCount() > 0) {
                // If several rows matched, the last one would win; the primary key allows at most
                // one.
                while (cursor.moveToNext()) {
                    data = cursor.getString(cursor.getColumnIndex("value"));
                }
            }
        } catch (Exception e) {
            CALog.e(e);
        } finally {
            cursor.close();
        }

        return data;
    }

    /**
     * Used only by queryMaxDel while the class lock is already held; the lock is reentrant, so the
     * nested call does not block.
     */
    private static synchronized void delOneRecord(int id) {
        if (sSQLiteDB == null || !sSQLiteDB.isOpen()) { return; }

        if (!safeDBBeginTransaction(sSQLiteDB)) {
            return;
        }

        String sql = "delete from event_table where _id  = " + id;
        try {
            sSQLiteDB.execSQL(sql);
            sSQLiteDB.setTransactionSuccessful();
        } catch (Exception e) {
            CALog.e(e);
        } finally {
            safeDBEndTransaction(sSQLiteDB);
        }
    }

    /**
     * Returns an empty map when the database is closed but null when the transaction or query
     * fails; rows whose blob is not a JSON object are skipped, so fewer than count entries can
     * come back.
     */
    static synchronized HashMap<Integer, String> queryRecordsByCount(int count) {
        HashMap<Integer, String> data = new HashMap<Integer, String>();
        if (sSQLiteDB == null || !sSQLiteDB.isOpen()) { return data; }
        if (!safeDBBeginTransaction(sSQLiteDB)) {
            return null;
        }

        Cursor cursor = null;

        try {
            // The limit is bound as a string argument, so count 10 yields at most ten rows in
            // ascending _id order.
            cursor = sSQLiteDB.rawQuery("SELECT * FROM event_table order by _id asc limit ?",
                    new String[] {String.valueOf(count)});
            sSQLiteDB.setTransactionSuccessful();
        } catch (Exception e) {
            CALog.e(e);
            return null;
        } finally {
            safeDBEndTransaction(sSQLiteDB);
        }

        if(cursor == null) {
            return null;
        }

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    byte[] value = cursor.getBlob(cursor.getColumnIndex("value"));
                    JSONObject jsonObject = byteArrayToJsonObj(value);
                    if (jsonObject != null) {
                        data.put(id, jsonObject.toString());
                    }
                }
            }
        } catch (Exception e) {
            CALog.e(e);
        } finally {
            cursor.close();
        }

        return data;
    }

    static synchronized int queryRecordsCount() {
        if (sSQLiteDB == null  || !sSQLiteDB.isOpen()) { return 0; }
        if (!safeDBBeginTransaction(sSQLiteDB)) {
            return 0;
        }

        Cursor cursor = null;

        try {
            cursor= sSQLiteDB.rawQuery("SELECT count(*) FROM event_table", null);
            sSQLiteDB.setTransactionSuccessful();
        } catch (Exception e) {
            CALog.e(e);
            return 0;
        } finally {
            safeDBEndTransaction(sSQLiteDB);
        }

        if(cursor == null) {
            return 0;
        }
        int count = 0;
        try {
            // count(*) always yields exactly one row, so the first column of the first row is the
            // total.
            cursor.moveToFirst();
            count = cursor.getInt(0);
        } catch (Exception e) {
            CALog.e(e);
        } finally {
            cursor.close();
        }
        return count;
    }

    static synchronized void delRecordsByCount(int key) {
        if (sSQLiteDB == null || !sSQLiteDB.isOpen()) { return; }
        if (!safeDBBeginTransaction(sSQLiteDB)) {
            return;
        }

        try {
            String sql = "delete from event_table where _id = " + key;
            sSQLiteDB.execSQL(sql);
            sSQLiteDB.setTransactionSuccessful();
        } catch (Exception e) {
            CALog.e(e);
        } finally {
            safeDBEndTransaction(sSQLiteDB);
        }
    }

    /**
     * Keeps the max rows with the lowest _id and deletes the rest; with max 100 and ids 1 to 150,
     * ids 101 to 150 are removed.
     */
    static synchronized void delRecordsByMax(int max) {
        if (sSQLiteDB == null || !sSQLiteDB.isOpen()) { return; }
        if (!safeDBBeginTransaction(sSQLiteDB)) {
            return;
        }

        try {
            String sql = "delete from event_table where _id not in " +
                    "(select _id from event_table order by _id asc limit 0,"+ max +")";
            sSQLiteDB.execSQL(sql);
            sSQLiteDB.setTransactionSuccessful();
        } catch (Exception e) {
            CALog.e(e);
        } finally {
            safeDBEndTransaction(sSQLiteDB);
        }
    }

    /**
     * Reads the bytes with the platform default charset and joins the lines without separators
     * before parsing, so line breaks in the stored text are dropped; returns null for null input
     * or text that is not a JSON object.
     */
    private static JSONObject byteArrayToJsonObj(byte[] byteArr) {
        JSONObject json = null;

        if (byteArr != null) {
            ByteArrayInputStream inputstream = new ByteArrayInputStream(byteArr);

            BufferedReader in = new BufferedReader( new InputStreamReader(inputstream),8192 );//为了方便按行读取，用BufferedReader
            String line;

            StringBuilder jsonBuilder = new StringBuilder();
            //然后我们可以按行读，直到读到末尾null退出
            try {
                while (null != (line = in.readLine())) {
                    jsonBuilder.append(line);
                }
                //此时获得json
                json = new JSONObject(jsonBuilder.toString());
            } catch (IOException | JSONException e) {
                CALog.e(e);
            }

        }

        return json;
    }

    /**
     * When event_table has more than 1000 rows, deletes rows from the start of an unordered
     * full-table cursor until time exceeds the excess. That removes excess plus one rows: with
     * 1003 rows the excess is 3, four rows are deleted and 999 remain.
     */
    private static synchronized void queryMaxDel() {
        if (sSQLiteDB == null || !sSQLiteDB.isOpen()) { return; }
        Cursor cursor = null;
        if (!safeDBBeginTransaction(sSQLiteDB)) {
            return;
        }

        try {
            cursor = sSQLiteDB.query("event_table", null, null, null, null, null,null);
            sSQLiteDB.setTransactionSuccessful();
        } catch (Exception e) {
            CALog.e(e);
            return;
        } finally {
            safeDBEndTransaction(sSQLiteDB);
        }

        if(cursor == null) {
            return;
        }

        try {
            if (cursor.getCount() > 1000) {
                int counts = cursor.getCount() - 1000;
                int time = 0;
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    // Each deletion runs in its own transaction while this cursor is still open
                    // over the table.
                    delOneRecord(id);
                    time++;
                    if(time > counts) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            CALog.e(e);
        } finally {
            cursor.close();
        }
    }

}

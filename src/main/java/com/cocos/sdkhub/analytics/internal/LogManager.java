/*
 * Buffers analytics events in memory, moves them into the SQLite event table, and uploads them
 * over the network in the background, while also counting play time with a heartbeat. A
 * single-thread scheduled worker runs a check every five seconds and another after each added
 * event: it flushes the in-memory queue to the database, then hands one upload job at a time to a
 * separate single-thread executor. The upload job posts up to ten of the oldest records in _id
 * order and deletes those that succeed or are rejected as invalid. It then trims the table to its
 * oldest 100 rows. The heartbeat adds one to playTime each second while the manager is both
 * resumed and enabled, and persists it to the info table.
 */
package com.cocos.sdkhub.analytics.internal;

import com.cocos.sdkhub.analytics.CAAgent;
import com.cocos.sdkhub.analytics.event.BaseEvent;
import com.cocos.sdkhub.analytics.protocol.MyMessage;
import com.cocos.sdkhub.analytics.utils.CALog;
import com.cocos.sdkhub.analytics.utils.CommonUtil;
import com.cocos.sdkhub.analytics.utils.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

 /* --------------------------------------------------------------------------------------------
 *
 * This class is using to manage analytics logs.
 *
 *  @Usage:
 *    You just need add an event. It will be put database and upload automatic.
 *
 * --------------------------------------------------------------------------------------------
 */
public class LogManager {

    /**
     * Used as both the initial delay and the fixed delay, so the first check runs five seconds
     * after construction and each later one five seconds after the previous one finishes.
     */
    private static final long CHECK_UPLOAD_IN_SECONDS = 5; /* The interval of uploading log. */
    /**
     * Each tick adds one to playTime, so playTime approximates seconds of active, enabled play.
     */
    private static final long HEARTBEAT_IN_SECONDS = 1; /* The trigger cycle of heartbeat. */

    /* --------------------------------------------------------------------------------------------
     *  Critical Section
     *    The analytics will trigger logs uploading per 5 seconds.
     *     The lock will be called in these func below, moveQueueToDataBase, checkAndUploadLog and
     *  sendHeartBeatEvent.
     * --------------------------------------------------------------------------------------------
     */

    private static final Object sCheckThreadLock = new Object(); ///< Lock key
    /**
     * sCheckThreadLock guards mEventQueue between addEvent and moveQueueToDataBase, while
     * slogThreadLock serializes check runs and guards playTime and sendCount.
     */
    private static final Object slogThreadLock = new Object();  ///< Lock key

    /**
     * One thread runs the periodic checks, the heartbeat ticks and the checks queued by addEvent,
     * one at a time in submission order.
     */
    private ScheduledExecutorService mWorker = null;    ///< Worker executor.
    /**
     * Separate thread for network posts, so a slow upload does not delay heartbeat ticks or queue
     * flushes on mWorker.
     */
    private ExecutorService mExecutor = null;           ///< Executor.
    /**
     * Held so that at most one upload job is pending or running at once.
     */
    private Future<?> mProcessorFuture = null;          ///< Future task.
    /**
     * Replaced with a new array after each flush rather than cleared element by element.
     */
    private JSONArray mEventQueue;                      ///< Cache log queue.
    /**
     * Starts false, so no heartbeat is counted until resume is called.
     */
    private boolean isActive = false;                   ///< Determine whether it was active or not.
    private boolean enableBeat = false;                 ///< Whether the heartbeat is enabled.
    /**
     * Counted in memory and written to info_table on every tick; getPlayTime reads the stored
     * copy.
     */
    private volatile long playTime = 0;                 ///< Runing time of whole process.
    private long sendCount = 0;                         ///< Count of sending logs.

    public LogManager() {
        this.mEventQueue = new JSONArray();
        /* The worker/executor are defined here to managers life-cycle of app. */
        mWorker = Executors.newSingleThreadScheduledExecutor();
        mWorker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (slogThreadLock) {
                    checkAndUploadLog();
                }
            }
        }, CHECK_UPLOAD_IN_SECONDS, CHECK_UPLOAD_IN_SECONDS, TimeUnit.SECONDS);
        mWorker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sendHeartBeatEvent();
            }
        }, HEARTBEAT_IN_SECONDS, HEARTBEAT_IN_SECONDS, TimeUnit.SECONDS);
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /* Test if we need to upload the event queue and process */
    private void checkAndUploadLog() {
        // Until the agent is initialised, events stay in mEventQueue and are flushed on a later
        // run.
        if (!CAAgent.isInited()) { return; }

        // The database is opened lazily and retried on every check if opening fails.
        if (!SQLiteUtil.isDataBaseOpen()) { SQLiteUtil.openDataBase(); }
        if (!SQLiteUtil.isDataBaseOpen()) { return; }

        // The queue is flushed before counting rows, so events added since the last check are
        // counted and uploaded in this run.
        moveQueueToDataBase();
        if (SQLiteUtil.queryRecordsCount() <= 0) { return; }

        // A new job is submitted only when none exists or the previous one has finished; otherwise
        // this check only flushes the queue.
        if (mProcessorFuture == null || mProcessorFuture.isDone()) {
            mProcessorFuture = mExecutor.submit(() -> {
                if (!SQLiteUtil.isDataBaseOpen()) { return; }

                if (SQLiteUtil.queryRecordsCount() == 0) { return; }
                
                // With no network nothing is posted; the table is only trimmed to its 100 lowest
                // _id rows.
                if (!CommonUtil.isNetworkAvailable(CAAgent.sharedInstance().getContext())) {
                    SQLiteUtil.delRecordsByMax(100);
                    return;
                }

                // Returns up to ten of the oldest rows keyed by _id; the HashMap has no order, so
                // the keys are sorted to post oldest first.
                HashMap<Integer, String> records = SQLiteUtil.queryRecordsByCount(10);
                if (records.size() <= 0) { return; }

                List<Integer> keys = new ArrayList(records.keySet());
                Collections.sort(keys);
                for (int i = 0; i < keys.size(); ++i) {
                    boolean needDiscard = false;
                    Number key = keys.get(i);
                    String value = records.get(key);
                    MyMessage msg = NetworkUtil.post(value);
                    // A null response leaves the record in the table to be retried by a later job.
                    if (msg == null) { continue; }
                    if (msg.isSuccess()) {
                        needDiscard = true;
                        synchronized (slogThreadLock) { ++sendCount; }
                        CALog.i("send log succeeded!");
                    } else {
                        CALog.i("send log failed!");
                        // A failed post is deleted only when the response is not valid; a valid
                        // failure response keeps the record for retry.
                        needDiscard = !msg.isValid();
                    }
                    if (needDiscard) {
                        SQLiteUtil.delRecordsByCount(key.intValue());
                    }
                }
                // Trim after posting: with ids 1 to 150 still stored, ids 101 to 150 are deleted
                // and only the oldest 100 remain.
                SQLiteUtil.delRecordsByMax(100);
            });
        }
    }

    /* The Call lock key in func @sCheckThreadLock. */
    private void moveQueueToDataBase() {
        if (mEventQueue != null) {
            synchronized (sCheckThreadLock) {
                // Each element is stored as a string under the tag "userEvent"; an element that
                // cannot be read is logged and dropped along with the rest of the queue.
                for (int i = 0; i < mEventQueue.length(); ++i) {
                    try {
                        addRecordToDataBase("userEvent", mEventQueue.get(i).toString());
                    } catch (JSONException e) {
                        CALog.e(e);
                    }
                }
                mEventQueue = new JSONArray();
            }
        }
    }

    /**
     * Writes the current in-memory counter once; destroy uses it to save the count on shutdown.
     */
    private void safePlayTime() {
        if (!SQLiteUtil.isDataBaseOpen()) { return; }
        SQLiteUtil.updateInfoToTable("playTime", String.valueOf(playTime));
    }

    private void sendHeartBeatEvent() {
        // Both resume and enableHeartBeat(true) are needed for a tick to count.
        if (!isActive) { return; }
        if (!enableBeat) { return; }
        synchronized (slogThreadLock) {
            // The increment runs later on the worker thread, under the same lock as the reset in
            // enableHeartBeat.
            mWorker.execute(() -> {
                if (!SQLiteUtil.isDataBaseOpen()) { return; }

                synchronized (slogThreadLock) {
                    ++playTime;
                    SQLiteUtil.updateInfoToTable("playTime", String.valueOf(playTime));
                }
            });
        }
    }

    /**
     * Resets the in-memory counter to zero; the stored value is overwritten with the new count on
     * the next tick.
     */
    public void enableHeartBeat(boolean isEnable) {
        synchronized (slogThreadLock) {
            enableBeat = isEnable;
            playTime = 0L;
        }
    }

    /**
     * Returns the value stored in info_table, not the in-memory field; gives 0 when the database
     * cannot be opened or no value is stored yet.
     */
    public int getPlayTime() {
        synchronized (slogThreadLock) {
            int time = 0;
            if (!SQLiteUtil.isDataBaseOpen()) { SQLiteUtil.openDataBase(); }
            if (!SQLiteUtil.isDataBaseOpen()) { return time; }

            String ret = SQLiteUtil.queryInfoFromTable("playTime");
            if (ret == null) { return time; }

            time = Integer.parseInt(ret);
            return time;
        }
    }

    public long getSendCount() {
        synchronized (slogThreadLock) {
            return sendCount;
        }
    }

    /**
     * Flushes pending events into the database and persists the play time before teardown.
     */
    public void destroy() {
        CALog.i("destroy...");
        moveQueueToDataBase();
        safePlayTime();
    }

    public void pause() {
        this.isActive = false;
    }

    public void resume() {
        this.isActive = true;
    }

    /**
     * Encodes the record as UTF-8 bytes and inserts it under the given tag; nothing is stored
     * while the database is closed.
     */
    private synchronized void addRecordToDataBase(String what, String record){
        if (!SQLiteUtil.isDataBaseOpen()) {
            CALog.e("addRecordToDataBase, database init failed!");
            return;
        }
        byte[] byteDataArr = stringToByteArray(record);
        SQLiteUtil.insertOneRecordToTable(what, byteDataArr);
    }

    public void addEvent(BaseEvent evt) {
        if (mEventQueue != null) {
            synchronized (sCheckThreadLock) {
                mEventQueue.put(evt.getEventJSON());
                // Queues an extra check right away, so a new event reaches the database without
                // waiting up to five seconds for the periodic run.
                mWorker.execute(() -> {
                    synchronized (slogThreadLock) {
                        checkAndUploadLog();
                    }
                });
            }
        }
    }

    /**
     * Returns null for null input or when UTF-8 encoding is unavailable; otherwise the UTF-8
     * bytes.
     */
    private static byte[] stringToByteArray(String str){
        byte[] byteArr = null;
        if (str != null){
            try {
                byteArr = str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                byteArr = null;
            }
        }
        return byteArr;
    }

}

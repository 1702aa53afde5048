/*
 * Exercises the statistics store from two sides: through the agent's lifecycle and event calls,
 * and directly through the store's insert methods and its activity and event table operators. Each
 * test reads results back with raw SQL on the store's readable database, using the query helper.
 * The tests cover how pause calls pair with resume, how events with null inputs are stored, the
 * row caps taken from InsertStrategyFactory, the fallback of a not-allowed insert on an empty
 * table, and the counts reported to a record listener.
 */
package com.zaltavia.statistics.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.statistics.ZaltaViaAgent;
import com.zaltavia.statistics.core.listener.RecordListener;
import com.zaltavia.statistics.core.strategy.InsertStrategyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The statistics store through ZaltaViaAgent and its table operators. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsStoreTest {
    /**
     * The Robolectric application, passed both to the agent and to the store singleton.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Cursor query(String sql) {
        Cursor cursor = StatisticsStore.getInstance(context).getReadableDatabase().rawQuery(sql, null);
        // The cursor is left on its first row so assertions can read columns at once; every
        // count(*) query below yields exactly one row, so this always lands on data.
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void resumeThenPauseStoresOneSessionAndPauseAloneNone() {
        ZaltaViaAgent.onResume(context);
        ZaltaViaAgent.onPause(context);
        // A pause with no resume before it must not add a row, so the table is expected to hold
        // only the first session.
        ZaltaViaAgent.onPause(context);
        Cursor cursor = query("select start_time, end_time from activity");
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.getLong(0) > 0);
        // The start time is positive, and the end time is not earlier than the start.
        assertTrue(cursor.getLong(1) >= cursor.getLong(0));
    }

    @Test
    public void eventIsStoredWithActionAndParametersAndNullsAreAccepted() {
        Map<String, Object> params = new HashMap<>();
        params.put("result", true);
        // A null key with a null value must not make onEvent throw.
        params.put(null, null);
        ZaltaViaAgent.onEvent(context, "3001", "float->click(k:v;)", params);
        ZaltaViaAgent.onEvent(context, null, null, null);
        // The all-null call is still stored, with a null event_id as checked below, while the call
        // with a null context stores nothing, which leaves exactly two rows.
        ZaltaViaAgent.onEvent(null, "x", "y", params);
        Cursor cursor = query("select event_id, action, params from event order by _id");
        assertEquals(2, cursor.getCount());
        assertEquals("3001", cursor.getString(0));
        assertEquals("float->click(k:v;)", cursor.getString(1));
        // HashMap gives no entry order, so the params text is only checked to contain the
        // key=value pair.
        assertTrue(cursor.getString(2).contains("result=true"));
        cursor.moveToNext();
        assertTrue(cursor.isNull(0));
    }

    @Test
    public void atTheCapSessionsOverwriteTheFirstRowAndEventsPushOutTheOldest() {
        StatisticsStore store = StatisticsStore.getInstance(context);
        SQLiteDatabase db = store.getWritableDatabase();
        // Filling both tables up to their caps inside one transaction commits all those inserts at
        // once.
        db.beginTransaction();
        for (int i = 0; i < InsertStrategyFactory.MAX_ACTIVITY_RECORDS; i++) {
            store.insertSession(i, i);
        }
        for (int i = 0; i < InsertStrategyFactory.MAX_EVENT_RECORDS; i++) {
            store.insertEvent("e" + i, null, null, i);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        // At the session cap the test expects 1, the _id of the first row, which the next query
        // shows now holds start time 7777 while the row count stays at the cap.
        assertEquals(1, store.insertSession(7777, 8888));
        Cursor first = query("select count(*), (select start_time from activity where _id = 1) from activity");
        assertEquals(InsertStrategyFactory.MAX_ACTIVITY_RECORDS, first.getLong(0));
        assertEquals(7777, first.getLong(1));

        store.insertEvent("newest", null, null, 0);
        // Each comparison yields 0 or 1. So min is 0 only if no row is still 'e0', and max is 1
        // once 'newest' exists: the oldest event was pushed out and the count held at the cap.
        Cursor events = query("select count(*), min(event_id = 'e0'), max(event_id = 'newest') from event");
        assertEquals(InsertStrategyFactory.MAX_EVENT_RECORDS, events.getLong(0));
        assertEquals(0, events.getLong(1));
        assertEquals(1, events.getLong(2));
    }

    @Test
    public void notAllowedOnAnEmptyTableInsertsInstead() {
        ActivityTableOperator table = StatisticsStore.getInstance(context).activityTable;
        ContentValues values = new ContentValues();
        values.put("start_time", 5);
        // On an empty table the not-allowed path inserts the values and returns a positive row id.
        long id = table.handleNotAllowedInsert(values);
        assertTrue(id > 0);
        assertEquals(1, query("select count(*) from activity").getLong(0));
    }

    @Test
    public void recordListenerHearsTheCounts() {
        EventTableOperator table = StatisticsStore.getInstance(context).eventTable;
        List<String> heard = new ArrayList<>();
        table.setListener(new RecordListener() {
            @Override
            public void onRecordAdded(long count) {
                heard.add("+" + count);
            }

            @Override
            public void onRecordRemoved(long count) {
                heard.add("-" + count);
            }
        });
        ZaltaViaAgent.onEvent(context, "a", null, null);
        ZaltaViaAgent.onEvent(context, "b", null, null);
        table.deleteRecords("event_id = ?", new String[] {"a"});
        // Two events are added, then the one with id "a" is deleted, so the listener is expected
        // to hear +1, +2 and then -1.
        assertEquals("[+1, +2, -1]", heard.toString());
    }
}

/*
 * Wraps one SQLite table with a cached row count and an insert policy supplied by subclasses. The
 * count is computed lazily with a count(*) query, which the constructor triggers. After that,
 * inserts and deletes made through this class adjust it and report the new total to an optional
 * listener. insertWithPolicy asks the subclass for a strategy based on the current count. It then
 * dispatches to a plain insert, a delete-oldest-then-insert transaction, an update hook or the
 * subclass's not-allowed handler. Count reads, inserts and deletes synchronize on one private
 * lock.
 */
package com.zaltavia.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.statistics.util.CursorUtils;
import com.zaltavia.statistics.core.listener.RecordListener;
import com.zaltavia.statistics.core.strategy.InsertStrategy;

public abstract class BaseTableOperator {
	/**
	 * -1 is the "not yet counted" sentinel that getRecordCount checks before querying.
	 */
	private long recordCount = -1;
	private final Object lock = new Object();
	private String tableName;
	private RecordListener listener;
	private SQLiteDatabase writableDatabase;
	protected SQLiteDatabase readableDatabase;

	protected BaseTableOperator(String tableName, SQLiteDatabase dbWrite, SQLiteDatabase dbRead) {
		this.tableName = tableName;
		this.writableDatabase = dbWrite;
		this.readableDatabase = dbRead;
		// This must follow the assignment of readableDatabase, because countRows queries through
		// it.
		recordCount = getRecordCount();
	}

	/**
	 * Returns 0 when the cursor is null, has no row, or the query throws. A 0 replaces the -1
	 * sentinel, so a failed count is not retried.
	 */
	private int countRows() {
		int rows = 0;
		String sql = "select count(*) from " + tableName;
		Cursor cursor = readableDatabase.rawQuery(sql, null);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					rows = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CursorUtils.closeCursor(cursor);
		}
		return rows;
	}

	/**
	 * The delete and insert share one transaction, so an exception in either, or a failed insert
	 * (-1), rolls back both. One row goes out and one comes in, so recordCount is left unchanged.
	 */
	private long deleteOldestAndInsert(String nullColumnHack, ContentValues values) {
		long result;
		try {
			writableDatabase.beginTransaction();
			deleteOldest();
			result = writableDatabase.insert(tableName, nullColumnHack, values);
			if (result != -1) {
				writableDatabase.setTransactionSuccessful();
			}
		} finally {
			writableDatabase.endTransaction();
		}
		return result;
	}

	/**
	 * Takes no lock of its own. Its only caller, deleteRecords, already holds lock.
	 */
	private void decreaseCount(int affectedCount) {
		recordCount = recordCount - affectedCount;
		notifyRecordRemoved();
	}

	private void deleteOldest() {
		String sql;
		Cursor cursor = null;
		String id = null;

		try {
			// Takes the first _id the query returns. On an empty table nothing is deleted and the
			// caller's insert still runs.
			sql = " select _id from " + tableName + " LIMIT 1";
			cursor = writableDatabase.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				id = CursorUtils.getString(cursor, "_id");
				writableDatabase.delete(tableName, "_id = ?", new String[] { id });
			}
		} finally {
			CursorUtils.closeCursor(cursor);
		}
	}

	private void notifyRecordAdded() {
		if (listener != null) {
			listener.onRecordAdded(recordCount);
		}
	}

	private void notifyRecordRemoved() {
		if (listener != null) {
			listener.onRecordRemoved(recordCount);
		}
	}

	/**
	 * Updates do not change how many rows exist, so the cached count and the lock are untouched.
	 */
	protected int updateRecords(ContentValues values, String condition, String[] args) {
		return writableDatabase.update(tableName, values, condition, args);
	}

	protected int deleteRecords(String whereClause, String[] whereArgs) {
		synchronized (lock) {
			int row = writableDatabase.delete(tableName, whereClause, whereArgs);
			// Subtracts the actual number deleted. For example, deleting 3 rows when the count is
			// 10 leaves 7, and the listener receives 7.
			decreaseCount(row);
			return row;
		}
	}

	protected long getRecordCount() {
		synchronized (lock) {
			if (recordCount == -1) {
				recordCount = countRows();
			}
			return recordCount;
		}
	}

	protected abstract long handleNotAllowedInsert(ContentValues contentValues);

	protected long insertWithPolicy(Context context, String nullColumnHack, ContentValues values) {
		long result = -1;
		synchronized (lock) {
			// getRecordCount takes the same lock again. Java monitors are reentrant, so this
			// nested entry does not block.
			InsertStrategy strategy = getInsertStrategy(context, getRecordCount(), values);
			switch (strategy) {
				case INSERT_NORAMAL:
					result = insertRecord(nullColumnHack, values);
					break;
				case DELETE_OLDEST:
					result = deleteOldestAndInsert(nullColumnHack, values);
					break;
				case UPDATE_OLD_RECORD:
					result = updateOldRecord(values);
					break;
				case NOT_ALLOWED:
					// NOT_ALLOWED falls through into default, which only breaks, so the handler's
					// return value is kept.
					result = handleNotAllowedInsert(values);
				default:
					break;
			}
			return result;
		}
	}

	protected long insertRecord(String nullColumnHack, ContentValues values) {
		long result = -1;
		synchronized (lock) {
			try {
				// insertOrThrow throws on failure, so increaseCount runs only after a real insert.
				// Any Throwable is logged and -1 is returned.
				result = writableDatabase.insertOrThrow(tableName, nullColumnHack, values);
				increaseCount(1);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected abstract InsertStrategy getInsertStrategy(Context context, long recordCount, ContentValues values);

	/**
	 * Does no locking itself. Its caller in this class, insertRecord, holds lock.
	 */
	protected void increaseCount(int affectedCount) {
		recordCount = recordCount + affectedCount;
		notifyRecordAdded();
	}

	protected long updateOldRecord(ContentValues values) {
		// The base returns -1, meaning nothing was written, unless a subclass overrides it.
		return -1;
	}

	protected void setListener(RecordListener listener) {
		this.listener = listener;
	}
}

/*
 * Handles the "activity" table on top of BaseTableOperator. When the insert strategy from
 * InsertStrategyFactory forbids a new row, it overwrites an existing row in place. If that
 * overwrite throws for any reason, it falls back to an ordinary insert.
 */
package com.zaltavia.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.statistics.util.CursorUtils;
import com.zaltavia.statistics.util.Logger;
import com.zaltavia.statistics.core.strategy.InsertStrategy;
import com.zaltavia.statistics.core.strategy.InsertStrategyFactory;

public class ActivityTableOperator extends BaseTableOperator {

	protected ActivityTableOperator(SQLiteDatabase dbWrite, SQLiteDatabase dbRead) {
		// Every query in the base class uses this table name, and the base constructor counts the
		// table's rows straight away.
		super("activity", dbWrite, dbRead);
	}

	@Override
	protected long handleNotAllowedInsert(ContentValues contentValues) {
		Cursor cursor = null;
		long rowId = -1;
		try {
			// An exception from the query, from reading _id or from the update all send control to
			// the plain-insert fallback.
			cursor = CursorUtils.queryTable(readableDatabase, "activity");
			long id = CursorUtils.getLong(cursor, "_id");
			// The number of updated rows is ignored, so the id is returned even if the update
			// touched nothing. The update path leaves recordCount unchanged.
			updateRecords(contentValues, "_id = ?", new String[] { "" + id });
			rowId = id;
		} catch (Exception e) {
			// no existing record to overwrite, fall back to a plain insert
			Logger.log("ActivityTableOperator", Logger.format("handleNotAllowedInsert") + " has no record ");
			// Unlike the update path, this insert raises recordCount and notifies the listener.
			rowId = insertRecord(null, contentValues);
		} finally {
			CursorUtils.closeCursor(cursor);
		}
		return rowId;

	}

	@Override
	protected InsertStrategy getInsertStrategy(Context context, long count,
			ContentValues values) {
		return InsertStrategyFactory.getActivityStrategy(context, count, values);
	}

}

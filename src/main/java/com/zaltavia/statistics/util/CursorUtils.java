package com.zaltavia.statistics.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CursorUtils {
	/**
	 * All rows of the table, the cursor on the first one (reading an empty table's cursor throws).
	 */
	public static Cursor queryTable(SQLiteDatabase db, String table) {
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		cursor.moveToFirst();
		return cursor;
	}

	public static long getLong(Cursor cursor, String column) {
		return cursor.getLong(cursor.getColumnIndexOrThrow(column));
	}

	public static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}
}

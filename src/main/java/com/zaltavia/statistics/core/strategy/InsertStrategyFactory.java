package com.zaltavia.statistics.core.strategy;

import android.content.ContentValues;
import android.content.Context;

/**
 * Caps the tables: below the cap a row is inserted; at the cap sessions overwrite a stored row
 * and events push out the oldest.
 */
public class InsertStrategyFactory {
	public static final long MAX_ACTIVITY_RECORDS = 500;
	public static final long MAX_EVENT_RECORDS = 1000;

	public static InsertStrategy getActivityStrategy(Context context, long count, ContentValues values) {
		return count < MAX_ACTIVITY_RECORDS ? InsertStrategy.INSERT_NORAMAL : InsertStrategy.NOT_ALLOWED;
	}

	public static InsertStrategy getEventStrategy(Context context, long count, ContentValues values) {
		return count < MAX_EVENT_RECORDS ? InsertStrategy.INSERT_NORAMAL : InsertStrategy.DELETE_OLDEST;
	}
}

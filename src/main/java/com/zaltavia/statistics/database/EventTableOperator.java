package com.zaltavia.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.statistics.core.strategy.InsertStrategy;
import com.zaltavia.statistics.core.strategy.InsertStrategyFactory;

public class EventTableOperator extends BaseTableOperator {

	protected EventTableOperator(SQLiteDatabase dbWrite, SQLiteDatabase dbRead) {
		super("event", dbWrite, dbRead);
	}

	@Override
	protected long handleNotAllowedInsert(ContentValues contentValues) {
		return -1;
	}

	@Override
	protected InsertStrategy getInsertStrategy(Context context, long count, ContentValues values) {
		return InsertStrategyFactory.getEventStrategy(context, count, values);
	}
}

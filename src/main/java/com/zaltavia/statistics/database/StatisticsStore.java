package com.zaltavia.statistics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The statistics database: sessions in table activity, events in table event.
 */
public class StatisticsStore extends SQLiteOpenHelper {
	private static final String DB_NAME = "zaltavia_statistics.db";
	private static StatisticsStore sInstance;

	private final Context mContext;
	ActivityTableOperator activityTable;
	EventTableOperator eventTable;

	/** The store of this application; built again when the application changes. */
	public static synchronized StatisticsStore getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new StatisticsStore(app);
		}
		return sInstance;
	}

	private StatisticsStore(Context context) {
		super(context, DB_NAME, null, 1);
		mContext = context;
		SQLiteDatabase db = getWritableDatabase();
		activityTable = new ActivityTableOperator(db, db);
		eventTable = new EventTableOperator(db, db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE activity (_id INTEGER PRIMARY KEY, start_time INTEGER, end_time INTEGER)");
		db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY, event_id TEXT, action TEXT, params TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long insertSession(long startTime, long endTime) {
		ContentValues values = new ContentValues();
		values.put("start_time", startTime);
		values.put("end_time", endTime);
		return activityTable.insertWithPolicy(mContext, null, values);
	}

	public long insertEvent(String eventId, String action, String params, long time) {
		ContentValues values = new ContentValues();
		values.put("event_id", eventId);
		values.put("action", action);
		values.put("params", params);
		values.put("time", time);
		return eventTable.insertWithPolicy(mContext, null, values);
	}
}

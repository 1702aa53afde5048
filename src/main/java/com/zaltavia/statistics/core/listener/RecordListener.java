package com.zaltavia.statistics.core.listener;

/**
 * Hears a table's row count after each change.
 */
public interface RecordListener {
	void onRecordAdded(long count);

	void onRecordRemoved(long count);
}

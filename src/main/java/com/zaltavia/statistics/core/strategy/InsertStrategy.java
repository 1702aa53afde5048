package com.zaltavia.statistics.core.strategy;

/**
 * How a table takes a new row.
 */
public enum InsertStrategy {
	INSERT_NORAMAL, DELETE_OLDEST, UPDATE_OLD_RECORD, NOT_ALLOWED
}

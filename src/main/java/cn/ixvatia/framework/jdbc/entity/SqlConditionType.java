/*
 * The operators a condition can use. UPDATE_COLUMN is the only one that targets the SET clause
 * rather than a filter.
 */
package cn.ixvatia.framework.jdbc.entity;

/**
 * sql 条件的操作符
 */
public enum SqlConditionType {
	EQUALS,
	NOT_EQUALS,
	LIKE,
	GT,
	GTE,
	LT,
	LTE,
	PREFIX,
	SUFFIX,
	IS_NULL,
	IS_NOT_NULL,
	EMPTY_STRING,
	NOT_EMPTY_STRING,
	IN,
	NOT_IN,
	/**
	 * 更新时，值为另一列或表达式，原样拼入 SET 子句
	 */
	UPDATE_COLUMN
}

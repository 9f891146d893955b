/*
 * Two sort directions. Enum valueOf is case-sensitive, so lower-case text such as desc does not
 * match a constant.
 */
package cn.ixvatia.framework.jdbc.entity;

/**
 * 排序方向，toString 即 SQL 中的关键字
 */
public enum OrderByType {
	ASC,
	DESC
}

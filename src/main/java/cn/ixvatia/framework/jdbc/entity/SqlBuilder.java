/*
 * Declares an empty class in this package, with no members.
 */
package cn.ixvatia.framework.jdbc.entity;

public class SqlBuilder {
}

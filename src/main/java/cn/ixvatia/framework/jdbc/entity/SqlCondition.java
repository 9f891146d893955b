/*
 * Describes one WHERE condition as a column name, a value, an optional prefix and an operator from
 * SqlConditionType. The name and value have no setters, so the static factories fix them, while
 * the prefix and operator can still change afterwards. The private constructor leaves the
 * factories as the only way to build one.
 */
package cn.ixvatia.framework.jdbc.entity;

/**
 * sql 条件
 */
public class SqlCondition {
    private String column_name;
    /**
     * 等号右边的值
     **/
    private Object column_value;
    /**
     * sql 前部
     **/
    private String query_prefix;
    /**
     * 操作符号
     **/
    private SqlConditionType operator;

    public String getColumn_name() {
        return column_name;
    }

    public Object getColumn_value() {
        return column_value;
    }

    public String getQuery_prefix() {
        return query_prefix;
    }

    public void setQuery_prefix(String query_prefix) {
        this.query_prefix = query_prefix;
    }

    public SqlConditionType getOperator() {
        return operator;
    }


    public void setOperator(SqlConditionType operator) {
        this.operator = operator;
    }

    private SqlCondition() {

    }

    /**
     * Sets no value, so column_value stays null; the operator is EQUALS.
     */
    public static SqlCondition withPrefix(String column_name, String query_prefix) {
        SqlCondition sqlCondition = new SqlCondition();
        sqlCondition.column_name = column_name;
        sqlCondition.query_prefix = query_prefix;
        sqlCondition.operator = SqlConditionType.EQUALS;
        return sqlCondition;
    }

    public static SqlCondition of(String column_name, Object column_value) {
        return SqlCondition.of(column_name, column_value, SqlConditionType.EQUALS);
    }

    /**
     * Every factory without an explicit operator uses EQUALS.
     */
    public static SqlCondition of(String column_name,Object column_value, String query_prefix) {
        return SqlCondition.of(column_name,column_value,query_prefix, SqlConditionType.EQUALS);
    }

    /**
     * All four parts are stored as given with no null checks, so a null operator is kept.
     */
    public static SqlCondition of(String column_name, Object column_value, String query_prefix, SqlConditionType operator) {
        SqlCondition sqlCondition = new SqlCondition();
        sqlCondition.column_name = column_name;
        sqlCondition.column_value = column_value;
        sqlCondition.query_prefix = query_prefix;
        sqlCondition.operator = operator;
        return sqlCondition;
    }

    /**
     * query_prefix stays null on this path.
     */
    public static SqlCondition of(String column_name, Object column_value, SqlConditionType operator) {
        SqlCondition sqlCondition = new SqlCondition();
        sqlCondition.column_name = column_name;
        sqlCondition.column_value = column_value;
        sqlCondition.operator = operator;
        return sqlCondition;
    }
}

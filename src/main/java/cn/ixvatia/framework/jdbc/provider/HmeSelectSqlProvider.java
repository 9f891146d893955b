/*
 * Builds SELECT statement strings for MyBatis provider methods from one parameter map. Each public
 * method reads the table description, and where needed a query or condition list, through
 * HmeProviderHelper, then joins SQL text whose values stay as #{...} placeholders bound from the
 * same map. Most query-based methods end in makeQuerySql, which emits "SELECT columns FROM table
 * WHERE 1=1" and then the helper's condition and order fragments, so every condition is appended
 * after an always-true predicate. Raw-SQL methods return the caller's statement, in listBySql with
 * each ? rewritten to an indexed placeholder. The methods share no state and can be called in any
 * order.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.helper.lang.HmeCollectionHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.jdbc.entity.JdbcTable;
import cn.ixvatia.framework.jdbc.entity.OrderBy;
import cn.ixvatia.framework.jdbc.entity.SqlCondition;
import cn.ixvatia.framework.jdbc.entity.SqlQuery;
import cn.ixvatia.framework.jdbc.exception.PrimaryKeyNotDefinedException;

import java.util.List;
import java.util.Map;

public class HmeSelectSqlProvider {
    /**
     * 根据@HmeTable中指定的key[]，来生成sql
     */
    public static String find(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        SqlQuery query = SqlQuery.create();
        // 验证是否有主键
        if (HmeCollectionHelper.isEmpty(table.getPrimary_columns())) {
            throw new PrimaryKeyNotDefinedException(table.getClass_name());
        }
        // 主键不止一个的情况
        if (table.getPrimary_columns().length != 1) {
            for (int i = 0; i < table.getPrimary_columns().length; i++) {
                query.addCondition(table.getPrimary_columns()[i], null, "primary_key[" + i + "]");
            }
        }
        // 通常情况下主键只有一个
        else {
            // A single key binds to the plain name primary_key, not primary_key[0].
            query.addCondition(table.getPrimary_columns()[0], null, "primary_key");
        }
        return HmeSelectSqlProvider.makeQuerySql(query, table);
    }
    /**
     * 验证@HmeTable中定义了主键后，生成带sql_query条件的查询sql
     */
    public static String findByQuery(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        SqlQuery query = HmeProviderHelper.getSqlQuery(param);
        // 验证是否有主键
        if (HmeCollectionHelper.isEmpty(table.getPrimary_columns())) {
            throw new PrimaryKeyNotDefinedException(table.getClass_name());
        }
        return HmeSelectSqlProvider.makeQuerySql(query, table);
    }
    /**
     * 生成按某一给定字段获取实体的sql
     */
    public static String findByColumn(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        SqlQuery query = SqlQuery.create();
        // The column name comes from the map while its value is bound as column_value; a missing
        // column_name fails with NullPointerException at toString().
        query.add(SqlCondition.withPrefix(param.get("column_name").toString(), "column_value"));
        return makeQuerySql(query, table);
    }

    /**
     * 获取所有数据
     */
    public static String all(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        // Here order_by is a plain array of column strings joined by commas, e.g. {"a", "b DESC"}
        // gives " ORDER BY a,b DESC"; an empty array adds no ORDER BY.
        String[] order_columns = (String[])param.get("order_by");
        return "SELECT * FROM "+ table.getTable_name() +
                (HmeCollectionHelper.isEmpty(order_columns) ? "" : " ORDER BY " + HmeCollectionHelper.join(order_columns, ","));
    }
    /**
     * 获取所有数据 ORDER BY
     */
    public static String allByOrder(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        // Unlike all, ordering comes from OrderBy objects rendered by makeOrderSql rather than
        // from raw strings.
        return "SELECT * FROM "+ table.getTable_name() + HmeProviderHelper.makeOrderSql((OrderBy[])param.get("order_by"));
    }
    /**
     * 获取指定列的分组SQL
     */
    public static String group(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        SqlQuery query = HmeProviderHelper.getSqlQuery(param);
        String[] columns = (String[])param.get("column_name");
        String group_columns = HmeCollectionHelper.join(columns, ",");

        // With no query the grouped columns are selected, grouped and ordered alike: {"a", "b"}
        // gives "SELECT a,b FROM t GROUP BY a,b ORDER BY a,b".
        if (query == null) {
            return "SELECT " + group_columns + " FROM " + table.getTable_name()
                    + " GROUP BY " + group_columns + " ORDER BY " + group_columns;
        } else {
            // These defaults are written into the caller's SqlQuery object: with no select columns
            // the grouped columns are selected, and with no ordering each grouped column gets an
            // OrderBy.
            if (HmeStringHelper.isEmpty(query.getQuery_columns())) {
                query.addQuery(columns);
            }
            if (query.getOrderBys().size() == 0) {
                for (String column : columns) {
                    query.add(OrderBy.of(column));
                }
            }

            // WHERE 1=1 lets the condition fragment that follows be appended without deciding
            // whether it is the first condition.
            StringBuilder sql = new StringBuilder("SELECT " + query.getQuery_columns() + " FROM " + table.getTable_name() + " WHERE 1=1");
            sql.append(HmeProviderHelper.makeConditionsSql(query));
            // GROUP BY has to come after the conditions and before ORDER BY for the statement to
            // parse.
            sql.append(" GROUP BY " + group_columns);
            sql.append(HmeProviderHelper.makeOrderSql(query.getOrderBys()));
            return sql.toString();
        }
    }
    /**
     * 获取与指定字段匹配的所有数据
     */
    public static String listByColumn(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        String[] order_columns = (String[])param.get("order_by");

        // MyBatis pastes ${column_name} in as text, while #{column_value} is bound as a parameter.
        return "SELECT * FROM "+ table.getTable_name() +
                " WHERE ${column_name} = #{column_value}" +
                (HmeCollectionHelper.isEmpty(order_columns) ? "" : " ORDER BY " + HmeCollectionHelper.join(order_columns, ","));
    }
    /**
     * 获取与指定字段匹配的所有数据
     */
    public static String listByColumnWithOrder(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);

        return "SELECT * FROM "+ table.getTable_name() +
                " WHERE ${column_name} = #{column_value}" +
                HmeProviderHelper.makeOrderSql((OrderBy[])param.get("order_by"));
    }

    /**
     * 获取指定SQL，并将其中的?替换为参数占位符
     */
    public static String listBySql(final Map<String, Object> param) {
        String sql = param.get("sql_string").toString();
        // Each replaceFirst swaps the leftmost remaining ?, so "a=? AND b=?" becomes
        // "a=#{column_value[0]} AND b=#{column_value[1]}", pairing markers with column_value in
        // order.
        int count = HmeStringHelper.totalValue(sql, "\\?");
        for (int i = 1; i <= count; i++)
            sql = sql.replaceFirst("\\?", "#{column_value[" + (i - 1) + "]}");
        return sql;
    }

    /**
     * 根据条件，使用表中指定字段去重
     */
    public static String distinct(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        List<SqlCondition> sqlCondition = HmeProviderHelper.getSqlCondition(param);

        // column_name serves both as the distinct expression and as the ORDER BY column.
        return "SELECT distinct(" + param.get("column_name").toString() + ") FROM "+ table.getTable_name()
                + " WHERE 1=1 " + HmeProviderHelper.makeConditionsSql(sqlCondition) + " ORDER BY " + param.get("column_name").toString();
    }
    public static String distinctAndDesc(final Map<String, Object> param) {
        // Appending " DESC" works because distinct always ends with its ORDER BY column, so the
        // order is reversed.
        return distinct(param) + " DESC";
    }

    /**
     * 获取满足条件的记录数量
     */
    public static String count(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        List<SqlCondition> sqlCondition = HmeProviderHelper.getSqlCondition(param);
        // With no conditions the count covers the whole table and no WHERE clause is emitted.
        if (HmeCollectionHelper.isEmpty(sqlCondition))
            return "SELECT COUNT(1) FROM "+ table.getTable_name();

        return "SELECT COUNT(1) FROM "+ table.getTable_name() +
                " WHERE 1=1" +
                HmeProviderHelper.makeConditionsSql(sqlCondition);
    }
    /**
     *获取SQL的结果数量
     */
    public static String countBySql(final Map<String, Object> param) {
        // Unlike listBySql, ? markers here are not rewritten; the statement is returned unchanged.
        return param.get("sql_string").toString();
    }

    /**
     * 获取数据列表
     */
    public static String list(final Map<String, Object> param) {
        return makeQuerySql(HmeProviderHelper.getSqlQuery(param), HmeProviderHelper.getJdbcTable(param));
    }

    /**
     * 获取Max
     */
    public static String max(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        List<SqlCondition> sqlCondition = HmeProviderHelper.getSqlCondition(param);
        // Follows the same pattern as count: no WHERE when the condition list is empty.
        if (HmeCollectionHelper.isEmpty(sqlCondition))
            return "SELECT MAX(" + param.get("column_name") + ") FROM " + table.getTable_name();
        return "SELECT MAX(" + param.get("column_name") + ") FROM " + table.getTable_name() +
                " WHERE 1=1" + HmeProviderHelper.makeConditionsSql(sqlCondition);
    }

    /**
     * 获取Min
     */
    public static String min(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        List<SqlCondition> sqlCondition = HmeProviderHelper.getSqlCondition(param);
        if (HmeCollectionHelper.isEmpty(sqlCondition))
            return "SELECT MIN(" + param.get("column_name") + ") FROM " + table.getTable_name();
        return "SELECT MIN(" + param.get("column_name") + ") FROM " + table.getTable_name() +
                " WHERE 1=1" + HmeProviderHelper.makeConditionsSql(sqlCondition);
    }


    /**
     * 获取分页查询的SQL
     */
    public static String page(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        SqlQuery query = HmeProviderHelper.getSqlQuery(param);
        // A null query selects the whole table, with no conditions or ordering.
        if (query == null)
            return "SELECT * FROM " + table.getTable_name();
        return makeQuerySql(query, table);
    }

    public static String pageBySql(final Map<String, Object> param) {
        // The caller's statement is returned as given, without placeholder rewriting.
        return param.get("sql_string").toString();
    }

    /**
     * 生成格式为 SELECT query FROM table WHERE 1=1 [AND conditions[0]] [AND conditions[1]]... ORDER BY orderBys 的SQL数据
     */
    private static String makeQuerySql(SqlQuery sql_query, JdbcTable table, String... conditions) {
        if (conditions == null)
            return "";
        // Falls back to * when the query names no columns.
        String columns = HmeStringHelper.hasValue(sql_query.getQuery_columns()) ? sql_query.getQuery_columns() : "*";
        StringBuilder sql = new StringBuilder().append("SELECT ").append(columns).append(" FROM ").append(table.getTable_name()).append(" WHERE 1=1");

        // Extra condition strings go in as raw SQL before the query's own conditions, e.g. "a=1"
        // adds " AND  a=1".
        if (conditions != null && conditions.length > 0) {
            for (String condition : conditions)
                sql.append(" AND ").append(" " + condition);
        }

        // Conditions are appended before ordering, so ORDER BY always ends the statement.
        sql.append(HmeProviderHelper.makeConditionsSql(sql_query)).
                append(HmeProviderHelper.makeOrderSql(sql_query.getOrderBys()));
        return sql.toString();
    }
}

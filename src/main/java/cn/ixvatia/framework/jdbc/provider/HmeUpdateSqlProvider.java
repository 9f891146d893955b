/*
 * Builds INSERT and UPDATE statement strings for MyBatis provider methods. Entity-based methods
 * get the table description for the entity's runtime class from HmeProviderFactory. They then read
 * each mapped field by reflection and emit a #{object_entity.field} placeholder only for non-null
 * values, so null fields are left out of the statement. Column-based methods build UPDATE text
 * from names and SqlCondition objects in the parameter map and end with WHERE 1=1 plus the
 * helper's condition fragment. updateBySql rewrites each ? in a raw statement to an indexed
 * object_entity placeholder.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.helper.lang.HmeGsonHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.helper.log.HmeLogHelper;
import cn.ixvatia.framework.jdbc.core.HmeTable;
import cn.ixvatia.framework.jdbc.entity.JdbcColumn;
import cn.ixvatia.framework.jdbc.entity.JdbcTable;
import cn.ixvatia.framework.jdbc.entity.SqlCondition;
import cn.ixvatia.framework.jdbc.entity.SqlConditionType;
import cn.ixvatia.framework.jdbc.exception.NotDefineTableAnnotationException;
import cn.ixvatia.framework.jdbc.exception.PrimaryKeyLostException;

import java.lang.reflect.Field;
import java.util.Map;

import org.apache.ibatis.jdbc.SQL;

public class HmeUpdateSqlProvider {

    public static String insert(final Map<String, Object> param) {
        Object entity = param.get("object_entity");

        // The table is chosen from the entity's runtime class, so a missing object_entity fails
        // with NullPointerException here.
        JdbcTable table = HmeProviderFactory.getInstance().getTable(entity.getClass());
        // 生成一条Insert语句
        return HmeUpdateSqlProvider.getInsertSql(table, entity);
    }

    public static String update(final Map<String, Object> param) {
        Object entity = param.get("object_entity");

        JdbcTable table = HmeProviderFactory.getInstance().getTable(entity.getClass());
        // 生成一条Update语句
        return HmeUpdateSqlProvider.getUpdateSql(table, entity, true);
    }

    public static String updateByConditions(final Map<String, Object> param) {
        Object entity = param.get("object_entity");
        JdbcTable table = HmeProviderFactory.getInstance().getTable(entity.getClass());
        // check_key is false here, so no key check or key WHERE is made, and the WHERE comes from
        // the supplied conditions only.
        return HmeUpdateSqlProvider.getUpdateSql(table, entity, false) + " WHERE 1=1" + HmeProviderHelper.makeConditionsSql(HmeProviderHelper.getSqlCondition(param));
    }

    /**
     * 根据条件，来更新给定字段的值，
     * 生成的SQL为：UPDATE table SET column_name = #{column_value} WHERE 1=1 conditions
     * 用于变量直接赋值
     */
    public static String updateColumn(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        // The column name is pasted in as text by ${}, while the new value is bound through
        // #{column_value}.
        return "UPDATE "+ table.getTable_name()
                + " SET ${column_name} = #{column_value} WHERE 1=1"
                + HmeProviderHelper.makeConditionsSql(HmeProviderHelper.getSqlCondition(param));
    }

    /**
     * 根据条件，来更新给定字段的值，
     * 生成的SQL为：UPDATE table SET column_name = #{column_value} WHERE 1=1 conditions
     * 用于变量直接赋值
     */
    public static String updateCondition(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        SqlCondition sql_condition = (SqlCondition)param.get("column_name");

        // An UPDATE_COLUMN condition puts its value into the SQL as text, so value "cnt + 1" gives
        // "SET cnt = cnt + 1"; any other operator binds it via column_name.column_value.
        String sql = "UPDATE " + table.getTable_name() + " SET " + sql_condition.getColumn_name() + " = "
                + (sql_condition.getOperator().toString().equals(SqlConditionType.UPDATE_COLUMN.toString()) ? sql_condition.getColumn_value() : "#{column_name.column_value}") + " WHERE 1=1"
                + HmeProviderHelper.makeConditionsSql(HmeProviderHelper.getSqlCondition(param));
        System.out.println(sql);
        return sql;
    }

    public static String updateConditions(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        SqlCondition[] sql_conditions = (SqlCondition[])param.get("column_name");
        StringBuilder sb = new StringBuilder("UPDATE " + table.getTable_name() + " SET ");
        // The index keeps each placeholder on its own array element, e.g. the second entry binds
        // column_name[1].column_value, and commas go only between assignments.
        for (int i = 0; i < sql_conditions.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(sql_conditions[i].getColumn_name() + " = " + (sql_conditions[i].getOperator().toString().equals(SqlConditionType.UPDATE_COLUMN.toString()) ?
                    sql_conditions[i].getColumn_value() : "#{column_name[" + i + "].column_value}"));
        }
        sb.append(" WHERE 1=1" + HmeProviderHelper.makeConditionsSql(HmeProviderHelper.getSqlCondition(param)));
        return sb.toString();
    }

    /**
     * 根据条件，来更新给定字段的值
     * 生成的SQL为：UPDATE table SET column_name = column_name + #{column_value} WHERE 1=1 conditions
     * 用于变量自增/自减
     */
    public static String addValue(final Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        // The bound value is added to the stored one, so column_value 5 increments by 5 and -1
        // decrements by 1.
        return "UPDATE "+ table.getTable_name() + " SET ${column_name} = ${column_name} + #{column_value} WHERE 1=1"
                + HmeProviderHelper.makeConditionsSql(HmeProviderHelper.getSqlCondition(param));
    }

    public static String updateBySql(final Map<String, Object> param) {
        String sql = param.get("sql_string").toString();
        // The same ? rewriting as listBySql, except the placeholders point into object_entity[i].
        int count = HmeStringHelper.totalValue(sql, "\\?");
        for (int i = 1; i <= count; i++)
            sql = sql.replaceFirst("\\?", "#{object_entity["+(i - 1)+"]}");
        return sql;
    }

    private static String getInsertSql(JdbcTable table, Object entity)  {
        SQL sql = new SQL().INSERT_INTO(table.getTable_name());
        try {
            for (JdbcColumn column : table.getInsertColumnsArray()) {
                // getDeclaredField sees only fields declared on that class itself, not inherited
                // ones.
                Field field = table.getClass_name().getDeclaredField(column.getField_name());
                field.setAccessible(true);
                Object value = field.get(entity);
                // Null fields are left out, so the INSERT names only columns that have values.
                if (value == null)
                    continue;
                sql.VALUES(column.getColumn_name(), "#{object_entity."+ column.getField_name() + "}");
            }
        } catch (Exception e) {
            // Failures are logged, not thrown, so the caller gets whatever VALUES were added
            // before the error.
            HmeLogHelper.error("getInsertSQL error:" + entity, e);
        }
        return sql.toString();
    }

    private static String getUpdateSql(JdbcTable table, Object entity, boolean check_key) {
        SQL sql = new SQL().UPDATE(table.getTable_name());

        // The annotation is required because its key() list drives both the null-key check and the
        // WHERE clause.
        HmeTable hTable = entity.getClass().getAnnotation(HmeTable.class);
        if (hTable == null)
            throw new NotDefineTableAnnotationException(entity.getClass());

        try {
            for (JdbcColumn column : table.getUpdateColumnsArray()) {
                Field field = table.getClass_name().getDeclaredField(column.getField_name());
                field.setAccessible(true);
                Object value = field.get(entity);
                if (check_key) {
                    for (String key : hTable.key()) {
                        // Key names match field names case-insensitively; a null key field stops
                        // the update with PrimaryKeyLostException.
                        if (key.equalsIgnoreCase(column.getField_name()) && value == null)
                            throw new PrimaryKeyLostException(entity.getClass());
                    }
                }
                // Null fields are skipped, so the UPDATE sets only fields that have values.
                if (value == null)
                    continue;
                sql.SET(column.getColumn_name() + " = #{object_entity."+ column.getField_name() + "}");
            }
        } catch (ReflectiveOperationException e) {
            // Reflection errors are logged and the statement built so far is still returned.
            HmeLogHelper.error("getUpdateSQL error：params=" + HmeGsonHelper.fromObject(entity), e);
        }

        if (check_key) {
            // Each key serves as the column name and, lowercased, as the property, e.g. key "ID"
            // gives "ID = #{object_entity.id}"; MyBatis joins several WHERE calls with AND.
            for (String key : hTable.key())
                sql.WHERE(key + " = #{object_entity."+ key.toLowerCase() + "}");
        }
        return sql.toString();
    }
}

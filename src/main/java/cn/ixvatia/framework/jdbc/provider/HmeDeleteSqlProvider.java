/*
 * Builds MyBatis DELETE strings for the table that HmeProviderHelper.getJdbcTable resolves from
 * the parameter map. The methods differ only in what follows WHERE 1=1, which lets every
 * restriction be appended as an AND term.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.helper.lang.HmeCollectionHelper;
import cn.ixvatia.framework.jdbc.entity.JdbcTable;
import cn.ixvatia.framework.jdbc.exception.PrimaryKeyLostException;

import java.util.Map;

/** 
 * mybatis sqlprovider 之 ------ delete
 */
public class HmeDeleteSqlProvider {

    /**
     * 根据表名，获取删除语句
	 * @入参 Class<?> java_class
     */
    public static String deleteAll(Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        // There is no WHERE clause, so every row of the table is removed.
        return "DELETE FROM " + table.getTable_name();
    }
    
    /**
     * 根据 主键 或 组合主键 删除
     * @param param
     */
    public static String delete(Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        // With no key columns declared, the entity class is reported instead of producing a delete
        // without key restrictions.
        if(HmeCollectionHelper.isEmpty(table.getPrimary_columns())) {
            throw new PrimaryKeyLostException(table.getClass_name());
        }
        StringBuilder sb = new StringBuilder("DELETE FROM " +
                    table.getTable_name() + " WHERE 1=1");
        for(int i=0; i<table.getPrimary_columns().length; i++) {
        	String key = table.getPrimary_columns()[i];
        	// A single key binds to #{column_value}, while composite keys bind by position. For
        	// example, keys {a, b} give a = #{column_value[0]} AND b = #{column_value[1]}, so the
        	// argument order must follow the key order.
        	sb.append("  AND " + key + " = #{column_value" + (table.getPrimary_columns().length == 1 ? "" : "[" + i + "]") + "}");
        }
        return sb.toString();
    }

    /**
     * 根据指定字段 column_name 和 column_value 删除
     * @param param
     */
    public static String deleteByColumn(Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        StringBuilder sb = new StringBuilder("DELETE FROM " + table.getTable_name() + " WHERE 1=1");
        // MyBatis pastes ${column_name} into the SQL text as is, while #{column_value} becomes a
        // bound parameter.
        sb.append("  AND ${column_name} = #{column_value}");
        return sb.toString();
    }
    
    /** 
     * 根据条件，删除数据
     * @param param
     */
    public static String deleteByCondition(Map<String, Object> param) {
        JdbcTable table = HmeProviderHelper.getJdbcTable(param);
        return "DELETE FROM " + table.getTable_name() + " WHERE 1=1" +
                HmeProviderHelper.makeConditionsSql(HmeProviderHelper.getSqlCondition(param));
    }
}

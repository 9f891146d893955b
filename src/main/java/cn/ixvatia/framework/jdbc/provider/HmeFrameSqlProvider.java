/*
 * Returns dialect-specific SQL for the current time, the table list and one table's columns. On
 * every call, each method asks SqlGeneratorAbstract for the generator matching the data type in
 * HmeJdbcConfig.DefaultJdbcProperty.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.jdbc.core.HmeJdbcConfig;
import cn.ixvatia.framework.jdbc.generator.SqlGeneratorAbstract;

/** 
 * 提供 当前 数据库 的 当前时间、表、列 的 sql 语句
 */
public class HmeFrameSqlProvider {

	/** 返回 当前时间 的 sql 语句 */
	public String currentTime() {
		return SqlGeneratorAbstract.getInstance(HmeJdbcConfig.DefaultJdbcProperty.getDataType()).currentTime();
	}
	
	/** 列出所有的表 */
	public static String listTables() {
		return SqlGeneratorAbstract.getInstance(HmeJdbcConfig.DefaultJdbcProperty.getDataType()).listTables();
	}
	
	/** 列出 table_name 表的所有列信息 */
	public static String listColumns(String table_name) {
		return SqlGeneratorAbstract.getInstance(HmeJdbcConfig.DefaultJdbcProperty.getDataType()).listColumns(table_name);
	}
	
}

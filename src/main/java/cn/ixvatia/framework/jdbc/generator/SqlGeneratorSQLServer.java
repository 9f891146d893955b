/*
 * Builds SQL Server statements for paging, server time and catalog queries over
 * INFORMATION_SCHEMA.
 */
package cn.ixvatia.framework.jdbc.generator;

/**
 * SQL生成.<br/>
 */
public class SqlGeneratorSQLServer extends SqlGeneratorAbstract {


	@Override
	public String limit(String sql, int start, int limit) {
		// OFFSET/FETCH is only valid after an ORDER BY, so sql must end with one; start 20, limit
		// 10 skips 20 rows and returns the next 10.
		return sql + " offset " + start + " rows fetch next " + limit + " rows only";
	}

	@Override
	public String currentTime() {
		return "select GETDATE() ldt01";
	}

	@Override
	public String listTables() {
		return "SELECT TABLE_NAME table_name FROM INFORMATION_SCHEMA.TABLES " + 
				"WHERE TABLE_TYPE = 'BASE TABLE' " + 
				"ORDER BY TABLE_NAME";
	}

	@Override
	public String listColumns(String table_name) {
		return "SELECT column_name,  DATA_TYPE column_type,CHARACTER_MAXIMUM_LENGTH column_length, IS_NULLABLE nullable,COLUMN_DEFAULT column_default FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '"
				+ escapeLiteral(table_name) + "'";
	}
	

}

/*
 * Builds SQLite statements for paging, server time and catalog queries.
 */
package cn.ixvatia.framework.jdbc.generator;

/**
 * SQL生成.<br/>
 */
public class SqlGeneratorSQLite extends SqlGeneratorAbstract {


	@Override
	public String limit(String sql, int start, int limit) {
		return sql + " limit " + start + ", " + limit;
	}

	@Override
	public String currentTime() {
		return "select datetime('now') ldt01";
	}

	@Override
	public String listTables() {
		return "SELECT name table_name FROM sqlite_master WHERE  type='table' ORDER BY name";
	}

	@Override
	public String listColumns(String tableName) {
		return "PRAGMA table_info('" + escapeLiteral(tableName)+"')";
	}
}

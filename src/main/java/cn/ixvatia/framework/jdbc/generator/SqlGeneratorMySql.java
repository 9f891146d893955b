/*
 * Builds MySQL statements for paging, server time and catalog queries; the abstract generator's
 * factory loads it by appending the type name to SqlGenerator.
 */
package cn.ixvatia.framework.jdbc.generator;

/**
 * SQL生成.<br/>
 */
public class SqlGeneratorMySql extends SqlGeneratorAbstract {


	@Override
	public String limit(String sql, int start, int limit) {
		// Offset comes first, then count: start 20, limit 10 gives "... limit 20, 10", rows 21 to
		// 30.
		return sql + " limit " + start + ", " + limit;
	}

	@Override
	public String currentTime() {
		return "select now() ldt01";
	}

	@Override
	public String listTables() {
		return "select UPPER(table_name) table_name,TABLE_COMMENT table_comment,table_rows row_count from information_schema.TABLES where TABLE_SCHEMA=(select database()) order by table_name";
	}

	@Override
	public String listColumns(String table_name) {
		// MySQL默认将反斜杠视为转义字符，需一并转义
		String safeName = escapeLiteral(table_name == null ? null : table_name.replace("\\", "\\\\"));
		// Quotes are doubled after backslashes, so O'x becomes O''x; the name matches
		// case-insensitively and only within the current schema.
		return "select column_name,COLUMN_COMMENT column_comment,COLUMN_DEFAULT column_default,is_nullable nullable,ORDINAL_POSITION column_id,data_type column_type,CHARACTER_MAXIMUM_LENGTH column_length,column_type full_column_type,column_key from INFORMATION_SCHEMA.COLUMNS as data_reocrd where table_schema=(select database()) and upper(table_name)=upper('" + safeName + "') order by ORDINAL_POSITION";
	}
}

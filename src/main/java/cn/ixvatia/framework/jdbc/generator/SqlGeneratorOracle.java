/*
 * Supplies the Oracle dialect strings used by SqlGeneratorAbstract. It covers row limiting with
 * OFFSET and FETCH, the current time read from dual, and table and column listings taken from the
 * connected user's data dictionary views.
 */
package cn.ixvatia.framework.jdbc.generator;

/**
 * SQL生成.<br/>
 */
public class SqlGeneratorOracle extends SqlGeneratorAbstract {


	@Override
	public String limit(String sql, int start, int limit) {
		// Start 20 and limit 10 skip 20 rows and return the next 10.
		return sql + " OFFSET " + start + " ROWS FETCH NEXT " + limit + " ROWS ONLY";
	}

	@Override
	public String currentTime() {
		// The alias ldt01 names the single column the caller reads.
		return "select sysdate ldt01 from dual";
	}

	@Override
	public String listTables() {
		// num_rows comes from optimizer statistics, so row_count can be stale, or null for tables
		// that have never been analysed.
		return "select t1.table_name table_name,t2.comments table_comment,num_rows row_count from user_all_tables t1,user_tab_comments t2 where t1.table_name=t2.table_name order by t1.table_name";
	}

	@Override
	public String listColumns(String table_name) {
		// Only tables owned by the connected user are searched, and the name is matched
		// case-insensitively inside a quoted literal.
		return "select t2.column_name column_name,column_id,nullable,data_length column_length,data_type as s04,data_type column_type,t2.comments column_comment from user_tab_columns t1,user_col_comments t2 where t1.table_name=t2.table_name and t1.COLUMN_NAME=t2.column_name and upper(t1.table_name)=upper('" + escapeLiteral(table_name) + "') order by t1.COLUMN_ID";
	}
}

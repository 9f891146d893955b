/*
 * Builds PostgreSQL statements for paging, server time and catalog queries over the public
 * schema's tables and their columns.
 */
package cn.ixvatia.framework.jdbc.generator;

/**
 * SQL生成.<br/>
 */
public class SqlGeneratorPostgreSQL extends SqlGeneratorAbstract {


	@Override
	public String limit(String sql, int start, int limit) {
		// Takes the same arguments as the MySQL form but emits the count first: start 20, limit 10
		// gives "... limit 10 OFFSET 20".
		return sql + " limit " +limit+" OFFSET  " + start;
	}

	@Override
	public String currentTime() {
		return "select now() ldt01";
	}

	@Override
	public String listTables() {
		// Lists only ordinary tables (relkind 'r') in schema public; row_count comes from
		// reltuples, the planner's estimate, not an exact count.
		return "SELECT     n.nspname AS schema_name,     c.relname AS table_name,     obj_description(c.oid) AS table_comment,     (SELECT COUNT(*) FROM pg_attribute a  WHERE a.attrelid = c.oid AND a.attnum > 0) AS column_count,       c.reltuples AS row_count,       pg_size_pretty(pg_total_relation_size(c.oid)) AS total_size FROM    pg_class c JOIN    pg_namespace n ON c.relnamespace = n.oid WHERE    c.relkind = 'r' and nspname='public' ";
	}

	@Override
	public String listColumns(String table_name) {
		// table_name must be non-null because toUpperCase runs before escaping; matching ignores
		// case and schema, and column_key is a constraint name or null from the left join.
		return "SELECT t.table_name, c.column_name , pgd.description AS column_comment, c.data_type AS column_type, c.is_nullable AS NULLABLE,tc.constraint_name column_key FROM information_schema.tables t JOIN information_schema.columns c ON t.table_schema = c.table_schema AND t.table_name = c.table_name JOIN pg_class ON pg_class.relname = t.table_name JOIN pg_namespace ON pg_namespace.oid = pg_class.relnamespace AND pg_namespace.nspname = t.table_schema LEFT JOIN pg_description pgd ON pgd.objsubid = c.ordinal_position AND pgd.objoid = pg_class.oid left join information_schema.key_column_usage tc on tc.table_name=t.table_name and tc.column_name=c.column_name  WHERE upper(t.table_name) = '" + escapeLiteral(table_name.toUpperCase()) +"' ORDER BY t.table_name,c.ordinal_position";
	}
}

package cn.ixvatia.framework.jdbc.generator;

import cn.ixvatia.framework.exception.AppException;
import cn.ixvatia.framework.jdbc.core.HmeDatabaseType;

/**
 * SQL生成.<br/>
 */
public abstract class SqlGeneratorAbstract {
	private static volatile SqlGeneratorAbstract generator = null;

	/**
	 * 获取类实例.<br/>
	 */
	public static SqlGeneratorAbstract getInstance(HmeDatabaseType database_type) {
		// Only the first call's database_type is used. Later calls return that same instance,
		// whatever type they pass.
		if (generator == null) {
			synchronized (SqlGeneratorAbstract.class) {
				if (generator == null) {
					Exception cause = null;
					try {
						// 按数据库类型名称加载对应的SqlGenerator实现类
						generator = (SqlGeneratorAbstract) Class.forName("cn.ixvatia.framework.jdbc.generator.SqlGenerator" + database_type.toString()).getConstructor().newInstance();
					} catch (Exception e) {
						cause = e;
					}
					// A null here means no SqlGenerator class exists for that type name, e.g.
					// SqlGeneratorMySql, or it could not be constructed; the failure is the cause.
					if (generator == null) {
						throw new AppException(1000, "framework do not support database " + database_type.toString(), cause);
					}
				}
			}
		}
		return generator;
	}

	/**
	 * [功能] 转义SQL字符串常量中的单引号.<br/>
	 */
	protected static String escapeLiteral(String value) {
		// Doubling each quote keeps the value inside one literal: a'b becomes a''b. Null passes
		// through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * [功能] 生成分页语句.<br/>
	 * 
	 * @param sql
	 * @param start 从0开始,如  0,10
	 * @param limit
	 * @return
	 */
	public abstract String limit(String sql, int start, int limit);

	/**
	 * [功能] 获取系统时间语句.
	 * 
	 * @return
	 */
	public abstract String currentTime();

	/**
	 * [功能] 查询当前用户下的所有表.
	 * 
	 * @return
	 */
	public abstract String listTables();

	/**
	 * [功能] 查询表的字段.
	 * 
	 * @return
	 */
	public abstract String listColumns(String table_name);
}

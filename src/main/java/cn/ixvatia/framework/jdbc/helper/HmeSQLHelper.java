/*
 * Static guards reject input that looks like SQL injection by throwing BusinessException, and a
 * builder turns search text and sort settings into a SqlQuery. The checks either return true or
 * throw, so the exception is what callers rely on.
 */
package cn.ixvatia.framework.jdbc.helper;

import cn.ixvatia.framework.exception.BusinessException;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.jdbc.entity.OrderByType;
import cn.ixvatia.framework.jdbc.entity.SqlConditionType;
import cn.ixvatia.framework.jdbc.entity.SqlQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * SQL语句检测工具类.<br/>
 */
public class HmeSQLHelper {

	/**
	 * 关键字.<br/>
	 */
	public static final Map<String, String> KEYWORD_MAP = new HashMap<String, String>();
	static {
		// The checks here read only the keys, matching whole lowercased words; the values stay
		// empty.
		synchronized (HmeSQLHelper.class) {
			KEYWORD_MAP.put("update", "");
			KEYWORD_MAP.put("drop", "");
			KEYWORD_MAP.put("create", "");
			KEYWORD_MAP.put("insert", "");
			KEYWORD_MAP.put("select", "");
			KEYWORD_MAP.put("delete", "");
			
			KEYWORD_MAP.put("left", "");
			KEYWORD_MAP.put("right", "");
			KEYWORD_MAP.put("join", "");
			KEYWORD_MAP.put("inner", "");
		}
	}

	/**
	 * [功能] 检测输入的内容是否包含空格、关键字.<br/>
	 * 
	 * @param str
	 * @return
	 */
	public static boolean checkSimple(String str) {
		if (HmeStringHelper.isEmpty(str)) {
			return true;
		}
		
		String v = str.toLowerCase();
		// Exact match only: "SELECT" or "a b" throw, while "selectx" or "name" pass; null or empty
		// input already returned true.
		if (v.indexOf(" ") > -1 || KEYWORD_MAP.containsKey(v)) {
			throw new BusinessException("检查到SQL注入，禁止此操作！");
		}
		return true;
	}

	/**
	 * [功能] 检测SQL语句是否含有非法的字符串(如update、drop、create等操作).<br/>
	 * 
	 * @param v
	 */
	public static boolean verifySQLString(String v) {
		v = v.toLowerCase();
		// A keyword counts only when followed by a space, so "updated_at" passes but "drop table"
		// throws; a null v throws NullPointerException.
		if (v.indexOf("update ") > -1 || v.indexOf("drop ") > -1 || v.indexOf("create ") > -1 || v.indexOf("insert ") > -1 || v.indexOf("truncate ") > -1 || v.indexOf("delete ") > -1) {
			throw new BusinessException("检查到SQL注入，禁止此操作！");
		}
		return true;
	}

	/**
	 * [功能] 生成分页SQL查询参数.<br/>
	 * 
	 * @param query 查询内容
	 * @param order 排序列
	 * @param type  正/倒序,如asc
	 * @param columns 要查询的字段列表
	 * @return
	 */
	public static SqlQuery makePageSqlQuery(String query, String order, String type, String... columns) {
		SqlQuery sqlQuery = SqlQuery.create();
		if (HmeStringHelper.hasValue(order)) {
			// type is compared case-insensitively with DESC; any other value, including null,
			// sorts ascending.
			if (OrderByType.DESC.toString().equalsIgnoreCase(type)) {
				sqlQuery.addOrder(order, OrderByType.DESC);
			} else {
				sqlQuery.addOrder(order, OrderByType.ASC);
			}
		}
		// Each column gets a LIKE condition on the same query text; with a blank query or no
		// columns, only the ordering is set.
		if (HmeStringHelper.hasValue(query) && columns != null && columns.length > 0) {
			for (String c : columns) {
				sqlQuery.addCondition(c, query, SqlConditionType.LIKE);
			}
		}
		return sqlQuery;
	}

}

/*
 * Shared helpers for the SQL providers: they pull the table, SqlQuery and SqlCondition arguments
 * out of the MyBatis parameter map and render WHERE and ORDER BY fragments. Each condition becomes
 * one " AND ..." term whose placeholders are #{...} paths into that same parameter map. The path
 * stored in a condition's query_prefix must therefore match the name its argument was passed
 * under. Unset prefixes are written into the condition objects themselves, so a reused condition
 * keeps the first prefix it was given.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.helper.lang.HmeCollectionHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.jdbc.entity.JdbcTable;
import cn.ixvatia.framework.jdbc.entity.OrderBy;
import cn.ixvatia.framework.jdbc.entity.SqlCondition;
import cn.ixvatia.framework.jdbc.entity.SqlConditionType;
import cn.ixvatia.framework.jdbc.entity.SqlQuery;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HmeProviderHelper {
	
	/**
	 * 根据 SqlQuery 生成 where 子句
	 * @param query
	 */
	public static String makeConditionsSql(SqlQuery query) {
		if (HmeCollectionHelper.isEmpty(query.getSqlConditions())) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (SqlCondition condition : query.getSqlConditions()) {
			if (HmeStringHelper.isEmpty(condition.getQuery_prefix())) {
				// Example: the third condition of a query passed as an array gets
				// sql_query[0].sqlConditions[2].column_value, and if the query was passed alone it
				// gets sql_query.sqlConditions[2].column_value. The flag is set by getSqlQuery.
				condition.setQuery_prefix("sql_query" + (query.isFun_param_array() ? "[0]" : "") + ".sqlConditions[" + i + "].column_value");
			}
			sb.append(makeSql(condition, i));
			i++;
		}
		return sb.toString();
	}
	
	/**
	 * 生成 where 子句
	 * @param sqlConditions
	 */
	public static String makeConditionsSql(List<SqlCondition> sqlConditions) {
		if (HmeCollectionHelper.isEmpty(sqlConditions)) {
			return "";
		}
		// The list is copied into an array so list and array inputs share one rendering path and
		// the same prefix numbering.
		return makeConditionsSql(sqlConditions.toArray(new SqlCondition[] {}));
	}
	
	/**
	 * 生成 where 子句
	 * @param sqlConditions
	 */
	public static String makeConditionsSql(SqlCondition[] sqlConditions) {
		if (HmeCollectionHelper.isEmpty(sqlConditions)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (SqlCondition condition : sqlConditions) {
			if (HmeStringHelper.isEmpty(condition.getQuery_prefix())) {
				// The index follows the element's position. For example, the second condition gets
				// sql_condition[1].column_value, which refers to the sql_condition entry that
				// getSqlCondition reads.
				condition.setQuery_prefix("sql_condition[" + i + "].column_value");
			}
			sb.append(makeSql(condition, i));
			i++;
		}
		return sb.toString();
	}

	/**
	 * 从 param 中，获取 JdbcTable，
	 * <br/> 1.param 含 java_class，则从 java_class 获取
	 * <br/> 2.否则从 HmeMapperMethodInterceptor 的上下文得到 JdbcTable
	 * @param param
	 */
	public static JdbcTable getJdbcTable(Map<String, Object> param) {
		
		// An explicit java_class entry takes precedence over the interceptor context, and a null
		// param map also falls through to the context lookup.
		if(param != null && param.containsKey("java_class")) {
			return HmeProviderFactory.getInstance().getTable((Class<?>) param.get("java_class"));
		} else {
			return HmeProviderFactory.getInstance().getTable();
		}
	}

	/**
	 * 从 param 中 获取 SqlQuery
	 * @param param
	 */
	public static SqlQuery getSqlQuery(Map<String, Object> param) {
		SqlQuery query = null;
		
		/* 获取 查询对象 */
		if(param.get("sql_query") != null && param.get("sql_query").getClass().isArray()) {
			SqlQuery[] querys = (SqlQuery[]) param.get("sql_query");
			if(!HmeCollectionHelper.isEmpty(querys)) {
				query = querys[0];
				query.setFun_param_array(true);
			}
		} else {
			query = (SqlQuery) param.get("sql_query");
			if(query != null) {
				query.setFun_param_array(false);
			}
		}
		if(query != null) {
			// fun_param marks a query obtained from the parameter map. When no query is present,
			// the method returns null.
			query.setFun_param(true);
		}
		return query;
	}

	/**
	 * 从 param 中 获取 List<SqlCondition>
	 * @param param
	 */
	public static List<SqlCondition> getSqlCondition(Map<String, Object> param) {
		
		// The result is never null; it is empty when sql_condition is absent, null or an empty
		// array. An array is copied element by element in order.
		List<SqlCondition> conditions = new ArrayList<>();
		/* 获取 查询对象 */
		if(param.get("sql_condition") != null && param.get("sql_condition").getClass().isArray()) {
			SqlCondition[] sqlConditions = (SqlCondition[]) param.get("sql_condition");
			if(HmeCollectionHelper.isEmpty(sqlConditions)) {
				return conditions;
			}
			for(SqlCondition c : sqlConditions) {
				conditions.add(c);
			}
		} else {
			SqlCondition sqlCondition = (SqlCondition) param.get("sql_condition");
			if(sqlCondition != null) {
				conditions.add(sqlCondition);
			}
		}
		return conditions;
	}

	public static String makeOrderSql(OrderBy ... orderBy) {
		if(HmeCollectionHelper.isEmpty(orderBy)) {
			return "";
		}
		// The varargs are copied into a list so both overloads share the same filtering and
		// joining.
		List<OrderBy> list = new ArrayList<OrderBy>(1);
		for(OrderBy o:orderBy) {
			list.add(o);
		}
		return makeOrderSql(list);
	}
	
	public static String makeOrderSql(List<OrderBy> orderByList) {
		if(HmeCollectionHelper.isEmpty(orderByList)) {
			return "";
		}
		
		List<String> orderByStringList = new ArrayList<String>(10);
		for(OrderBy orderBy:orderByList) {
			// Entries without a column name are dropped, and if none remain, no ORDER BY clause is
			// emitted at all.
			if(HmeStringHelper.isEmpty(orderBy.getColumn_name())) {
				continue;
			}
			orderByStringList.add(orderBy.toString());
		}
		if(HmeCollectionHelper.isEmpty(orderByStringList)) {
			return "";
		}
		
		// Each remaining entry contributes its OrderBy.toString text, and these are joined with
		// commas after " ORDER BY ".
		return " ORDER BY " + HmeCollectionHelper.join(orderByStringList, ",");
	}
	
	/**
	 * 生成 where 语句
	 * @param condition
	 * @param index
	 */
	private static String makeSql(SqlCondition condition, int index) {
		StringBuilder sql = new StringBuilder();
		// Every case starts with " AND " so terms chain after the providers' WHERE 1=1. An
		// operator without a case renders nothing.
		switch (condition.getOperator()) {
			case EQUALS:
				sql.append(" AND ").append(condition.getColumn_name()).append(" = #{").append(condition.getQuery_prefix()).append("}");
				break;
			case NOT_EQUALS:
				sql.append(" AND ").append(condition.getColumn_name()).append(" != #{").append(condition.getQuery_prefix()).append("}");
				break;
			case LIKE:
				// LIKE is rendered as INSTR(column, value) > 0, a plain substring test, so the
				// bound value needs no wildcard characters.
				sql.append(" AND ").append("INSTR(").append(condition.getColumn_name()).append(", #{").append(condition.getQuery_prefix()).append("}) > 0");
				break;
			case GT:
				sql.append(" AND ").append(condition.getColumn_name()).append(" > #{").append(condition.getQuery_prefix()).append("}");
				break;
			case GTE:
				sql.append(" AND ").append(condition.getColumn_name()).append(" >= #{").append(condition.getQuery_prefix()).append("}");
				break;
			case LT:
				sql.append(" AND ").append(condition.getColumn_name()).append(" < #{").append(condition.getQuery_prefix()).append("}");
				break;
			case LTE:
				sql.append(" AND ").append(condition.getColumn_name()).append(" <= #{").append(condition.getQuery_prefix()).append("}");
				break;
			case PREFIX:
				// PREFIX appends the % wildcard after the bound value with CONCAT, so the caller
				// passes only the bare leading text.
				sql.append(" AND ").append(condition.getColumn_name()).append(" LIKE CONCAT(#{").append(condition.getQuery_prefix()).append("}").append(", '%')");
				break;
			case SUFFIX:
				// SUFFIX puts the % wildcard before the bound value, matching values that end with
				// the given text.
				sql.append(" AND ").append(condition.getColumn_name()).append(" LIKE CONCAT('%', #{").append(condition.getQuery_prefix()).append("})");
				break;
			case IS_NULL:
				// The null and empty-string tests bind no value, so query_prefix is not used for
				// them.
				sql.append(" AND ").append(condition.getColumn_name()).append(" IS NULL");
				break;
			case IS_NOT_NULL:
				sql.append(" AND ").append(condition.getColumn_name()).append(" IS NOT NULL");
				break;
			case EMPTY_STRING:
				sql.append(" AND ").append(condition.getColumn_name()).append(" = ''");
				break;
			case NOT_EMPTY_STRING:
				sql.append(" AND ").append(condition.getColumn_name()).append(" != ''");
				break;
			case IN:
			case NOT_IN:
				sql.append(" AND ").append(condition.getColumn_name()).append(condition.getOperator() == SqlConditionType.IN ? " IN (" : " NOT IN (");
				// One placeholder is written per array element. For example, a three-element value
				// with prefix p gives IN (#{p[0]}, #{p[1]}, #{p[2]}). column_value must be an
				// array, otherwise Array.getLength throws, and an empty array produces IN ().
				for (int k = 0; k < Array.getLength(condition.getColumn_value()); k++) {
					sql.append(k == 0 ? "#{" : ", #{").append(condition.getQuery_prefix()).append("[").append(k).append("]}");
				}
				sql.append(")");
				break;
			default:
				break;
		}
		return sql.toString();
	}
}

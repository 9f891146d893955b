/*
 * Builds a query through chained calls: a comma-separated column list, an ordered list of
 * SqlCondition objects, an ordered list of OrderBy entries, an optional raw SQL string and two
 * boolean flags. Every builder method appends to these and returns the same instance, so one query
 * is built in place; no SQL is rendered here, and callers read the parts through the getters.
 * Value-taking methods come in pairs: the two-argument form always adds, while the predicate form
 * adds only when the predicate accepts the value.
 */
package cn.ixvatia.framework.jdbc.entity;

import cn.ixvatia.framework.helper.lang.HmeCollectionHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * sql查询条件
 */
public class SqlQuery {
	/**
	 * Both lists are created once in the constructor and handed out directly by the getters, so
	 * changes made through a getter change this query; entries keep insertion order.
	 */
	private final List<SqlCondition> sqlConditions;
	private final List<OrderBy> orderBys;
	private String sql = null;
	/**
	 * Starts true, while fun_param starts false; this class only stores and returns both flags.
	 */
	private boolean fun_param_array = true;
	private String query_columns;
	private boolean fun_param = false;

	public boolean isFun_param() {
		return fun_param;
	}

	public boolean isFun_param_array() {
		return fun_param_array;
	}

	public void setFun_param_array(boolean fun_param_array) {
		this.fun_param_array = fun_param_array;
	}

	public void setFun_param(boolean fun_param) {
		this.fun_param = fun_param;
	}

	public void setQuery_columns(String query_columns) {
		this.query_columns = query_columns;
	}

	public List<SqlCondition> getSqlConditions() {
		return sqlConditions;
	}

	public String getSql() {
		return sql;
	}

	public String getQuery_columns() {
		return query_columns;
	}

	public List<OrderBy> getOrderBys() {
		return orderBys;
	}

	private SqlQuery() {
		this.sqlConditions = new ArrayList<>();
		this.orderBys = new ArrayList<>();
	}

	public static SqlQuery create() {
		return new SqlQuery();
	}

	public static SqlQuery create(String column_name) {
		SqlQuery query = new SqlQuery();
		query.query_columns = column_name;
		return query;
	}

	/**
	 * Names are joined with a bare comma, e.g. [id, name] becomes "id,name".
	 */
	public static SqlQuery create(List<String> array) {
		SqlQuery query = new SqlQuery();
		query.query_columns = HmeCollectionHelper.join(array, ",");
		return query;
	}

	public static SqlQuery create(String[] array) {
		SqlQuery query = new SqlQuery();
		query.query_columns = HmeCollectionHelper.join(array, ",");
		return query;
	}

	public SqlQuery addQuery(String column_name) {
		// When HmeStringHelper reports the current list empty, the name replaces it; otherwise it
		// is appended after a comma, so addQuery("id") then addQuery("name") gives "id,name".
		if (HmeStringHelper.isEmpty(query_columns)) {
			query_columns = column_name;
		} else {
			query_columns = query_columns + "," + column_name;
		}
		return this;
	}

	public SqlQuery addQuery(String[] column_names) {
		for (String column : column_names) {
			this.addQuery(column);
		}
		return this;
	}

	public SqlQuery addQuery(List<String> column_names) {
		for (String column : column_names) {
			this.addQuery(column);
		}
		return this;
	}

	public SqlQuery emptyString(String column_name) {
		// The condition carries a null value, and the operator alone describes the test.
		sqlConditions.add(SqlCondition.of(column_name, null, SqlConditionType.EMPTY_STRING));
		return this;
	}

	public SqlQuery notEmptyString(String column_name) {
		sqlConditions.add(SqlCondition.of(column_name, null, SqlConditionType.NOT_EMPTY_STRING));
		return this;
	}

	public SqlQuery eq(String column_name, Object value) {
		// The always-true predicate makes this add unconditionally, even for a null value.
		return this.eq(column_name, value, (t) -> true);
	}

	public <T> SqlQuery eq(String column_name, T value, Predicate<T> predicate) {
		// The predicate sees the raw value, e.g. eq("name", name, s -> s != null) adds nothing
		// when name is null.
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value));
		}
		return this;
	}

	public SqlQuery notEq(String column_name, Object value) {
		return this.notEq(column_name, value, (t) -> true);
	}

	public <T> SqlQuery notEq(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, SqlConditionType.NOT_EQUALS));
		}
		return this;
	}

	public SqlQuery prefix(String column_name, Object value) {
		return this.prefix(column_name, value, (t) -> true);
	}

	public <T> SqlQuery prefix(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, SqlConditionType.PREFIX));
		}
		return this;
	}

	public SqlQuery suffix(String column_name, Object value) {
		return this.suffix(column_name, value, (t) -> true);
	}

	public <T> SqlQuery suffix(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, SqlConditionType.SUFFIX));
		}
		return this;
	}

	public SqlQuery like(String column_name, Object value) {
		return this.like(column_name, value, (t) -> true);
	}

	public <T> SqlQuery like(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, SqlConditionType.LIKE));
		}
		return this;
	}

	public SqlQuery in(String column_name, Object value) {
		return this.in(column_name, value, (t) -> true);
	}

	public <T> SqlQuery in(String column_name, T value, Predicate<T> predicate) {
		return inQuery(column_name, value, false, predicate);
	}

	public SqlQuery notIn(String column_name, Object value) {
		return this.notIn(column_name, value, (t) -> true);
	}

	public <T> SqlQuery notIn(String column_name, T value, Predicate<T> predicate) {
		return inQuery(column_name, value, true, predicate);
	}

	private <T> SqlQuery inQuery(String column_name, T value, boolean notIn, Predicate<T> predicate) {
		// A null value returns before the predicate runs, so in and notIn never add a condition
		// for null, unlike eq and the other comparisons.
		if (Objects.isNull(value)) {
			return this;
		}
		if (predicate.test(value)) {
			SqlConditionType queryType = notIn ? SqlConditionType.NOT_IN : SqlConditionType.IN;
			// Every branch stores an array: collections are copied to Object[], object arrays and
			// the listed primitive arrays are stored as given, and anything else becomes a
			// String[].
			if (value instanceof Collection) {
				sqlConditions.add(SqlCondition.of(column_name, ((Collection<?>) value).toArray(), queryType));
			} else if (value instanceof Object[]) {
				sqlConditions.add(SqlCondition.of(column_name, value, queryType));
			} else if (value instanceof byte[] || value instanceof int[] || value instanceof long[] || value instanceof float[] || value instanceof double[]) {
				sqlConditions.add(SqlCondition.of(column_name, value, queryType));
			} else {
				//其它值按逗号拆分
				String[] arr = value.toString().split(",");
				sqlConditions.add(SqlCondition.of(column_name, arr, queryType));
			}
		}
		return this;
	}

	public SqlQuery gt(String column_name, Object value) {
		return this.gt(column_name, value, (t) -> true);
	}

	public <T> SqlQuery gt(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, SqlConditionType.GT));
		}
		return this;
	}

	public SqlQuery gte(String column_name, Object value) {
		return this.gte(column_name, value, (t) -> true);
	}

	public <T> SqlQuery gte(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, SqlConditionType.GTE));
		}
		return this;
	}

	public SqlQuery lt(String column_name, Object value) {
		return this.lt(column_name, value, (t) -> true);
	}

	public <T> SqlQuery lt(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, SqlConditionType.LT));
		}
		return this;
	}

	public SqlQuery lte(String column_name, Object value) {
		return this.lte(column_name, value, (t) -> true);
	}

	public <T> SqlQuery lte(String column_name, T value, Predicate<T> predicate) {
		if (predicate.test(value)) {
			sqlConditions.add(SqlCondition.of(column_name, value, SqlConditionType.LTE));
		}
		return this;
	}

	public SqlQuery isNull(String column_name) {
		// Null and not-null tests store a null value because the operator needs no operand.
		sqlConditions.add(SqlCondition.of(column_name, null, SqlConditionType.IS_NULL));
		return this;
	}

	public SqlQuery isNotNull(String column_name) {
		sqlConditions.add(SqlCondition.of(column_name, null, SqlConditionType.IS_NOT_NULL));
		return this;
	}

	public SqlQuery sql(String sql) {
		// The raw string is stored as given and does not clear the conditions or columns, which
		// stay alongside it.
		this.sql = sql;
		return this;
	}

	public SqlQuery add(SqlCondition sqlCondition) {
		sqlConditions.add(sqlCondition);
		return this;
	}

	public SqlQuery add(OrderBy order) {
		orderBys.add(order);
		return this;
	}

	public SqlQuery addCondition(String column_name,Object column_value){
		// Unlike eq, the addCondition forms take no predicate and always append.
		sqlConditions.add(SqlCondition.of(column_name, column_value));
		return this;
	}

	public SqlQuery addCondition(String column_name,Object column_value,SqlConditionType operator){
		sqlConditions.add(SqlCondition.of(column_name, column_value, operator));
		return this;
	}

	/**
	 * This form stores query_prefix with the condition; the forms without it leave the prefix
	 * null.
	 */
	public SqlQuery addCondition(String column_name,Object column_value,String query_prefix){
		sqlConditions.add(SqlCondition.of(column_name, column_value, query_prefix,SqlConditionType.EQUALS));
		return this;
	}

	public SqlQuery addCondition(String column_name,Object column_value,String query_prefix,SqlConditionType operator){
		sqlConditions.add(SqlCondition.of(column_name, column_value, query_prefix,operator));
		return this;
	}

	/**
	 * Defaults to ascending; entries keep the order in which they were added.
	 */
	public SqlQuery addOrder(String column_name){
		add(OrderBy.of(column_name));
		return this;
	}

	public SqlQuery addOrder(String column_name,OrderByType type){
		add(OrderBy.of(column_name,type));
		return this;
	}
}

/*
 * Pairs a column name with an ascending or descending direction for ordering query results. The
 * private constructor makes the static of factories the only way to build one, and toString
 * renders the pair as the column name, a space and the direction.
 */
package cn.ixvatia.framework.jdbc.entity;

//排序结构体
public class OrderBy {
	private String column_name;
	private OrderByType order_type = OrderByType.ASC;

	private OrderBy() {
	}

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public OrderByType getOrder_type() {
		return order_type;
	}

	public void setOrder_type(OrderByType order_type) {
		this.order_type = order_type;
	}

	/**
	 * 构造一个升序排序
	 *
	 * @param column_name - 字段名
	 * @return - order
	 */
	public static OrderBy of(String column_name) {
		return of(column_name, OrderByType.ASC);
	}

	/**
	 * 构造一个排序
	 *
	 * @param column_name - 字段名
	 * @param order_type  - 排序类型
	 * @return - order
	 */
	public static OrderBy of(String column_name,OrderByType order_type) {
		OrderBy sort = new OrderBy();
		sort.setColumn_name(column_name);
		sort.setOrder_type(order_type);
		return sort;
	}

	/**
	 * Any text other than DESC in any letter case, including null, falls back to ascending, e.g.
	 * "desc" gives DESC and "down" gives ASC.
	 */
	public static OrderBy of(String column_name,String order_type) {
		if(OrderByType.DESC.toString().equalsIgnoreCase(order_type)){
			return of(column_name,OrderByType.DESC);
		}
		return of(column_name,OrderByType.ASC);
	}

	@Override
	public String toString() {
		return column_name + " " + order_type.toString();
	}
}

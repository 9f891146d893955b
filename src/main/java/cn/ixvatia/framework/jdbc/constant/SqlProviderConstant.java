/*
 * Shared string constants for the JDBC layer: parameter keys for SQL provider methods,
 * space-padded AND/OR joiners, and the name of the default data source group.
 */
package cn.ixvatia.framework.jdbc.constant;

public class SqlProviderConstant {
    public static final String PARAM_JAVA_CLASS = "java_class";
    public static final String PARAM_RETURN_CLASS = "return_class";
    public static final String PARAM_PRIMARY_KEY = "primary_key";
    public static final String PARAM_COLUMN_NAME = "column_name";
    public static final String PARAM_COLUMN_VALUE = "column_value";
    public static final String PARAM_SQL_QUERY = "sql_query";
    public static final String PARAM_SQL_CONDITION = "sql_condition";
    public static final String PARAM_ORDER_BY = "order_by";
    public static final String PARAM_SQL_STRING = "sql_string";
    public static final String PARAM_PAGE_GROUP = "page_group";
    public static final String PARAM_PAGE_START = "page_start";
    public static final String PARAM_PAGE_LIMIT = "page_limit";
    public static final String PARAM_PAGE_ORDER = "page_order";
    public static final String PARAM_PAGE_TYPE = "page_type";
    public static final String PARAM_PAGE_QUERY = "page_query";
    public static final String PARAM_OBJECT_ENTITY = "object_entity";
    /**
     * The surrounding spaces let these joiners sit directly between two condition strings without
     * any extra separator.
     */
    public static final String SQL_AND = " AND ";
    public static final String SQL_OR = " OR ";
    /**
     * Group name given to configuration keys without a dot prefix in InitJdbcConfig; the entity
     * stored under this group becomes the primary data source.
     */
    public static final String PARAM_DATASOUCE_NAME = "HmeDatabase";
}

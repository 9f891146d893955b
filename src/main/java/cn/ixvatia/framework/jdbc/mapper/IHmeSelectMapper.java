package cn.ixvatia.framework.jdbc.mapper;

import cn.ixvatia.framework.jdbc.entity.OrderBy;
import cn.ixvatia.framework.jdbc.entity.Pageable;
import cn.ixvatia.framework.jdbc.entity.SqlCondition;
import cn.ixvatia.framework.jdbc.entity.SqlQuery;
import cn.ixvatia.framework.jdbc.provider.HmeSelectSqlProvider;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;

public interface IHmeSelectMapper<Table> {

    /**
     * 按某个主键查找
     *
     * @param primary_key
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "find")
    Table find(@Param("primary_key") Object primary_key);

    /**
     * 按某个主键查找
     *
     * @param java_class
     * @param primary_key
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "find")
    <T> T findOther(
            @Param("java_class") Class<T> java_class,
            @Param("primary_key") Object primary_key);

    /**
     * 按sql_query查询条件
     *
     * @param sql_query
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "findByQuery")
    Table findByQuery(@Param("sql_query") SqlQuery sql_query);

    /**
     * 按sql_query查询条件
     *
     * @param java_class
     * @param sql_query
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "findByQuery")
    <T> T findByOtherQuery(
            @Param("java_class") Class<T> java_class,
            @Param("sql_query") SqlQuery sql_query);

    /**
     * 按某个字段查询
     *
     * @param column_name
     * @param column_value
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "findByColumn")
    Table findByColumn(
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value);

    /**
     * 按某个字段查询
     *
     * @param java_class
     * @param column_name
     * @param column_value
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "findByColumn")
    <T> T findOtherByColumn(
            @Param("java_class") Class<T> java_class,
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value);

    /**
     * 查询所有数据
     *
     * @param order_by
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "all")
    List<Table> all(@Param("order_by") String... order_by);

    /**
     * 查询所有数据
     *
     * @param java_class
     * @param order_by
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "all")
    <T> List<T> allOther(
            @Param("java_class") Class<T> java_class,
            @Param("order_by") String... order_by);

    /**
     * 查询所有数据
     *
     * @param order_by
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "allByOrder")
    List<Table> allByOrder(@Param("order_by") OrderBy... order_by);

    /**
     * 查询所有数据
     *
     * @param java_class
     * @param order_by
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "allByOrder")
    <T> List<T> allOtherByOrder(
            @Param("java_class") Class<T> java_class,
            @Param("order_by") OrderBy... order_by);

    /**
     * 按某个字段分组查询
     *
     * @param column_name
     * @param sql_query
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "group")
    List<Table> group(
            @Param("column_name") String[] column_name,
            @Param("sql_query") SqlQuery... sql_query);

    /**
     * 按某个字段分组查询
     *
     * @param java_class
     * @param column_name
     * @param sql_query
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "group")
    <T> List<T> groupOther(
            @Param("java_class") Class<T> java_class,
            @Param("column_name") String[] column_name,
            @Param("sql_query") SqlQuery... sql_query);

    /**
     * 按某个字段查找
     *
     * @param column_name
     * @param column_value
     * @param order_by
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "listByColumn")
    List<Table> listByColumn(
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value,
            @Param("order_by") String... order_by);

    /**
     * 按某个字段查找
     *
     * @param java_class
     * @param column_name
     * @param column_value
     * @param order_by
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "listByColumn")
    <T> List<T> listOtherByColumn(
            @Param("java_class") Class<T> java_class,
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value,
            @Param("order_by") String... order_by);

    /**
     * 按某个字段查找
     *
     * @param column_name
     * @param column_value
     * @param order_by
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "listByColumnWithOrder")
    List<Table> listByColumnWithOrder(
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value,
            @Param("order_by") OrderBy... order_by);

    /**
     * 按某个字段查找
     *
     * @param java_class
     * @param column_name
     * @param column_value
     * @param order_by
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "listByColumnWithOrder")
    <T> List<T> listOtherByColumnWithOrder(
            @Param("java_class") Class<T> java_class,
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value,
            @Param("order_by") OrderBy... order_by);

    /**
     * 自定义SQL查询
     *
     * @param sql_string
     * @param column_value
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "listBySql")
    List<Table> listBySql(
            @Param("sql_string") String sql_string,
            @Param("column_value") Object... column_value);

    /**
     * 自定义SQL查询
     *
     * @param java_class
     * @param sql_string
     * @param column_value
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "listBySql")
    <T> List<T> listOtherBySql(@Param("java_class") Class<T> java_class, @Param("sql_string") String sql_string, @Param("column_value") Object... column_value);


    /**
     * 自定义SQL查询
     *
     * @param sql_string
     * @param column_value
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "listBySql")
    List<Map<String, Object>> mapBySql(@Param("sql_string") String sql_string, @Param("column_value") Object... column_value);

    /**
     * 自定义SQL查询
     *
     * @param sql_string
     * @param column_value
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "listBySql")
    Table findBySql(@Param("sql_string") String sql_string, @Param("column_value") Object... column_value);

    /**
     * 自定义SQL查询
     *
     * @param java_class
     * @param sql_string
     * @param column_value
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "listBySql")
    <T> T findOtherBySql(@Param("java_class") Class<T> java_class, @Param("sql_string") String sql_string, @Param("column_value") Object... column_value);

    /**
     * 字段去重
     *
     * @param column_name
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "distinct")
    <T> List<T> distinct(@Param("column_name") String column_name,
                         @Param("return_class") Class<T> returnClass,
                         @Param("sql_condition") SqlCondition... sql_condition);


    /**
     * 字段去重 按条件查询
     *
     * @param column_name
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "distinctAndDesc")
    <T> List<T> distinctAndDesc(@Param("column_name") String column_name,
                                 @Param("return_class") Class<T> returnClass,
                                 @Param("sql_condition") SqlCondition... sql_condition);

    /**
     * 字段数量统计
     *
     * @param sql_condition
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "count")
    Integer count(@Param("sql_condition") SqlCondition... sql_condition);

    /**
     * No bind values go with sql_string, so the text must be the whole statement as it is to run.
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "countBySql")
    Integer countBySql(@Param("sql_string") String sql_string);



    /**
     * 字段数量统计
     *
     * @param java_class
     * @param sql_condition
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "count")
    <T> Integer countOther(@Param("java_class") Class<T> java_class, @Param("sql_condition") SqlCondition... sql_condition);

    /**
     * 按sql_query查询条件
     *
     * @param sql_query
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "list")
    List<Table> list(@Param("sql_query") SqlQuery sql_query);

    /**
     * 按sql_query查询条件
     *
     * @param java_class
     * @param sql_query
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "list")
    <T> List<T> listOther(@Param("java_class") Class<T> java_class, @Param("sql_query") SqlQuery sql_query);

    /**
     * 字段最大值统计
     *
     * @param column_name
     * @param sql_condition
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "max")
    <T> T max(@Param("return_class") Class<T> returnClass,
              @Param("column_name") String column_name,
              @Param("sql_condition") SqlCondition... sql_condition);

    /**
     * 字段最大值统计
     *
     * @param java_class
     * @param return_class
     * @param column_name
     * @param sql_condition
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "max")
    <K> K maxOther(@Param("java_class") Class<?> java_class,
                   @Param("return_class") Class<K> return_class,
                   @Param("column_name") String column_name,
                   @Param("sql_condition") SqlCondition... sql_condition);

    /**
     * 字段最小值统计
     *
     * @param column_name
     * @param sql_condition
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "min")
    <K> K min(@Param("return_class") Class<K> return_class,
              @Param("column_name") String column_name,
              @Param("sql_condition") SqlCondition... sql_condition);

    /**
     * 字段最小值统计
     *
     * @param java_class
     * @param return_class
     * @param column_name
     * @param sql_condition
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "min")
    <K> K minOther(@Param("java_class") Class<?> java_class,
                      @Param("return_class") Class<K> return_class,
                      @Param("column_name") String column_name,
                      @Param("sql_condition") SqlCondition... sql_condition);

    /**
     * 分页查询
     *
     * @param page_group
     * @param page_start
     * @param page_limit
     * @param sql_query
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "page")
    Pageable page(@Param("page_group") Integer page_group,
                  @Param("page_start") Integer page_start,
                  @Param("page_limit") Integer page_limit,
                  @Param("sql_query") SqlQuery... sql_query);

    /**
     * 分页查询
     *
     * @param java_class
     * @param page_group
     * @param page_start
     * @param page_limit
     * @param sql_query
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "page")
    Pageable pageOther(@Param("java_class") Class<?> java_class,
                  @Param("page_group") Integer page_group,
                  @Param("page_start") Integer page_start,
                  @Param("page_limit") Integer page_limit,
                  @Param("sql_query") SqlQuery... sql_query);

    /**
     * 分页查询
     *
     * @param page_group
     * @param page_start
     * @param page_limit
     * @param sql_string
     * @return
     */
    @SelectProvider(type = HmeSelectSqlProvider.class, method = "pageBySql")
    Pageable pageBySql(@Param("page_group") Integer page_group,
                       @Param("page_start") Integer page_start,
                       @Param("page_limit") Integer page_limit,
                       @Param("sql_string") String sql_string);
}

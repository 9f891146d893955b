/*
 * Declares the write operations of the generic mapper: inserting an entity, updating it by primary
 * key or by conditions, running a caller-supplied SQL string, and changing or adding to single
 * columns. Each method's @InsertProvider or @UpdateProvider names a method of
 * HmeUpdateSqlProvider, which MyBatis calls to build the statement text at call time. Arguments
 * reach the provider through MyBatis's parameter map under the @Param names, so those names must
 * match what the provider reads. Every "Other" method shares its provider method with its plain
 * counterpart and only adds a java_class argument. Results are the Integer row counts MyBatis
 * reports.
 */
package cn.ixvatia.framework.jdbc.mapper;

import cn.ixvatia.framework.jdbc.entity.SqlCondition;
import cn.ixvatia.framework.jdbc.provider.HmeUpdateSqlProvider;

import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * insert, update, updateByConditions and updateBySql take Object rather than Table, so the
 * compiler does not check that the entity matches the mapper's Table type. The key "column_name"
 * carries different types depending on the method. It holds a String for updateColumn and
 * addValue, a single SqlCondition for updateCondition, and a SqlCondition array for
 * updateConditions. Each of these uses its own provider method, which must expect that type.
 * updateColumn and addValue have the same parameter shape but name different provider methods.
 * Varargs conditions are bound as arrays, which are empty when a caller passes none. In
 * updateBySql, several objects can be passed under the one key "object_entity".
 */
public interface IHmeUpdateMapper<Table>{

    /**
     * 插入数据
     *
     * @param object_entity
     * @return
     */
    @InsertProvider(type = HmeUpdateSqlProvider.class, method = "insert")
    Integer insert(@Param("object_entity") Object object_entity);

    /**
     * 根据主键更新数据
     *
     * @param object_entity
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "update")
    Integer update(@Param("object_entity") Object object_entity);


    /**
     * 根据条件更新实体
     *
     * @param object_entity
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "updateByConditions")
    Integer updateByConditions(@Param("object_entity") Object object_entity,
                               @Param("sql_condition") SqlCondition... sql_condition);

    /**
     * 更新数据，自定义sql
     *
     * @param sql_string
     * @param object_entity
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "updateBySql")
    Integer updateBySql(
            @Param("sql_string") String sql_string,
            @Param("object_entity") Object... object_entity);

    /**
     * 修改某个字段
     *
     * @param column_name
     * @param column_value
     * @param sql_condition
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "updateColumn")
    Integer updateColumn(
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value,
            @Param("sql_condition") SqlCondition... sql_condition);


    /**
     * 修改某个字段
     *
     * @param java_class
     * @param column_name
     * @param column_value
     * @param sql_condition
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "updateColumn")
    Integer updateOtherColumn(
            @Param("java_class") Class<?> java_class,
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value,
            @Param("sql_condition") SqlCondition... sql_condition);

    /**
     * 修改某个字段
     *
     * @param column_name
     * @param sql_condition
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "updateCondition")
    Integer updateCondition(
            @Param("column_name") SqlCondition column_name,
            @Param("sql_condition") SqlCondition... sql_condition);


    /**
     * 修改某个字段
     *
     * @param java_class
     * @param column_name
     * @param sql_condition
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "updateCondition")
    Integer updateOtherCondition(
            @Param("java_class") Class<?> java_class,
            @Param("column_name") SqlCondition column_name,
            @Param("sql_condition") SqlCondition... sql_condition);

    /**
     * 修改某个字段
     *
     * @param column_name
     * @param sql_condition
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "updateConditions")
    Integer updateConditions(
            @Param("column_name") SqlCondition[] column_name,
            @Param("sql_condition") SqlCondition... sql_condition);


    /**
     * 修改某个字段
     *
     * @param java_class
     * @param column_name
     * @param sql_condition
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "updateConditions")
    Integer updateOtherConditions(
            @Param("java_class") Class<?> java_class,
            @Param("column_name") SqlCondition[] column_name,
            @Param("sql_condition") SqlCondition... sql_condition);



    /**
     * 修改某个字段，用于累加
     *
     * @param column_name
     * @param column_value
     * @param sql_condition
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "addValue")
    Integer addValue(
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value,
            @Param("sql_condition") SqlCondition... sql_condition);

    /**
     * 修改某个字段，用于累加
     *
     * @param java_class
     * @param column_name
     * @param column_value
     * @param sql_condition
     * @return
     */
    @UpdateProvider(type = HmeUpdateSqlProvider.class, method = "addValue")
    Integer addOtherValue(
            @Param("java_class") Class<?> java_class,
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value,
            @Param("sql_condition") SqlCondition... sql_condition);
}

/*
 * Declares the delete operations of the generic mapper. Each method's @DeleteProvider names a
 * method of HmeDeleteSqlProvider, which MyBatis calls to build the DELETE text when the mapper
 * method runs. The Integer result is the row count MyBatis reports for that statement.
 */
package cn.ixvatia.framework.jdbc.mapper;

import cn.ixvatia.framework.jdbc.entity.SqlCondition;
import cn.ixvatia.framework.jdbc.provider.HmeDeleteSqlProvider;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Param;

public interface IHmeDeleteMapper<Table> {

    /**
     * 删除某表数据
     *
     * @return
     */
    @DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteAll")
    Integer deleteAll();

    /**
     * 删除某表数据
     *
     * @return
     */
    @DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteAll")
    <T> Integer deleteOtherAll(@Param("java_class") Class<T> java_class);

    /**
     * 根据主键删除数据
     *
     * @param primary_key
     * @return
     */
    @DeleteProvider(type = HmeDeleteSqlProvider.class, method = "delete")
    Integer delete(@Param("column_value") Object primary_key);

    /**
     * 根据主键删除数据
     *
     * @param java_class
     * @param primary_key
     * @return
     */
    @DeleteProvider(type = HmeDeleteSqlProvider.class, method = "delete")
    Integer deleteOther(
            @Param("java_class") Class<?> java_class,
            @Param("column_value") Object primary_key);

    /**
     * 根据某个字段删除
     *
     * @param column_name
     * @param column_value
     * @return
     */
    @DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteByColumn")
    Integer deleteByColumn(
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value);


    /**
     * 根据某个字段删除
     *
     * @param java_class
     * @param column_name
     * @param column_value
     * @return
     */
    @DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteByColumn")
    Integer deleteOtherByColumn(
            @Param("java_class") Class<?> java_class,
            @Param("column_name") String column_name,
            @Param("column_value") Object column_value);


    /**
     * 根据条件删除
     * @param sqlCondition
     * @return
     */
    @DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteByCondition")
    Integer deleteByCondition(@Param("sql_condition") SqlCondition... sqlCondition);


    /**
     * 根据条件删除
     * @param java_class
     * @param sqlCondition
     * @return
     */
    @DeleteProvider(type = HmeDeleteSqlProvider.class, method = "deleteByCondition")
    Integer deleteOtherByCondition(@Param("java_class") Class<?> java_class, @Param("sql_condition") SqlCondition... sqlCondition);
}

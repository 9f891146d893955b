/*
 * Holds the mapping between one class and one database table: the table name, the primary key
 * columns and the full list of column descriptions. After setColumns, dealColumns derives from
 * that list a select list, insertable and updatable subsets, and comma-joined strings of the
 * select and insert names, so later SQL building can read them without recomputing. The derived
 * fields reflect only the last dealColumns call, so replacing columns without calling it again
 * leaves them stale.
 */
package cn.ixvatia.framework.jdbc.entity;

import cn.ixvatia.framework.helper.lang.HmeCollectionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库表的描述信息
 * 保存表名、主键以及查询、新增、修改所用的字段
 */
public class JdbcTable {
    //domain对应的类
    private Class<?> class_name;
    //对应的数据库表名
    private String table_name;
    //主键，可以多个主键
    private String[] primary_columns;
    //查询表的全部字段
    private String select_columns;
    //查询表的全部字段,数组
    private List<String> selectColumnsArray;
    //新增
    private List<JdbcColumn> insertColumnsArray;
    private List<String> insertColumnStringArray;
    private String insert_columns;
    //修改
    private List<JdbcColumn> updateColumnsArray;
    //全部字段和描述信息
    private List<JdbcColumn> columns;

    public Class<?> getClass_name() {
        return class_name;
    }

    public void setClass_name(Class<?> class_name) {
        this.class_name = class_name;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public String[] getPrimary_columns() {
        return primary_columns;
    }

    public void setPrimary_columns(String[] primary_columns) {
        this.primary_columns = primary_columns;
    }

    public String getSelect_columns() {
        return select_columns;
    }

    public void setSelect_columns(String select_columns) {
        this.select_columns = select_columns;
    }

    public List<String> getSelectColumnsArray() {
        return selectColumnsArray;
    }

    public void setSelectColumnsArray(List<String> selectColumnsArray) {
        this.selectColumnsArray = selectColumnsArray;
    }

    public List<JdbcColumn> getInsertColumnsArray() {
        return insertColumnsArray;
    }

    public void setInsertColumnsArray(List<JdbcColumn> insertColumnsArray) {
        this.insertColumnsArray = insertColumnsArray;
    }

    public List<String> getInsertColumnStringArray() {
        return insertColumnStringArray;
    }

    public void setInsertColumnStringArray(List<String> insertColumnStringArray) {
        this.insertColumnStringArray = insertColumnStringArray;
    }

    public String getInsert_columns() {
        return insert_columns;
    }

    public void setInsert_columns(String insert_columns) {
        this.insert_columns = insert_columns;
    }

    public List<JdbcColumn> getUpdateColumnsArray() {
        return updateColumnsArray;
    }

    public void setUpdateColumnsArray(List<JdbcColumn> updateColumnsArray) {
        this.updateColumnsArray = updateColumnsArray;
    }

    public List<JdbcColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<JdbcColumn> columns) {
        this.columns = columns;
    }

    /**
     * 一次性加载好所有的需要的值
     * 对于不会进行变化的前置提前处理
     */
    public void dealColumns() {
        // columns must be set before this runs, since it is read without a null check; an empty
        // list returns at once and leaves every derived field as it was, or null if it was never
        // set.
        if (columns.isEmpty()) {
            return;
        }
        // Fresh lists are created on each call, so running it twice does not append duplicates to
        // the earlier results.
        selectColumnsArray = new ArrayList<>();
        insertColumnsArray = new ArrayList<>();
        updateColumnsArray = new ArrayList<>();
        insertColumnStringArray = new ArrayList<>();

        // Every name goes to the select list, while insertable and updatable are tested
        // independently, so one column can land in both subsets, either one or neither; order
        // follows columns.
        for (JdbcColumn column : columns) {
            selectColumnsArray.add(column.getColumn_name());
            if (column.isInsertable()) {
                insertColumnsArray.add(column);
                insertColumnStringArray.add(column.getColumn_name());
            }
            if (column.isUpdatable()) {
                updateColumnsArray.add(column);
            }
            // The joined strings are rebuilt on every pass, so after the loop they cover all
            // names, e.g. id, name, age gives "id, name, age"; insert_columns keeps its previous
            // value if no column is insertable.
            if (!selectColumnsArray.isEmpty()) {
                select_columns = HmeCollectionHelper.join(selectColumnsArray, ", ");
            }
            if (!insertColumnStringArray.isEmpty()) {
                insert_columns = HmeCollectionHelper.join(insertColumnStringArray, ", ");
            }
        }
    }
}

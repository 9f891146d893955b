/*
 * Mutable bean for one column's metadata: its name, the entity property it maps to, the Java and
 * JDBC types, the length and four flags. HmeUpdateInterceptor matches getColumn_name against the
 * primary key ignoring case, then reflects on getField_name, so both must be set and must agree
 * with the entity class.
 */
package cn.ixvatia.framework.jdbc.entity;

import java.sql.JDBCType;

/**
 * 数据库表中一列的描述信息
 */
public class JdbcColumn {
    //列名
    private String column_name;
    //对应的属性名
    private String field_name;
    /**
     * Stays null until set; no default type is assumed.
     */
    private Class<?> java_type;
    private JDBCType jdbc_type;
    /**
     * Stays 0 until set, the same as the length default of HmeColumn.
     */
    private int column_length;
    /**
     * These four defaults match the HmeColumn annotation's defaults, so a column built without
     * explicit flags is nullable, non-unique, insertable and updatable.
     */
    private boolean nullable = true;
    private boolean unique = false;
    private boolean insertable = true;
    private boolean updatable = true;

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public Class<?> getJava_type() {
        return java_type;
    }

    public void setJava_type(Class<?> java_type) {
        this.java_type = java_type;
    }

    public JDBCType getJdbc_type() {
        return jdbc_type;
    }

    public void setJdbc_type(JDBCType jdbc_type) {
        this.jdbc_type = jdbc_type;
    }

    public int getColumn_length() {
        return column_length;
    }

    public void setColumn_length(int column_length) {
        this.column_length = column_length;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public boolean isInsertable() {
        return insertable;
    }

    public void setInsertable(boolean insertable) {
        this.insertable = insertable;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }
}

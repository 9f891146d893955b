/*
 * Lists the recognised database kinds; toString returns each kind's label, which HmeJdbcConfig
 * sets as the MyBatis database id.
 */
package cn.ixvatia.framework.jdbc.core;

public enum HmeDatabaseType {
    SQLServer("SQLServer"),
    Oracle("Oracle"),
    MySql("MySql"),
    SQLite("SQLite"),
    Access("Access"),
    PostgreSQL("PostgreSQL"),
    None("");

    private String value = "";

    HmeDatabaseType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}

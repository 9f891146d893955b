/*
 * Holds one data source's connection and pool settings, filled through setters and then finished
 * by init. init derives the database type from the URL, decrypts the credentials when flagged, and
 * picks the matching SQL generator; HmeJdbcConfig then reads the getters to build the Hikari pool.
 */
package cn.ixvatia.framework.jdbc.core;

import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.helper.secure.HmeSecureHelper;
import cn.ixvatia.framework.jdbc.generator.SqlGeneratorAbstract;

public class HmeJdbcEntity {
    /**
     * When true, init treats the configured user and password as ciphertext and decrypts both with
     * HmeAppParamerter.DatabaseSecureKey.
     */
    private boolean databaseSecure = false;
    /**
     * Set only by init, and only when a database type is known; it stays null for None.
     */
    private SqlGeneratorAbstract sqlGenerator;
    private HmeDatabaseType dataType = HmeDatabaseType.None;
    private String JdbcUrl = "";
    private String JdbcUser = "root";
    private String JdbcPassword = "localhost";
    /**
     * Timeouts in milliseconds as handed to Hikari: 35 s to connect, 5 min idle, 30 s maximum
     * connection lifetime.
     */
    private int JdbcConnectionTimeout = 35000;
    private int JdbcMaxIdletime = 300000;
    private int JdbcMaxLifetime = 30000;
    /**
     * Pool size bounds: 10 idle connections kept at minimum, 500 connections at most in total.
     */
    private int JdbcMinimumIdle = 10;
    private int JdbcMaximumPoolSize = 500;
    private boolean JdbcReadonly = false;

    public HmeJdbcEntity() {

    }

    public String getJdbcUrl() {
        return JdbcUrl;
    }

    public void setJdbcUrl(String jdbcUrl) {
        JdbcUrl = jdbcUrl;
    }

    public String getJdbcUser() {
        return JdbcUser;
    }

    public void setJdbcUser(String jdbcUser) {
        JdbcUser = jdbcUser;
    }

    public String getJdbcPassword() {
        return JdbcPassword;
    }

    public void setJdbcPassword(String jdbcPassword) {
        JdbcPassword = jdbcPassword;
    }

    public int getJdbcConnectionTimeout() {
        return JdbcConnectionTimeout;
    }

    public void setJdbcConnectionTimeout(int jdbcConnectionTimeout) {
        JdbcConnectionTimeout = jdbcConnectionTimeout;
    }

    public int getJdbcMaxIdletime() {
        return JdbcMaxIdletime;
    }

    public void setJdbcMaxIdletime(int jdbcMaxIdletime) {
        JdbcMaxIdletime = jdbcMaxIdletime;
    }

    public int getJdbcMaxLifetime() {
        return JdbcMaxLifetime;
    }

    public void setJdbcMaxLifetime(int jdbcMaxLifetime) {
        JdbcMaxLifetime = jdbcMaxLifetime;
    }

    public int getJdbcMinimumIdle() {
        return JdbcMinimumIdle;
    }

    public void setJdbcMinimumIdle(int jdbcMinimumIdle) {
        JdbcMinimumIdle = jdbcMinimumIdle;
    }

    public int getJdbcMaximumPoolSize() {
        return JdbcMaximumPoolSize;
    }

    public void setJdbcMaximumPoolSize(int jdbcMaximumPoolSize) {
        JdbcMaximumPoolSize = jdbcMaximumPoolSize;
    }

    public boolean isJdbcReadonly() {
        return JdbcReadonly;
    }

    public void setJdbcReadonly(boolean jdbcReadonly) {
        JdbcReadonly = jdbcReadonly;
    }

    public HmeDatabaseType getDataType() {
        return dataType;
    }

    public void setDataType(HmeDatabaseType dataType) {
        this.dataType = dataType;
    }

    public boolean isDatabaseSecure() {
        return databaseSecure;
    }

    public void setDatabaseSecure(boolean databaseSecure) {
        this.databaseSecure = databaseSecure;
    }

    public SqlGeneratorAbstract getSqlGenerator() {
        return sqlGenerator;
    }

    /**
     * Call this once, after the setters: a second call with databaseSecure set would decrypt the
     * already-decrypted credentials again.
     */
    public void init() {
        if (HmeStringHelper.hasValue(getJdbcUrl())) {
            if (getJdbcUrl().indexOf("oracle") > -1) {
                this.dataType = HmeDatabaseType.Oracle;
            } else if (getJdbcUrl().indexOf("mysql") > -1) {
                this.dataType = HmeDatabaseType.MySql;
            } else if (getJdbcUrl().indexOf("sqlite") > -1) {
                this.dataType = HmeDatabaseType.SQLite;
            } else if (getJdbcUrl().indexOf("sqlserver") > -1) {
                this.dataType = HmeDatabaseType.SQLServer;
            } else if (getJdbcUrl().toLowerCase().indexOf("postgresql") > -1) {
                this.dataType = HmeDatabaseType.PostgreSQL;
            } else if (getJdbcUrl().indexOf("AccessDriver") > -1) {
                this.dataType = HmeDatabaseType.Access;
            }
        }
        if (this.databaseSecure) {
            this.setJdbcUser(HmeSecureHelper.des3Decrypt(this.getJdbcUser(), HmeAppParamerter.DatabaseSecureKey));
            this.setJdbcPassword(HmeSecureHelper.des3Decrypt(this.getJdbcPassword(), HmeAppParamerter.DatabaseSecureKey));
        }
        // An empty or unrecognised URL leaves sqlGenerator null unless dataType was set earlier
        // through its setter.
        if (!this.dataType.equals(HmeDatabaseType.None)) {
            this.sqlGenerator = SqlGeneratorAbstract.getInstance(this.dataType);
        }
    }

}

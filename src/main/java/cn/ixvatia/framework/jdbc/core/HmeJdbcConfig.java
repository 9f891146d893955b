/*
 * Spring configuration that turns a flat property map into one HmeJdbcEntity per group and wires
 * the default group into a Hikari pool, a MyBatis session factory and a transaction manager.
 * InitJdbcConfig must run before Spring builds the hmeDataSource bean, because that bean reads the
 * static DefaultJdbcProperty that InitJdbcConfig fills. The session factory takes its database id
 * from the DatabaseType property that getDataSource stores on the pool. Two advisors attach
 * interceptors: HmeMapperMethodInterceptor on classes annotated with HmeMapper, and a name-based
 * transaction interceptor on Service methods.
 */
package cn.ixvatia.framework.jdbc.core;

import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.lang.HmeBeanHelper;
import cn.ixvatia.framework.jdbc.constant.SqlProviderConstant;
import cn.ixvatia.framework.jdbc.interceptor.HmeMapperMethodInterceptor;
import cn.ixvatia.framework.jdbc.interceptor.HmePageInterceptor;
import cn.ixvatia.framework.jdbc.interceptor.HmeUpdateInterceptor;
import cn.ixvatia.framework.jdbc.wrapper.HmeObjectWrapperFactory;

import com.zaxxer.hikari.HikariDataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import org.aopalliance.aop.Advice;
import org.apache.ibatis.logging.log4j2.Log4j2Impl;
import org.apache.ibatis.logging.stdout.StdOutImpl;
import org.apache.ibatis.mapping.VendorDatabaseIdProvider;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.aop.Pointcut;
import org.springframework.aop.PointcutAdvisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.RegexpMethodPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.interceptor.TransactionInterceptor;

@Configuration
@EnableAspectJAutoProxy
@EnableTransactionManagement
@MapperScan({"cn.ixvatia.data", "cn.obmetia.data", "cn.hmsoft.data"})
public class HmeJdbcConfig {
    // Stays null if InitJdbcConfig has not run or saw no HmeDatabase group, and getHmeDataSource
    // then fails on the null entity.
    public static HmeJdbcEntity DefaultJdbcProperty = null;
    // All parsed groups by name; each InitJdbcConfig call replaces it with a fresh map.
    public static Map<String, HmeJdbcEntity> JdbcConfigMap = null;

    /**
     * 初始化数据库连接配置
     */
    public static void InitJdbcConfig(Map<String, String> jdbcConfigMap) {
        Map<String, Map<String, String>> groupMap = new HashMap<>();
        JdbcConfigMap = new HashMap<>();
        for (String key : jdbcConfigMap.keySet()) {
            // Keys are split on dots: "report.JdbcUrl" goes to group report as JdbcUrl, while a
            // plain "JdbcUrl" goes to the HmeDatabase group; segments after the second are
            // dropped.
            String[] keys = key.split("\\.");
            String database_name = SqlProviderConstant.PARAM_DATASOUCE_NAME;
            if (keys.length > 1) {
                database_name = keys[0];
            }
            if (!groupMap.containsKey(database_name)) {
                groupMap.put(database_name, new HashMap<>());
            }
            groupMap.get(database_name).put(keys.length > 1 ? keys[1] : key, jdbcConfigMap.get(key));
        }
        for (String key : groupMap.keySet()) {
            HmeJdbcEntity jdbc = HmeBeanHelper.fromMap(groupMap.get(key), HmeJdbcEntity.class);
            // init derives the database type from the URL, decrypts flagged credentials and picks
            // the SQL generator, so the stored entity is ready for getDataSource.
            jdbc.init();
            JdbcConfigMap.put(key, jdbc);
            if (key.equals(SqlProviderConstant.PARAM_DATASOUCE_NAME)) {
                DefaultJdbcProperty = jdbc;
            }
        }
    }

    // Builds a new Hikari pool from one entity; the int timeouts are passed to Hikari as
    // milliseconds.
    public static DataSource getDataSource(HmeJdbcEntity jdbc) {
        HikariDataSource ds = new HikariDataSource();
        ds.setJdbcUrl(jdbc.getJdbcUrl());
        ds.setUsername(jdbc.getJdbcUser());
        ds.setPassword(jdbc.getJdbcPassword());
        if (jdbc.isJdbcReadonly()) {
            ds.setReadOnly(true);
        } else {
            ds.setReadOnly(false);
        }
        ds.setJdbcUrl(jdbc.getJdbcUrl());
        // Only PostgreSQL and MySql get an explicit driver class; other types leave Hikari to find
        // a driver for the URL.
        if (jdbc.getDataType() == HmeDatabaseType.PostgreSQL) {
            ds.setDriverClassName("org.postgresql.Driver");
        } else if (jdbc.getDataType() == HmeDatabaseType.MySql) {
            ds.setDriverClassName("com.mysql.cj.jdbc.Driver");
        }
        ds.setConnectionTimeout(jdbc.getJdbcConnectionTimeout());
        ds.setIdleTimeout(jdbc.getJdbcMaxIdletime());
        ds.setMaxLifetime(jdbc.getJdbcMaxLifetime());
        ds.setMinimumIdle(jdbc.getJdbcMinimumIdle());
        ds.setMaximumPoolSize(jdbc.getJdbcMaximumPoolSize());
        // Stores the enum itself; getSqlSessionFactory reads it back and uses its toString label
        // as the MyBatis database id.
        ds.addDataSourceProperty("DatabaseType", jdbc.getDataType());
        return ds;
    }

    @Bean(name = "hmeDataSource")
    @Primary
    public static DataSource getHmeDataSource() {
        return getDataSource(DefaultJdbcProperty);
    }

    @Bean(name = "transactionManager")
    @Primary
    public static DataSourceTransactionManager getDataSourceTransactionManager(@Qualifier("hmeDataSource") DataSource dynamicDataSource) {
        DataSourceTransactionManager transactionManager = new DataSourceTransactionManager();
        transactionManager.setDataSource(dynamicDataSource);
        return transactionManager;
    }

    @Bean(name = "sqlSessionFactory")
    @Primary
    public static SqlSessionFactory getSqlSessionFactory(@Qualifier("hmeDataSource") DataSource dynamicDataSource) {
        try {
            SqlSessionFactoryBean sqlSessionFactoryBean = new SqlSessionFactoryBean();
            sqlSessionFactoryBean.setDataSource(dynamicDataSource);
            // Maps driver-reported product names to ids, but the database id is overwritten below
            // with the pool's HmeDatabaseType label.
            VendorDatabaseIdProvider provider = new VendorDatabaseIdProvider();
            Properties p = new Properties();
            p.setProperty("MySQL", "MySql");
            p.setProperty("PostgreSQL", "PostgreSQL");
            p.setProperty("Oracle", "oracle");
            p.setProperty("SQL Server", "SqlServer");
            provider.setProperties(p);
            sqlSessionFactoryBean.setDatabaseIdProvider(provider);
            SqlSessionFactory sqlSessionFactory = sqlSessionFactoryBean.getObject();
            // The cast requires the injected bean to be a HikariDataSource built by getDataSource;
            // any other type ends in the IllegalStateException below.
            HikariDataSource ds = (HikariDataSource) dynamicDataSource;
            sqlSessionFactory.getConfiguration().setDatabaseId(ds.getDataSourceProperties().get("DatabaseType").toString());
            sqlSessionFactory.getConfiguration().setObjectWrapperFactory(new HmeObjectWrapperFactory());
            sqlSessionFactory.getConfiguration().setCacheEnabled(false);
            sqlSessionFactory.getConfiguration().setLazyLoadingEnabled(true);
            sqlSessionFactory.getConfiguration().setAggressiveLazyLoading(false);
            // AppTrace sends MyBatis SQL logging to standard output; otherwise it goes through
            // Log4j2.
            if (HmeAppParamerter.AppTrace) {
                sqlSessionFactory.getConfiguration().setLogImpl(StdOutImpl.class);
            } else {
                sqlSessionFactory.getConfiguration().setLogImpl(Log4j2Impl.class);
            }
            // REUSE keeps prepared statements per session and reuses them for identical SQL.
            sqlSessionFactory.getConfiguration().setDefaultExecutorType(ExecutorType.REUSE);
            sqlSessionFactory.getConfiguration().setUseGeneratedKeys(true);
            // MyBatis wraps plugins in the order they are added, so HmeUpdateInterceptor ends up
            // outermost and runs first where both intercept the same call.
            sqlSessionFactory.getConfiguration().addInterceptor(new HmePageInterceptor());
            sqlSessionFactory.getConfiguration().addInterceptor(new HmeUpdateInterceptor());
            return sqlSessionFactory;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Bean(name = "transactionInterceptor")
    @Primary
    public static TransactionInterceptor getTransactionInterceptor(@Qualifier("transactionManager") DataSourceTransactionManager transactionManager) {
        TransactionInterceptor interceptor = new TransactionInterceptor();
        interceptor.setTransactionManager(transactionManager);
        Properties prop = new Properties();
        // Names starting with find, get, query, fetch, list or page join or start a read-only
        // transaction; the longer pattern wins over "*", which covers every other name and rolls
        // back on any Exception.
        prop.put("find*", "PROPAGATION_REQUIRED,readOnly");
        prop.put("get*", "PROPAGATION_REQUIRED,readOnly");
        prop.put("query*", "PROPAGATION_REQUIRED,readOnly");
        prop.put("fetch*", "PROPAGATION_REQUIRED,readOnly");
        prop.put("list*", "PROPAGATION_REQUIRED,readOnly");
        prop.put("page*", "PROPAGATION_REQUIRED,readOnly");
        prop.put("*", "PROPAGATION_REQUIRED,-Exception");
        interceptor.setTransactionAttributes(prop);
        return interceptor;
    }

    @Bean
    @Primary
    public static DefaultPointcutAdvisor getMybatisPointcutAdvisor() {
        // Matches every method of classes that carry HmeMapper, also checking superclasses and
        // interfaces because of the true flag.
        Pointcut pointcut = new AnnotationMatchingPointcut(HmeMapper.class, true);
        Advice advice = new HmeMapperMethodInterceptor();
        return new DefaultPointcutAdvisor(pointcut, advice);
    }

    @Bean
    @Primary
    public static PointcutAdvisor getPointcutAdvisor(@Qualifier("transactionInterceptor") TransactionInterceptor transactionInterceptor) {
        // The regex is matched against the qualified method name, e.g.
        // cn.ixvatia.user.UserService.saveUser, so such methods run inside the transaction
        // interceptor.
        return new RegexpMethodPointcutAdvisor("cn.(obmetia|hmsoft|ixvatia)..*Service.*(..)", transactionInterceptor);
    }
}

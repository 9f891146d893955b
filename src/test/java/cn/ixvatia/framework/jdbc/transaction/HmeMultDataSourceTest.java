/*
 * Writes a properties file holding every default JDBC key twice, once plain and once with a
 * "report." prefix, starts the server with it, and builds a second dictionary mapper over the
 * report SqlSessionFactory. Both sources reach the same MariaDB, so rows counts what either one
 * committed, using its own JDBC connection outside any Spring transaction. The tests check that
 * the two sources have separate beans, that HmeChainedTransactionManager commits and rolls back
 * both together, and that when one manager fails on open, commit or rollback, the other one's
 * transaction ends without committing and no resource stays bound to the thread.
 */
package cn.ixvatia.framework.jdbc.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.ixvatia.HmeTestServer;
import cn.ixvatia.data.frame.mapper.IHmeFrameDictMapper;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.jdbc.core.HmeJdbcConfig;

import com.zaxxer.hikari.HikariDataSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.SimpleTransactionStatus;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * A second data source "report" from prefixed keys (report.JdbcUrl ...) beside the default one, both
 * MariaDB (the SQL generator is one per JVM), and HmeChainedTransactionManager over the two.
 */
class HmeMultDataSourceTest {

    static IHmeFrameDictMapper main;
    static IHmeFrameDictMapper report;

    @BeforeAll
    static void start() throws Exception {
        Properties p = new Properties();
        try (var in = HmeMultDataSourceTest.class.getResourceAsStream("/jdbc-mysql.properties")) {
            p.load(in);
        }
        StringBuilder jdbc = new StringBuilder();
        // Each pair k=v is written again as report.k=v.
        p.forEach((k, v) -> jdbc.append(k).append('=').append(v).append("\nreport.").append(k).append('=').append(v).append('\n'));
        // Written to the classpath root so the server can load it by file name.
        Files.writeString(Path.of(HmeMultDataSourceTest.class.getResource("/").toURI()).resolve("jdbc-report.properties"), jdbc);
        HmeTestServer.start("mysql", "JdbcConfigFileName=jdbc-report.properties");
        SqlSessionFactory factory = HmeSpringHelper.getBean("reportSqlSessionFactory", SqlSessionFactory.class);
        // The mapper must be registered on the report factory's configuration before getMapper can
        // create it there.
        factory.getConfiguration().addMapper(IHmeFrameDictMapper.class);
        // A SqlSessionTemplate takes part in Spring-managed transactions on the report data
        // source.
        report = new SqlSessionTemplate(factory).getMapper(IHmeFrameDictMapper.class);
        main = HmeSpringHelper.getBean(IHmeFrameDictMapper.class);
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    static int rows(String name) throws Exception {
        try (Connection con = HmeTestServer.connect("mysql");
             PreparedStatement st = con.prepareStatement("SELECT COUNT(1) FROM HME_FRAME_DICT WHERE dict_name = ?")) {
            st.setString(1, name);
            ResultSet rs = st.executeQuery();
            // COUNT always returns exactly one row.
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void reportSourceRunsQueriesThroughItsOwnBeans() {
        assertNotSame(HmeSpringHelper.getBean("sqlSessionFactory", SqlSessionFactory.class),
                HmeSpringHelper.getBean("reportSqlSessionFactory", SqlSessionFactory.class));
        assertNotSame(HmeSpringHelper.getBean("transactionManager", DataSourceTransactionManager.class).getDataSource(),
                HmeSpringHelper.getBean("reportTransactionManager", DataSourceTransactionManager.class).getDataSource());
        assertEquals(2, report.countBySql("SELECT COUNT(1) FROM HME_FRAME_DICT WHERE dict_name = 'role_status'"));
        // The column is selected as LOGIN_NAME but read under the lower-case key.
        assertEquals("admin", report.mapBySql("SELECT LOGIN_NAME FROM HME_FRAME_OPTR WHERE optr_id = ?", 1).get(0).get("login_name"));
    }

    @Test
    void chainedManagerCommitsBothAndRollsBothBack() throws Exception {
        HmeChainedTransactionManager chained = new HmeChainedTransactionManager(List.of(
                HmeSpringHelper.getBean("transactionManager", DataSourceTransactionManager.class),
                HmeSpringHelper.getBean("reportTransactionManager", DataSourceTransactionManager.class)));
        String insert = "INSERT INTO HME_FRAME_DICT (dict_name, dict_value) VALUES (?, ?)";

        // Mapper calls on this thread until commit or rollback take part in this chained
        // transaction.
        TransactionStatus tx = chained.getTransaction(new DefaultTransactionDefinition());
        main.updateBySql(insert, "commit", "main");
        report.updateBySql(insert, "commit", "report");
        // Nothing is visible from outside before commit.
        assertEquals(0, rows("commit"));
        // Commit reaches both sources, so both inserted rows appear.
        chained.commit(tx);
        assertEquals(2, rows("commit"));

        tx = chained.getTransaction(new DefaultTransactionDefinition());
        main.updateBySql(insert, "rollback", "main");
        report.updateBySql(insert, "rollback", "report");
        chained.rollback(tx);
        assertEquals(0, rows("rollback"));
    }

    @Test
    void aSessionFactoryThatCannotBeBuiltIsAnError() {
        // Builds a separate pool from the report config, which try-with-resources closes
        // afterwards.
        try (HikariDataSource ds = (HikariDataSource) HmeJdbcConfig.getDataSource(HmeJdbcConfig.JdbcConfigMap.get("report"))) {
            ds.setPassword("not the password");
            // A wrong password keeps the session factory from being built, which is expected to
            // surface as IllegalStateException.
            assertThrows(IllegalStateException.class, () -> HmeJdbcConfig.getSqlSessionFactory(ds));
        }
    }

    /** a manager whose step "open", "commit" or "rollback" fails */
    static PlatformTransactionManager failingAt(String step) {
        // Throws CannotCreateTransactionException, a TransactionException, at the named step; the
        // other steps return a SimpleTransactionStatus that holds no resource.
        return new PlatformTransactionManager() {
            TransactionStatus run(String at) {
                if (at.equals(step)) {
                    throw new CannotCreateTransactionException(at + " failed");
                }
                return new SimpleTransactionStatus();
            }

            @Override
            public TransactionStatus getTransaction(TransactionDefinition definition) {
                return run("open");
            }

            @Override
            public void commit(TransactionStatus status) {
                run("commit");
            }

            @Override
            public void rollback(TransactionStatus status) {
                run("rollback");
            }
        };
    }

    @Test
    void aFailingManagerLeavesTheOtherTransactionRolledBack() throws Exception {
        DataSourceTransactionManager tm = HmeSpringHelper.getBean("transactionManager", DataSourceTransactionManager.class);
        // The first manager opens, then the second fails on open, so the whole call throws.
        assertThrows(TransactionException.class, () -> new HmeChainedTransactionManager(List.of(tm, failingAt("open")))
                .getTransaction(new DefaultTransactionDefinition()));
        // No connection is left bound for the data source, so the first manager's transaction was
        // ended.
        assertFalse(TransactionSynchronizationManager.hasResource(tm.getDataSource()));
        for (String step : new String[]{"commit", "rollback"}) {
            HmeChainedTransactionManager chained = new HmeChainedTransactionManager(List.of(tm, failingAt(step)));
            TransactionStatus tx = chained.getTransaction(new DefaultTransactionDefinition());
            // Written inside the real manager's part of the chained transaction.
            main.updateBySql("INSERT INTO HME_FRAME_DICT (dict_name, dict_value) VALUES (?, ?)", step, "main");
            assertThrows(TransactionException.class, () -> {
                if (step.equals("commit")) {
                    chained.commit(tx);
                } else {
                    chained.rollback(tx);
                }
            });
            assertFalse(TransactionSynchronizationManager.hasResource(tm.getDataSource()), step);
            // In both cases the insert must not be committed.
            assertEquals(0, rows(step));
        }
    }
}

/*
 * Runs IHmeFrameDictMapper's read methods against a MariaDB started by HmeTestServer, after start
 * adds five rows under dict_name 't' whose texts include an empty string and a NULL, so both kinds
 * of emptiness can be told apart. The values helpers reduce a result list to its dict_value
 * letters joined together, so each assertion compares a short string such as "acde". All tests
 * share the static mapper and the table contents, and nothing removes the added rows. The totals
 * of 9 are these five plus four other rows under optr_status and role_status. Two tests change
 * static state, the slow-call threshold and the generator singleton, and restore it in finally
 * blocks so that later tests are unaffected.
 */
package cn.ixvatia.framework.jdbc.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.HmeTestServer;
import cn.ixvatia.data.frame.mapper.IHmeFrameDictMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameOptrMapper;
import cn.ixvatia.data.frame.model.HmeFrameDict;
import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.jdbc.core.HmeDatabaseType;
import cn.ixvatia.framework.jdbc.entity.OrderBy;
import cn.ixvatia.framework.jdbc.entity.OrderByType;
import cn.ixvatia.framework.jdbc.entity.Pageable;
import cn.ixvatia.framework.jdbc.entity.SqlCondition;
import cn.ixvatia.framework.jdbc.entity.SqlConditionType;
import cn.ixvatia.framework.jdbc.entity.SqlQuery;
import cn.ixvatia.framework.jdbc.generator.SqlGeneratorAbstract;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** IHmeMapper's select family on MariaDB, over dictionary rows t/a..t/e (orders 1..5) and the operators. */
class HmeMapperSelectTest {

    /**
     * Set once in start and shared by every test.
     */
    static IHmeFrameDictMapper dict;

    @BeforeAll
    static void start() throws Exception {
        HmeTestServer.start("mysql");
        try (Connection con = HmeTestServer.connect("mysql"); Statement st = con.createStatement()) {
            // Written over plain JDBC, outside the mapper under test: c has an empty text and d a
            // NULL text, and dict_order 1..5 follows dict_value a..e.
            st.execute("INSERT INTO HME_FRAME_DICT VALUES ('t','a','ta',1),('t','b','tb',2),('t','c','',3),('t','d',NULL,4),('t','e','xe',5)");
        }
        dict = HmeSpringHelper.getBean(IHmeFrameDictMapper.class);
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    /**
     * No separator, so rows a, b, c give "abc" and an empty list gives "".
     */
    static String values(List<HmeFrameDict> rows) {
        return rows.stream().map(HmeFrameDict::getDict_value).collect(Collectors.joining());
    }

    static String values(SqlQuery query) {
        // Narrows the caller's query to the five 't' rows and sorts them by value, so the expected
        // letters always appear in a..e order whatever conditions were added.
        return values(dict.list(query.eq("dict_name", "t").addOrder("dict_value")));
    }

    @Test
    void findByKeyColumnAndQuery() {
        // The single-key find goes through another mapper, and id 1 is the seeded admin operator.
        assertEquals("admin", HmeSpringHelper.getBean(IHmeFrameOptrMapper.class).find(1).getLogin_name());
        // A composite key is passed as an Object[] in the key column order: dict_name, then
        // dict_value.
        assertEquals("tb", dict.find(new Object[]{"t", "b"}).getDict_text());
        assertEquals("admin", dict.findOther(HmeFrameOptr.class, 1).getLogin_name());
        assertEquals("xe", dict.findByColumn("dict_order", 5).getDict_text());
        assertEquals("tb", dict.findByQuery(SqlQuery.create().eq("dict_name", "t").eq("dict_value", "b")).getDict_text());
    }

    @Test
    void allAndListOrderAsAsked() {
        // Takes plain order strings; e comes first because its dict_order of 5 is the highest
        // among all nine rows.
        List<HmeFrameDict> all = dict.all("dict_order desc", "dict_value");
        assertEquals(9, all.size());
        assertEquals("e", all.get(0).getDict_value());
        // DESC on dict_name puts 't' ahead of role_status and optr_status, so the first five are
        // the 't' rows with values descending; the direction can be given as the enum or as the
        // string "desc".
        assertEquals("edcba", values(dict.allByOrder(OrderBy.of("dict_name", OrderByType.DESC), OrderBy.of("dict_value", "desc")).subList(0, 5)));
        // Orders e,d,c,b,a by dict_order descending; subList(2, 5) keeps c,b,a.
        assertEquals("cba", values(dict.listByColumn("dict_name", "t", "dict_order desc").subList(2, 5)));
        assertEquals("abcde", values(dict.listByColumnWithOrder("dict_name", "t", OrderBy.of("dict_order"))));
        // gt 3 leaves d and e, and the descending value order gives "ed".
        assertEquals("ed", values(dict.list(SqlQuery.create().eq("dict_name", "t").gt("dict_order", 3).addOrder("dict_value", OrderByType.DESC))));
    }

    @Test
    void listFiltersByEachConditionType() {
        assertEquals("b", values(SqlQuery.create().eq("dict_value", "b")));
        assertEquals("acde", values(SqlQuery.create().notEq("dict_value", "b")));
        // like matches the text anywhere, so ta and tb match, while xe, the empty text and NULL do
        // not.
        assertEquals("ab", values(SqlQuery.create().like("dict_text", "t")));
        assertEquals("de", values(SqlQuery.create().gt("dict_order", 3)));
        assertEquals("cde", values(SqlQuery.create().gte("dict_order", 3)));
        assertEquals("ab", values(SqlQuery.create().lt("dict_order", 3)));
        assertEquals("abc", values(SqlQuery.create().lte("dict_order", 3)));
        assertEquals("e", values(SqlQuery.create().prefix("dict_text", "x")));
        assertEquals("b", values(SqlQuery.create().suffix("dict_text", "b")));
        // Only d has NULL; c's empty string is not NULL, as the next assertion shows by keeping c.
        assertEquals("d", values(SqlQuery.create().isNull("dict_text")));
        assertEquals("abce", values(SqlQuery.create().isNotNull("dict_text")));
        assertEquals("c", values(SqlQuery.create().emptyString("dict_text")));
        // Drops both c (empty) and d (NULL).
        assertEquals("abe", values(SqlQuery.create().notEmptyString("dict_text")));
        assertEquals("ace", values(SqlQuery.create().in("dict_value", List.of("a", "c", "e"))));
        // in also accepts an int array.
        assertEquals("be", values(SqlQuery.create().in("dict_order", new int[]{2, 5})));
        // notIn accepts a comma-separated string: "a,c,e" leaves b and d.
        assertEquals("bd", values(SqlQuery.create().notIn("dict_value", "a,c,e")));
        // A value in the array that matches no row ("z") changes nothing.
        assertEquals("e", values(dict.listOther(HmeFrameDict.class, SqlQuery.create().eq("dict_name", "t").in("dict_value", new String[]{"e", "z"}))));
    }

    @Test
    void groupDistinctCountMaxMin() {
        assertEquals(List.of("optr_status", "role_status", "t"),
                dict.group(new String[]{"dict_name"}).stream().map(HmeFrameDict::getDict_name).toList());
        // Only the 't' rows have dict_order above 2, so only that name remains after grouping.
        assertEquals(List.of("t"), dict.group(new String[]{"dict_name"}, SqlQuery.create().gt("dict_order", 2))
                .stream().map(HmeFrameDict::getDict_name).toList());
        assertEquals(List.of("optr_status", "role_status", "t"), dict.distinct("dict_name", String.class));
        assertEquals(List.of(5, 4, 3, 2, 1), dict.distinctAndDesc("dict_order", Integer.class, SqlCondition.of("dict_name", "t")));
        assertEquals(9, dict.count());
        // Both conditions are joined with AND: 't' rows with dict_order > 3 are d and e, giving 2.
        assertEquals(2, dict.count(SqlCondition.of("dict_name", "t"), SqlCondition.of("dict_order", 3, SqlConditionType.GT)));
        assertEquals(1, dict.countOther(HmeFrameOptr.class));
        assertEquals(5, dict.countBySql("SELECT COUNT(1) FROM HME_FRAME_DICT WHERE dict_name = 't'"));
        assertEquals(5, dict.max(Integer.class, "dict_order"));
        // The 't' row with value b has dict_order 2.
        assertEquals(2, dict.min(Integer.class, "dict_order", SqlCondition.of("dict_name", "t"), SqlCondition.of("dict_value", "b")));
        assertEquals("admin", dict.maxOther(HmeFrameOptr.class, String.class, "login_name"));
    }

    @Test
    void sqlWithBoundValuesAndLowerCaseMapKeys() {
        // The ? marks are bound in order to "t" and 2; order > 2 keeps c, d and e.
        assertEquals("cde", values(dict.listBySql("SELECT * FROM HME_FRAME_DICT WHERE dict_name = ? AND dict_order > ? ORDER BY dict_value", "t", 2)));
        assertEquals("tb", dict.findBySql("SELECT * FROM HME_FRAME_DICT WHERE dict_name = ? AND dict_value = ?", "t", "b").getDict_text());
        assertEquals("admin", dict.findOtherBySql(HmeFrameOptr.class, "SELECT * FROM HME_FRAME_OPTR WHERE optr_id = ?", 1).getLogin_name());
        // The mixed-case aliases come back as lower-case map keys.
        List<Map<String, Object>> maps = dict.mapBySql("SELECT dict_value AS Dict_VALUE, DICT_ORDER FROM HME_FRAME_DICT WHERE dict_name = ? ORDER BY dict_value", "t");
        assertEquals(Map.of("dict_value", "a", "dict_order", 1), maps.get(0));
    }

    @Test
    void pageAnswersTotalAndOnePageOfRecords() {
        // The second argument acts as a row offset here: offset 2 skips a and b, limit 2 keeps c
        // and d, and the first argument comes back as the group.
        Pageable page = dict.page(3, 2, 2, SqlQuery.create().eq("dict_name", "t").addOrder("dict_value"));
        assertEquals(5L, page.getTotal());
        assertEquals(3, page.getGroup());
        assertEquals("cd", values((List<HmeFrameDict>) page.getRecords()));
        // With all nulls the whole table is paged, and the limit falls back to DatabasePageLimit.
        page = dict.page(null, null, null);
        assertEquals(9L, page.getTotal());
        assertEquals(HmeAppParamerter.DatabasePageLimit, page.getLimit());
        // The records list is not typed, so the element class is checked directly.
        assertTrue(page.getRecords().get(0) instanceof HmeFrameDict);
        page = dict.pageOther(HmeFrameOptr.class, null, 0, 5);
        assertEquals(1L, page.getTotal());
        assertEquals("admin", ((HmeFrameOptr) page.getRecords().get(0)).getLogin_name());
        // Offset 4 with limit 10 leaves only e from the five ordered rows.
        page = dict.pageBySql(null, 4, 10, "SELECT * FROM HME_FRAME_DICT WHERE dict_name = 't' ORDER BY dict_value");
        assertEquals(5L, page.getTotal());
        assertEquals("e", values((List<HmeFrameDict>) page.getRecords()));
        // A query with no matches gives a total of 0 and no next group.
        page = dict.page(null, 0, 10, SqlQuery.create().eq("dict_name", "none"));
        assertEquals(0L, page.getTotal());
        assertFalse(page.getPagination().isGroup_has_next());
    }

    @Test
    void generatorAnswersTimeTablesAndColumns() {
        IHmeFrameMapper frame = HmeSpringHelper.getBean(IHmeFrameMapper.class);
        assertNotNull(frame.currentTime());
        // Table names come back upper case under the lower-case key "table_name".
        assertTrue(frame.listTables().stream().anyMatch(t -> "HME_FRAME_DICT".equals(t.get("table_name"))));
        // listColumns takes the table name in lower case and lists the columns in their declared
        // order.
        assertEquals(List.of("dict_name", "dict_value", "dict_text", "dict_order"),
                frame.listColumns("hme_frame_dict").stream().map(c -> c.get("column_name")).toList());
    }

    @Test
    void slowCallLogsItsWarning() {
        List<String> warnings = new ArrayList<>();
        // Collects each event as "LEVEL message"; no filter or layout is needed to read the
        // formatted message.
        AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                warnings.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        // Attached to the root logger, so events from any logger reach it.
        Logger root = (Logger) LogManager.getLogger("");
        root.addAppender(appender);
        int threshold = HmeAppParamerter.DatabaseWarnDelaySeconds;
        try {
            // A quick count stays under the normal threshold and logs nothing.
            dict.count();
            assertTrue(warnings.isEmpty(), warnings.toString());
            // A threshold of 0 makes the next call count as slow, so exactly one warning is
            // expected.
            HmeAppParamerter.DatabaseWarnDelaySeconds = 0;
            dict.count();
            assertEquals(1, warnings.size(), warnings.toString());
            assertTrue(warnings.get(0).startsWith("WARN database optr  expire time: execute [cn.ixvatia.data.frame.mapper.IHmeFrameDictMapper.count"), warnings.get(0));
        } finally {
            // Restores the threshold and detaches the appender even when an assertion fails.
            HmeAppParamerter.DatabaseWarnDelaySeconds = threshold;
            root.removeAppender(appender);
        }
    }

    /** getInstance keeps its first answer, so the singleton is reset around each type here. */
    @Test
    void generatorLoadsForEachSupportedType() throws Exception {
        // The private static field holding the singleton.
        Field field = SqlGeneratorAbstract.class.getDeclaredField("generator");
        field.setAccessible(true);
        // Kept so the generator the other tests rely on is put back afterwards.
        Object kept = field.get(null);
        try {
            for (HmeDatabaseType type : new HmeDatabaseType[]{HmeDatabaseType.MySql, HmeDatabaseType.PostgreSQL,
                    HmeDatabaseType.Oracle, HmeDatabaseType.SQLite, HmeDatabaseType.SQLServer}) {
                // Clearing the field makes getInstance build a new generator for this type.
                field.set(null, null);
                // The expected class name is "SqlGenerator" followed by the enum name, for example
                // SqlGeneratorMySql.
                assertEquals("SqlGenerator" + type, SqlGeneratorAbstract.getInstance(type).getClass().getSimpleName());
            }
        } finally {
            field.set(null, kept);
        }
    }
}

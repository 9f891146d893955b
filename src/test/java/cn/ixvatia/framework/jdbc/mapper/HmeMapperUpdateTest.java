/*
 * Exercises the insert, update and delete methods of the dictionary and operator mappers against
 * MariaDB. Each test first adds three rows under its own dict_name through insert, so no test sees
 * another's rows, and rows renders a name's rows as a short string to compare. The tests also
 * check the key rules: update needs the whole primary key, a partial key throws, and fields left
 * null are not written.
 */
package cn.ixvatia.framework.jdbc.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.ixvatia.HmeTestServer;
import cn.ixvatia.data.frame.mapper.IHmeFrameDictMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameOptrLogMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameOptrMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameOptrRoleMapper;
import cn.ixvatia.data.frame.model.HmeFrameDict;
import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.data.frame.model.HmeFrameOptrRole;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.jdbc.entity.SqlCondition;
import cn.ixvatia.framework.jdbc.entity.SqlConditionType;

import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** IHmeMapper's update and delete families on MariaDB; each test works on its own dictionary name. */
class HmeMapperUpdateTest {

    static IHmeFrameDictMapper dict;
    static IHmeFrameOptrMapper optr;

    @BeforeAll
    static void start() throws Exception {
        HmeTestServer.start("mysql");
        dict = HmeSpringHelper.getBean(IHmeFrameDictMapper.class);
        optr = HmeSpringHelper.getBean(IHmeFrameOptrMapper.class);
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    /** inserts name/a..c (texts t0..t2, orders 1..3) through the mapper */
    static void insert(String name) {
        // Builds a, b, c: for i = 1 the substring is "b", the text "t1" and the order 2.
        for (int i = 0; i < 3; i++) {
            HmeFrameDict row = new HmeFrameDict();
            row.setDict_name(name);
            row.setDict_value("abc".substring(i, i + 1));
            row.setDict_text("t" + i);
            row.setDict_order(i + 1);
            // Every insert must report exactly one affected row.
            assertEquals(1, dict.insert(row));
        }
    }

    /** the rows of name as "value=text:order" */
    static String rows(String name) {
        // Ordered by dict_value so the string is stable, for example "a=t0:1 b=t1:2 c=t2:3"; no
        // rows give "".
        return dict.listByColumn("dict_name", name, "dict_value").stream()
                .map(d -> d.getDict_value() + "=" + d.getDict_text() + ":" + d.getDict_order()).collect(Collectors.joining(" "));
    }

    @Test
    void insertLeavesTheGeneratedKeyAndUpdateSkipsNulls() {
        HmeFrameOptr o = new HmeFrameOptr();
        o.setLogin_name("u1");
        o.setOptr_name("User 1");
        o.setOptr_level(3);
        assertEquals(1, optr.insert(o));
        // insert writes the generated key back into the object.
        assertNotNull(o.getOptr_id());
        assertEquals("User 1", optr.find(o.getOptr_id()).getOptr_name());

        // Only the id and the name are set, so the other columns must keep their stored values.
        HmeFrameOptr change = new HmeFrameOptr();
        change.setOptr_id(o.getOptr_id());
        change.setOptr_name("User One");
        assertEquals(1, optr.update(change));
        HmeFrameOptr found = optr.find(o.getOptr_id());
        assertEquals("User One", found.getOptr_name());
        assertEquals("u1", found.getLogin_name());
        assertEquals(3, found.getOptr_level());
        assertNull(found.getOptr_email());

        HmeFrameOptr noKey = new HmeFrameOptr();
        noKey.setOptr_name("nobody");
        // Without the key, update throws, and the count confirms that no row was written.
        assertThrows(RuntimeException.class, () -> optr.update(noKey));
        assertEquals(0, optr.count(SqlCondition.of("optr_name", "nobody")));
        insert("k");
        // dict_name alone is half of the composite key, so the update throws instead of touching
        // all three 'k' rows.
        HmeFrameDict halfKey = new HmeFrameDict();
        halfKey.setDict_name("k");
        halfKey.setDict_text("lost");
        assertThrows(RuntimeException.class, () -> dict.update(halfKey));
    }

    @Test
    void updateByConditionsColumnAndAddValue() {
        insert("u");
        HmeFrameDict text = new HmeFrameDict();
        text.setDict_text("x");
        // Rows named 'u' with dict_order >= 2 are b and c, so 2 rows get text x.
        assertEquals(2, dict.updateByConditions(text, SqlCondition.of("dict_name", "u"), SqlCondition.of("dict_order", 2, SqlConditionType.GTE)));
        assertEquals("a=t0:1 b=x:2 c=x:3", rows("u"));
        assertEquals(1, dict.updateColumn("dict_text", "y", SqlCondition.of("dict_name", "u"), SqlCondition.of("dict_value", "a")));
        // Adds 10 to every 'u' row: orders 1, 2, 3 become 11, 12, 13.
        assertEquals(3, dict.addValue("dict_order", 10, SqlCondition.of("dict_name", "u")));
        assertEquals(1, dict.updateBySql("UPDATE HME_FRAME_DICT SET dict_text = ? WHERE dict_name = ? AND dict_value = ?", "z", "u", "c"));
        assertEquals("a=y:11 b=x:12 c=z:13", rows("u"));
    }

    @Test
    void updateConditionSetsAValueOrAnExpression() {
        insert("v");
        // The first condition is the SET part and the rest form the WHERE, so all three 'v' rows
        // get text w.
        assertEquals(3, dict.updateCondition(SqlCondition.of("dict_text", "w"), SqlCondition.of("dict_name", "v")));
        // UPDATE_COLUMN makes the value an SQL expression: b's order 2 becomes 20.
        assertEquals(1, dict.updateCondition(SqlCondition.of("dict_order", "dict_order * 10", SqlConditionType.UPDATE_COLUMN),
                SqlCondition.of("dict_name", "v"), SqlCondition.of("dict_value", "b")));
        // NOT_EQUALS on b selects a and c, which get text q and orders 1+100 and 3+100.
        assertEquals(2, dict.updateConditions(new SqlCondition[]{SqlCondition.of("dict_text", "q"),
                        SqlCondition.of("dict_order", "dict_order + 100", SqlConditionType.UPDATE_COLUMN)},
                SqlCondition.of("dict_name", "v"), SqlCondition.of("dict_value", "b", SqlConditionType.NOT_EQUALS)));
        assertEquals("a=q:101 b=w:20 c=q:103", rows("v"));
    }

    @Test
    void deleteByKeyColumnConditionAndAll() {
        insert("d");
        insert("e");
        // The composite key goes in key order, dict_name then dict_value.
        assertEquals(1, dict.delete(new Object[]{"d", "b"}));
        // dict_order 1 is row a, so only c remains.
        assertEquals(1, dict.deleteByCondition(SqlCondition.of("dict_name", "d"), SqlCondition.of("dict_order", 1)));
        assertEquals("c=t2:3", rows("d"));
        assertEquals(3, dict.deleteByColumn("dict_name", "e"));
        assertEquals("", rows("e"));

        HmeFrameOptr o = new HmeFrameOptr();
        o.setLogin_name("u2");
        // insert fills optr_id, which the delete below uses.
        optr.insert(o);
        assertEquals(1, optr.delete(o.getOptr_id()));
        assertNull(optr.find(o.getOptr_id()));

        IHmeFrameOptrRoleMapper optrRole = HmeSpringHelper.getBean(IHmeFrameOptrRoleMapper.class);
        HmeFrameOptrRole link = new HmeFrameOptrRole();
        link.setOptr_id(1);
        link.setRole_id(7);
        optrRole.insert(link);
        // Composite key (optr_id, role_id); the count of 1 afterwards is the table's one other
        // row.
        assertEquals(1, optrRole.delete(new Object[]{1, 7}));
        assertEquals(1, optrRole.count());

        IHmeFrameOptrLogMapper log = HmeSpringHelper.getBean(IHmeFrameOptrLogMapper.class);
        // One INSERT with four bound values adds two log rows.
        log.updateBySql("INSERT INTO HME_FRAME_OPTR_LOG (optr_id, log_type) VALUES (?, ?), (?, ?)", 1, "a", 1, "b");
        // deleteAll returns the number of rows it removed.
        assertEquals(2, log.deleteAll());
        assertEquals(0, log.count());
    }
}

/*
 * Starts the application with HmeTestServer against PostgreSQL once for the class and stops it
 * after all tests. One test logs in as admin over HTTP and pages operators. The other gets mapper
 * beans through HmeSpringHelper and checks metadata queries, paging and insert directly. The
 * expected counts and names depend on the seed data loaded at start.
 */
package cn.ixvatia.framework.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.HmeTestServer;
import cn.ixvatia.data.frame.mapper.IHmeFrameDictMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameMapper;
import cn.ixvatia.data.frame.mapper.IHmeFrameOptrMapper;
import cn.ixvatia.data.frame.model.HmeFrameDict;
import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.jdbc.entity.Pageable;
import cn.ixvatia.framework.jdbc.entity.SqlQuery;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The app started against PostgreSQL. */
class HmePostgreSQLTest {

    @BeforeAll
    static void start() throws Exception {
        // Every test in the class depends on this server running on the postgresql setting.
        HmeTestServer.start("postgresql");
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void logsInAndPagesOperators() throws Exception {
        // Login must happen first so the session is allowed to call the page endpoint.
        assertEquals(true, HmeTestServer.loginAdmin().get("success"));
        // The arguments are name/value pairs: five rows from the start, query ADM, ordered by
        // login_name descending.
        Map<String, Object> ajax = HmeTestServer.call("frame/optr/page.htm", "start", "0", "limit", "5", "query", "ADM", "order", "login_name", "type", "desc");
        assertEquals(true, ajax.get("success"), ajax.toString());
        Map<String, Object> page = (Map<String, Object>) ajax.get("data");
        // JSON numbers come back as Double, hence 1.0. Only admin matches "ADM", so the query
        // match ignores case.
        assertEquals(1.0, page.get("total"));
        assertEquals("admin", ((List<Map<String, Object>>) page.get("records")).get(0).get("login_name"));
    }

    @Test
    void generatorAndInsertAnswerOnPostgreSQL() {
        IHmeFrameMapper frame = HmeSpringHelper.getBean(IHmeFrameMapper.class);
        assertNotNull(frame.currentTime());
        // Table and column names come back in lower case, with columns in table order.
        assertTrue(frame.listTables().stream().anyMatch(t -> "hme_frame_dict".equals(t.get("table_name"))));
        assertEquals(List.of("dict_name", "dict_value", "dict_text", "dict_order"),
                frame.listColumns("hme_frame_dict").stream().map(c -> c.get("column_name")).toList());

        IHmeFrameDictMapper dict = HmeSpringHelper.getBean(IHmeFrameDictMapper.class);
        // Ordered by name, then by value.
        Pageable page = dict.page(null, 1, 2, SqlQuery.create().addOrder("dict_name").addOrder("dict_value"));
        // The total counts all four dict rows, while the page holds only two.
        assertEquals(4L, page.getTotal());
        assertEquals(List.of("InActive", "0"), page.getRecords().stream().map(d -> ((HmeFrameDict) d).getDict_value()).toList());

        IHmeFrameOptrMapper optr = HmeSpringHelper.getBean(IHmeFrameOptrMapper.class);
        HmeFrameOptr o = new HmeFrameOptr();
        o.setLogin_name("pg");
        // insert reports one row and fills the generated optr_id into the object, which find then
        // uses.
        assertEquals(1, optr.insert(o));
        assertEquals("pg", optr.find(o.getOptr_id()).getLogin_name());
    }
}

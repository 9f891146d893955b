/*
 * Tests the role endpoints of a shared test server over HTTP in MySQL mode, logging in as admin
 * once for the whole class. Each test makes its own roles through add and reads answers through
 * ok; refused is given an answer, the code 30000 and a message fragment. All tests share one
 * server and database, so roles from other tests stay in the tables, and assertions filter or
 * count rather than expect an empty table. column turns a list of row maps into the values of one
 * key, so results can be compared as plain lists.
 */
package cn.ixvatia.framework.frame;

import static cn.ixvatia.HmeTestServer.call;
import static cn.ixvatia.framework.frame.HmeFrameOptrTest.ok;
import static cn.ixvatia.framework.frame.HmeFrameOptrTest.one;
import static cn.ixvatia.framework.frame.HmeFrameOptrTest.refused;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.ixvatia.HmeTestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Role jobs over HTTP (frame/role/*) for the logged-in admin. */
class HmeFrameRoleTest {

    @BeforeAll
    static void start() throws Exception {
        HmeTestServer.start("mysql");
        // The login must succeed before any test runs, because every later call in this class
        // relies on the admin session.
        ok(HmeTestServer.loginAdmin());
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    /** adds a role and answers its role_id */
    static String add(String name) throws Exception {
        // JSON numbers come back as Number, in practice a Double, so the id is narrowed to int
        // before being turned into text: 7.0 becomes "7", not "7.0", which is the form later calls
        // expect.
        return String.valueOf(((Number) ((Map<?, ?>) ok(call("frame/role/add.htm", "role_name", name))).get("role_id")).intValue());
    }

    /**
     * Expects rows to be a List of Maps. The result keeps row order, and a row without the key
     * adds null.
     */
    static List<Object> column(Object rows, String key) {
        List<Object> values = new ArrayList<>();
        for (Object row : (List<?>) rows) {
            values.add(((Map<?, ?>) row).get(key));
        }
        return values;
    }

    @Test
    void pageFiltersMarksTheOperatorsRolesAndOrdersByRoleId() throws Exception {
        add("PageB");
        add("PageA");
        // The query "page" has to match both new names, so total is 2. PageB is added first and
        // gets the lower role_id, so the descending order lists PageA before PageB.
        Map<?, ?> page = (Map<?, ?>) ok(call("frame/role/page.htm", "query", "page", "type", "desc"));
        assertEquals(2.0, page.get("total"));
        assertEquals(List.of("PageA", "PageB"), column(page.get("records"), "role_name"));
        // optr_id marks the roles that operator holds: admin holds role 1 only
        List<Object> held = column(((Map<?, ?>) ok(call("frame/role/page.htm", "optr_id", "1"))).get("records"), "optr_id");
        // With no type given, role 1 is the first record, and it carries the admin's id because
        // admin holds it. The next role is not held, so its optr_id is null.
        assertEquals(1.0, held.get(0));
        assertNull(held.get(1));
    }

    @Test
    void addTrimsAndRefusesEmptyOrTakenNamesAndEditRefusesAnotherRolesName() throws Exception {
        // A name of a single space is refused as empty, which shows the name is trimmed before the
        // emptiness check.
        refused(call("frame/role/add.htm", "role_name", " "), 30000, "角色名称不允许为空");
        // The padded name is stored trimmed, so find returns "Ops".
        String id = add("  Ops  ");
        assertEquals("Ops", ((Map<?, ?>) ok(call("frame/role/find.htm", "tsy_id", id))).get("role_name"));
        // A second add of the trimmed name clashes with the stored "Ops".
        refused(call("frame/role/add.htm", "role_name", "Ops"), 30000, "已经存在");
        // Renaming to a name another role already holds is refused.
        refused(call("frame/role/edit.htm", "role_id", id, "role_name", "管理员"), 30000, "已经存在");
        // Editing a role to its own current name is accepted, so the uniqueness check leaves out
        // the role being edited.
        ok(call("frame/role/edit.htm", "role_id", id, "role_name", "Ops"));
        ok(call("frame/role/edit.htm", "role_id", id, "role_name", "Ops2"));
        assertEquals("Ops2", ((Map<?, ?>) ok(call("frame/role/find.htm", "tsy_id", id))).get("role_name"));
    }

    @Test
    void deleteIsRefusedWhileAnOperatorHoldsTheRoleElseDropsRoleAndLinks() throws Exception {
        String id = add("Gone");
        // The new operator is created holding the role, which blocks its deletion.
        int alice = HmeFrameOptrTest.add("alice", "Active", id);
        refused(call("frame/role/delete.htm", "tsy_id", id), 30000, "还有操作员属于该角色");
        // The refused delete left exactly one "Gone" role.
        assertEquals(1, column(ok(call("frame/role/all.htm")), "role_name").stream().filter("Gone"::equals).count());
        // After this call the delete goes through, so the call ends alice's hold on the role.
        ok(call("frame/optr/role/recover.htm", "optr_id", String.valueOf(alice), "role_id", id));
        // A resource grant gives the delete a role-resource link that it has to remove.
        ok(call("frame/role/res/grant.htm", "role_id", id, "res_ids", "2"));
        ok(call("frame/role/delete.htm", "tsy_id", id));
        assertNull(ok(call("frame/role/find.htm", "tsy_id", id)));
        // Deleting the role also removed its rows in HME_FRAME_ROLE_RES.
        assertEquals("0", one("SELECT COUNT(*) FROM HME_FRAME_ROLE_RES WHERE role_id = " + id));
    }

    @Test
    void allAnswersEveryRole() throws Exception {
        add("AllB");
        List<?> all = (List<?>) ok(call("frame/role/all.htm"));
        // The endpoint returns every row, checked against a direct SQL count.
        assertEquals(one("SELECT COUNT(*) FROM HME_FRAME_ROLE"), String.valueOf(all.size()));
        // Role 1 comes first, which means the list is in ascending role_id order.
        assertEquals(1.0, column(all, "role_id").get(0));
    }

    @Test
    void grantAddsTheParentChainAndNoIdsClearsTheGrants() throws Exception {
        String id = add("Grant");
        // Granting only resource 3 also grants resource 1, its parent in the seeded data, so the
        // list returns 1 and 3.
        ok(call("frame/role/res/grant.htm", "role_id", id, "res_ids", "3"));
        assertEquals(List.of(1.0, 3.0), column(ok(call("frame/role/res/list.htm", "role_id", id)), "res_id"));
        // A grant call without res_ids removes every existing grant of the role.
        ok(call("frame/role/res/grant.htm", "role_id", id));
        assertEquals(List.of(), ok(call("frame/role/res/list.htm", "role_id", id)));
    }
}

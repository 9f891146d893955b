/*
 * Checks that HmeFrameDictHelper returns dictionary entries by name and by name plus value, and
 * that a plain create() keeps serving loaded data. The steps depend on their order: a row is
 * inserted through JDBC, a plain create() still misses it, create(true) reloads it, and after that
 * a plain create() sees it as well.
 */
package cn.ixvatia.framework.frame.control.dict;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.HmeTestServer;
import cn.ixvatia.data.frame.model.HmeFrameDict;

import java.sql.Connection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HmeFrameDictHelperTest {

    @BeforeAll
    static void start() throws Exception {
        HmeTestServer.start("mysql");
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    @Test
    void dictionariesByNameAndValueThenRefreshed() throws Exception {
        HmeFrameDictHelper helper = HmeFrameDictHelper.create();
        assertEquals("[Active, InActive]", helper.getFrameDict("optr_status").stream().map(HmeFrameDict::getDict_value).toList().toString());
        // An unknown dictionary name gives an empty list, not null.
        assertTrue(helper.getFrameDict("no_such").isEmpty());
        assertEquals("禁用", helper.getFrameDict("optr_status", "InActive").getDict_text());
        assertEquals("启用", helper.getFrameDictText("role_status", "1"));
        // An unknown value gives a null text.
        assertNull(helper.getFrameDictText("role_status", "9"));
        try (Connection con = HmeTestServer.connect("mysql")) {
            con.createStatement().execute("INSERT INTO HME_FRAME_DICT (dict_name, dict_value, dict_text, dict_order) VALUES ('role_status', '9', '新', 0)");
        }
        // Without a refresh the helper still serves the data it loaded before the insert.
        assertNull(HmeFrameDictHelper.create().getFrameDictText("role_status", "9"));
        assertEquals("新", HmeFrameDictHelper.create(true).getFrameDictText("role_status", "9"));
        // After the refresh a plain create() sees the new row too, and with dict_order 0 it comes
        // first in the list.
        assertEquals("9", HmeFrameDictHelper.create().getFrameDict("role_status").get(0).getDict_value());
    }
}

package cn.ixvatia.framework.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.HmeTestServer;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HmeFrameOptrLoginTest {

    @BeforeAll
    static void start() throws Exception {
        HmeTestServer.start("mysql");
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    @Test
    void loginAnswersTheSessionId() throws Exception {
        Map<String, Object> ajax = HmeTestServer.loginAdmin();
        assertEquals(true, ajax.get("success"), ajax.toString());
        assertFalse(((String) ajax.get("data")).isEmpty());
    }

    @Test
    void wrongPasswordIsRefused() throws Exception {
        Map<String, Object> ajax = HmeTestServer.call("frame/optr/login.htm", "loginName", "admin", "loginPass", "00000000000000000000000000000000");
        assertEquals(false, ajax.get("success"));
        assertEquals(30000.0, ajax.get("err_code"));
        assertTrue(((String) ajax.get("err_msg")).contains("密码错误"), ajax.toString());
    }
}

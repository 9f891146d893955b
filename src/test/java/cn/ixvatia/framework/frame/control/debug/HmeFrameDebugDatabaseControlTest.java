/*
 * Tests the debug database pages over HTTP. database() picks the backend and a subclass overrides
 * it to run the same cases again. The PER_CLASS lifecycle lets the non-static @BeforeAll call that
 * overridable method, so each subclass starts a server for its own database. page sets the global
 * AppDebug flag before each post, so each test picks debug mode itself and never relies on what an
 * earlier test left.
 */
package cn.ixvatia.framework.frame.control.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.HmeTestServer;
import cn.ixvatia.framework.core.HmeAppParamerter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/** On MariaDB; HmeFrameDebugDatabaseControlPostgreSQLTest runs the same cases on PostgreSQL. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class HmeFrameDebugDatabaseControlTest {

    String database() {
        return "mysql";
    }

    @BeforeAll
    void start() throws Exception {
        HmeTestServer.start(database());
    }

    @AfterAll
    void stop() throws Exception {
        HmeTestServer.stop();
    }

    static String page(boolean debug, String path, String... form) throws Exception {
        // AppDebug is static and never reset, so every request sets it first. Otherwise the result
        // would depend on which test ran before.
        HmeAppParamerter.AppDebug = debug;
        return HmeTestServer.post("frame/debug/database/" + path, form).body();
    }

    @Test
    void withoutAppDebugTheAnswerIsTheAlert() throws Exception {
        // With debug off, the exact alert script is the whole body, even for a code-generation
        // request whose parameters are valid.
        String alert = "<script>alert('This optration must run in debug mode');window.close();window.history.back();</script>";
        assertEquals(alert, page(false, "index.htm"));
        assertEquals(alert, page(false, "code/generate.htm", "tableName", "HME_FRAME_PARAM", "type", "class"));
    }

    @Test
    void indexListsTheTables() throws Exception {
        String html = page(true, "index.htm");
        // The index offers each table in the database as an option in a select list.
        assertTrue(html.contains("<option value='HME_FRAME_PARAM'>HME_FRAME_PARAM"), html);
        assertTrue(html.contains("<option value='HME_MODULE_TIMER_REG'>"), html);
    }

    @Test
    void generateAnswersTheEntitySource() throws Exception {
        String src = page(true, "code/generate.htm", "tableName", "HME_FRAME_PARAM", "type", "class");
        // The generated entity for HME_FRAME_PARAM has to carry the table annotation with its key,
        // lower-case fields (the status column as Integer), and tab-indented getters and setters.
        for (String part : new String[]{"@HmeTable(name = \"HME_FRAME_PARAM\", key={\"PARAM_NAME\"})", "public class HmeFrameParam{",
                "\tprivate String param_name;\n", "\tprivate Integer param_status;\n", "\tpublic String getParam_value() {\n\t\treturn this.param_value;",
                "\tpublic void setParam_appname(String param_appname) {\n\t\tthis.param_appname = param_appname;"}) {
            assertTrue(src.contains(part), part + " in\n" + src);
        }
    }
}

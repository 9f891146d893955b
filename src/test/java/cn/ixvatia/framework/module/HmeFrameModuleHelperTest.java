/*
 * Adds HME_FRAME_MODULE rows before the server starts and checks which modules the helper starts
 * and keeps. The rows cover an active module with parameters, one limited to a list of app names,
 * one whose init returns false, a class that cannot be loaded, an inactive row, a row for another
 * app and a timer module whose init fails. Recorder appends each started module's name and
 * parameter map to STARTED, so the single test can read the start order and the parameters, then
 * inspect the helper's private mapThread for the modules it kept.
 */
package cn.ixvatia.framework.module;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.ixvatia.HmeTestServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.impl.StdSchedulerFactory;

class HmeFrameModuleHelperTest {

    /**
     * A thread-safe list, so init calls from any thread can append.
     */
    static final List<String> STARTED = new CopyOnWriteArrayList<>();

    /**
     * Named as module_param_class; its static fields receive the "name:value" lines of
     * module_param.
     */
    public static class Params {
        public static int Count = 0;
        public static String Label = "";
    }

    public static class Recorder extends HmeFrameModuleAbstract {
        @Override
        public boolean init() {
            // module and mapParam come from HmeFrameModuleAbstract; an entry reads like
            // "first{Count=3, Label=hi there}".
            STARTED.add(module.getModule_name() + mapParam);
            return true;
        }
    }

    public static class Refuser extends Recorder {
        @Override
        public boolean init() {
            // Records itself, then refuses, so it shows in STARTED but is not kept.
            super.init();
            return false;
        }
    }

    /**
     * Built by concatenation: param and paramClass are inserted as written, so callers pass quoted
     * text or NULL.
     */
    static String row(String name, String clazz, String param, String paramClass, int status, int order, String appname) {
        return "INSERT INTO HME_FRAME_MODULE (module_name, module_class, module_param, module_param_class, module_status, module_order, module_appname) VALUES ('"
                + name + "', '" + clazz + "', " + param + ", " + paramClass + ", " + status + ", " + order + ", '" + appname + "')";
    }

    @BeforeAll
    static void start() throws Exception {
        // '$' joins the nested class names in binary form for loading by name.
        String me = "cn.ixvatia.framework.module.HmeFrameModuleHelperTest$";
        HmeTestServer.startWith("mysql", new String[]{
                row("first", me + "Recorder", "'Count:3\nLabel:hi there'", "'" + me + "Params'", 1, 2, ""),
                row("second", me + "Recorder", "NULL", "NULL", 1, 1, "Web,HmePlatform"),
                row("refused", me + "Refuser", "NULL", "NULL", 1, 3, ""),
                row("missing", "NoSuchModule", "NULL", "NULL", 1, 4, ""),
                row("off", me + "Recorder", "NULL", "NULL", 0, 5, ""),
                row("elsewhere", me + "Recorder", "NULL", "NULL", 1, 6, "OtherApp"),
                // no timer rows: its init fails
                row("timer", "timer.HmeModuerTimerMain", "NULL", "NULL", 1, 7, "")});
    }

    @AfterAll
    static void stop() throws Exception {
        HmeTestServer.stop();
    }

    @Test
    void activeModulesOfThisAppStartInOrderWithTheirParameters() throws Exception {
        // The order follows module_order (second 1, first 2, refused 3); the inactive, other-app
        // and unloadable rows never start.
        assertEquals("[second{}, first{Count=3, Label=hi there}, refused{}]", STARTED.toString());
        assertEquals(3, Params.Count);
        assertEquals("hi there", Params.Label);
        Field kept = HmeFrameModuleHelper.class.getDeclaredField("mapThread");
        kept.setAccessible(true);
        // Only the two modules whose init returned true are kept; the TreeSet sorts the keys for a
        // stable comparison.
        assertEquals("[first, second]", new TreeSet<>(((Map<?, ?>) kept.get(HmeFrameModuleHelper.create())).keySet()).toString());
        // The failed timer module leaves no Quartz scheduler behind.
        assertEquals(0, new StdSchedulerFactory().getAllSchedulers().size());
    }
}

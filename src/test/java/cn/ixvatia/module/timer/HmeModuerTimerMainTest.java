/*
 * Runs the timer module on MariaDB, registered through HME_FRAME_MODULE with three daemon Quartz
 * threads, and checks what the timer tables record. The schedule holds one every-second timer plus
 * rows that must be skipped or left idle. Tests poll HME_MODULE_TIMER_LOG and HME_MODULE_TIMER_REG
 * through query(), which flattens each row into "a|b|c" text. Together they check that timer 1
 * keeps one counter across runs and picks up a changed parameter. They also check that skipped
 * rows get no next start and that only the auto-start row runs once.
 */
package cn.ixvatia.module.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ixvatia.HmeTestServer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/** The timer module registered as README.md shows, plus rows it must skip, on MariaDB. */
class HmeModuerTimerMainTest {

    /**
     * Column order for every timer row inserted below; each row string supplies the VALUES tuple.
     */
    static final String TIMER = "INSERT INTO HME_MODULE_TIMER_REG (timer_id, timer_name, timer_cron, timer_class, timer_param, timer_appname, timer_start_time, timer_status, timer_auto, timer_reload, timer_log) VALUES ";

    @BeforeAll
    static void start() throws Exception {
        // Timer 1 fires every second. Timer 2 has an unparsable cron, 3 and 4 are due only in 2050
        // with timer_auto on and off, 5 is disabled and 6 belongs to another app.
        HmeTestServer.startWith("mysql", new String[]{
                // README rows
                "INSERT INTO HME_FRAME_MODULE (module_name, module_class, module_param, module_param_class, module_status, module_order) "
                        + "VALUES ('timer', 'timer.HmeModuerTimerMain', 'TimerThreadCount:3\nTimerThreadDaemon:true', 'cn.ixvatia.module.timer.HmeModuleTimerParamHelper', 1, 1)",
                TIMER + "(1, 'hello', '* * * * * ?', 'cn.ixvatia.module.timer.HmeHelloTimer', 'greeting:hello', NULL, '2025-01-01 00:00:00', 1, 1, 1, 1)",
                // skipped or idle
                TIMER + "(2, 'bad cron', 'every second', 'cn.ixvatia.module.timer.HmeHelloTimer', NULL, NULL, NULL, 1, 1, 0, 1)",
                TIMER + "(3, 'far auto', '0 0 0 1 1 ? 2050', 'cn.ixvatia.module.timer.HmeHelloTimer', NULL, NULL, NULL, 1, 1, 0, 1)",
                TIMER + "(4, 'far', '0 0 0 1 1 ? 2050', 'cn.ixvatia.module.timer.HmeHelloTimer', NULL, NULL, NULL, 1, 0, 0, 1)",
                TIMER + "(5, 'off', '* * * * * ?', 'cn.ixvatia.module.timer.HmeHelloTimer', NULL, NULL, NULL, 0, 1, 0, 1)",
                TIMER + "(6, 'elsewhere', '* * * * * ?', 'cn.ixvatia.module.timer.HmeHelloTimer', NULL, 'OtherApp', NULL, 1, 1, 0, 1)"});
    }

    @AfterAll
    static void stop() throws Exception {
        // Shuts down every Quartz scheduler and waits for running jobs, so no timer writes to the
        // database after the server stops.
        for (Scheduler scheduler : new StdSchedulerFactory().getAllSchedulers()) {
            scheduler.shutdown(true);
        }
        HmeTestServer.stop();
    }

    static List<String> query(String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection con = HmeTestServer.connect("mysql"); ResultSet rs = con.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // Columns are joined with "|", and SQL NULL appends as the text "null", as the
                    // expected strings rely on.
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /**
     * Polls the timer-1 log every 200 ms, up to seconds × 5 tries, stopping early once the newest
     * note starts with last; on timeout it returns whatever was read, possibly an empty list.
     */
    static List<String> notesAfter(int seconds, String last) throws Exception {
        List<String> notes = List.of();
        for (int i = 0; i < seconds * 5 && (notes.isEmpty() || !notes.get(notes.size() - 1).startsWith(last)); i++) {
            Thread.sleep(200);
            notes = query("SELECT log_note FROM HME_MODULE_TIMER_LOG WHERE timer_id = 1 ORDER BY log_id");
        }
        return notes;
    }

    @Test
    void theTimerRunsLogsWritesBackAndRereadsItsParameters() throws Exception {
        assertEquals("hello #1", notesAfter(10, "hello").get(0));
        // The first log row must be a successful Normal run with both timestamps set and end not
        // before start.
        assertEquals("[Normal|1|1|1]", query("SELECT log_type, timer_success, start_time IS NOT NULL, end_time >= start_time FROM HME_MODULE_TIMER_LOG WHERE log_id = "
                + "(SELECT MIN(log_id) FROM HME_MODULE_TIMER_LOG)").toString());
        try (Connection con = HmeTestServer.connect("mysql")) {
            // Changing timer_param while running; timer 1 has timer_reload = 1, and the next notes
            // must show the new greeting.
            con.createStatement().execute("UPDATE HME_MODULE_TIMER_REG SET timer_param = 'greeting:changed' WHERE timer_id = 1");
        }
        List<String> notes = notesAfter(10, "changed");
        // Note i must end with #(i+1), so the run counter in the job data stays continuous across
        // the parameter change.
        for (int i = 0; i < notes.size(); i++) {
            assertTrue(notes.get(i).endsWith(" #" + (i + 1)), notes.toString());
        }
        assertTrue(notes.get(notes.size() - 1).startsWith("changed"), notes.toString());
        // With a one-second cron, the next start must fall within five seconds of now.
        assertEquals("[1|1|1]", query("SELECT timer_last_end >= timer_last_start, timer_next_start > timer_last_start, "
                + "timer_next_start < NOW() + INTERVAL 5 SECOND FROM HME_MODULE_TIMER_REG WHERE timer_id = 1").toString());
    }

    @Test
    void invalidInactiveAndForeignTimersAreSkippedAndTimerAutoFiresOnceAtStart() throws Exception {
        // Gives the start-up pass over all timer rows time to finish before checking them.
        Thread.sleep(1500);
        // Row 2 gets no next start, rows 3 and 4 are scheduled for 2050 but only 3 has run, and
        // rows 5 and 6 are untouched.
        assertEquals("[2|null|0, 3|2050-01-01 00:00:00|1, 4|2050-01-01 00:00:00|0, 5|null|0, 6|null|0]",
                query("SELECT timer_id, timer_next_start, timer_last_start IS NOT NULL FROM HME_MODULE_TIMER_REG WHERE timer_id > 1 ORDER BY timer_id").toString());
        // Only timer 3 has a log row, the single auto-start run.
        assertEquals("[3|1]", query("SELECT timer_id, COUNT(*) FROM HME_MODULE_TIMER_LOG WHERE timer_id > 1 GROUP BY timer_id").toString());
    }

    @Test
    void moduleParametersSetTheQuartzThreads() {
        // Quartz worker threads carry "_Worker-" in their names; their count and daemon flag come
        // from module_param.
        List<Thread> workers = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().contains("_Worker-")).toList();
        assertEquals(3, workers.size(), workers.toString());
        assertTrue(workers.stream().allMatch(Thread::isDaemon));
    }
}

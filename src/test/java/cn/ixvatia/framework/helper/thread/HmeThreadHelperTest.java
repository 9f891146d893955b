/*
 * Checks that HmeThreadHelper logs a nested timing trace when a request runs past the threshold
 * set by init. The calls follow the order start, paired enter and exit, then stop, all on one
 * thread. The log is read from a copy of System.out, which has to be swapped in before logging
 * starts.
 */
package cn.ixvatia.framework.helper.thread;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HmeThreadHelperTest {

    /**
     * Collects everything written to standard output during this class.
     */
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    @BeforeAll
    static void captureLog() {
        // the log's console appender takes System.out when the log starts
        PrintStream console = System.out;
        // Each write goes to both the buffer and the original console, so output still appears.
        System.setOut(new PrintStream(OUT, true) {
            @Override
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                console.write(b, off, len);
            }
        });
    }

    @Test
    void stopWarnsWithNestedEntriesOverThreshold() throws Exception {
        // A 50 ms threshold, which the 80 ms sleep inside Inner.query pushes the trace over.
        HmeThreadHelper.init(50);
        HmeThreadHelper.start("GET /slow");
        HmeThreadHelper.enter("Outer", "run");
        HmeThreadHelper.enter("Inner", "query");
        Thread.sleep(80);
        HmeThreadHelper.exit();
        HmeThreadHelper.enter("Inner", "open");
        HmeThreadHelper.exit();
        // Entered but never exited, so stop reports it with "cost ?ms, not exited".
        HmeThreadHelper.enter("Inner", "left");
        HmeThreadHelper.stop();
        String log = OUT.toString();
        assertTrue(log.contains("exceed threadshold=[50], requestMessage=[GET /slow]"), log);
        assertTrue(log.contains("\n    Outer.run [start +"), log);
        // Each nesting level adds four spaces of indent. query's cost has at least two digits, and
        // open follows it directly.
        assertTrue(log.matches("(?s).*\n        Inner\\.query \\[start \\+\\d+ms, cost \\d{2,}ms\\]\n        Inner\\.open .*"), log);
        assertTrue(log.contains("        Inner.left [start +"), log);
        assertTrue(log.contains("cost ?ms, not exited]"), log);

        // a fast trace, or one never started, logs nothing
        OUT.reset();
        HmeThreadHelper.init(10_000);
        HmeThreadHelper.start("fast");
        HmeThreadHelper.enter("A", "b");
        HmeThreadHelper.exit();
        HmeThreadHelper.stop();
        // A zero threshold and no start call, so enter and stop alone must log nothing.
        HmeThreadHelper.init(0);
        HmeThreadHelper.enter("A", "b");
        HmeThreadHelper.stop();
        assertFalse(OUT.toString().contains("threadshold"), OUT.toString());
    }
}

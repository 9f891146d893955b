/*
 * Provides sleep helpers that discard any exception thrown while sleeping, and a per-thread timing
 * trace for performance warnings. start opens a trace for the current thread, enter and exit
 * record nested calls on it, and stop closes it, logs the indented call list when the duration
 * reaches the threshold, and then discards it. Traces live in a ThreadLocal, so each thread sees
 * only its own trace, while the warning threshold is one static value shared by all threads.
 */
package cn.ixvatia.framework.helper.thread;

import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.helper.log.HmeLogHelper;

/**
 * 多线程帮助
 * 
 */
public class HmeThreadHelper {

	public static void sleepSeconds(int seconds) {
		try {
			// Any exception, including InterruptedException, is discarded, so an interrupted sleep
			// just returns early without telling the caller.
			Thread.sleep(seconds * 1000);
		} catch (Exception e) {
		}
	}

	public static void sleepMinues(int minutes) {
		try {
			Thread.sleep(minutes * 1000 * 60);
		} catch (Exception e) {
		}
	}

	public static void sleepHours(int hours) {
		try {
			// The 1000L literal makes the product a long, so for example 24 hours gives 86,400,000
			// ms.
			Thread.sleep(hours * 1000L * 60 * 60);
		} catch (Exception e) {
		}
	}

	public static void sleepDays(int days) {
		try {
			Thread.sleep(days * 1000L * 60 * 60 * 24);
		} catch (Exception e) {
		}
	}

	/**************************************************** 性能监控 ******************************************************/

	private static long warnResponseDelay = 1000;
	private static final ThreadLocal<HmeThreadStackTrace> STACK_TRACE = new ThreadLocal<HmeThreadStackTrace>();

	/**
	 * Negative values are ignored and the previous threshold (1000 ms by default) is kept; 0 makes
	 * every stopped trace get logged.
	 */
	public static void init(long warnResponseDelay_milli) {
		if (warnResponseDelay_milli >= 0) {
			warnResponseDelay = warnResponseDelay_milli;
		}
	}

	public static void start(String message) {
		// Removing first discards any trace left on this thread by an earlier start that never
		// reached stop.
		STACK_TRACE.remove();
		STACK_TRACE.set(new HmeThreadStackTrace(message));
	}

	/**
	 * Without a prior start on this thread, enter and exit do nothing.
	 */
	public static void enter(String className, String methodName) {
		if (STACK_TRACE.get() != null) {
			STACK_TRACE.get().enter(new HmeThreadProperty(className, methodName));
		}
	}

	public static void exit() {
		if (STACK_TRACE.get() != null) {
			STACK_TRACE.get().exit();
		}
	}

	public static void stop() {
		HmeThreadStackTrace stack = STACK_TRACE.get();
		if (stack == null) {
			return;
		}

		stack.end();
		// dump reads the trace through STACK_TRACE again, so it must run before the remove below.
		dump();
		stack.clear();
		STACK_TRACE.remove();
	}

	private static void dump() {
		HmeThreadStackTrace stack = STACK_TRACE.get();
		long delayTime = stack.duration();

		// Shorter traces are dropped silently; with the default 1000 ms, a 999 ms trace is skipped
		// and a 1000 ms one is logged.
		if (delayTime < warnResponseDelay) {
			return;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("Total Delay [").append(delayTime).append("ms] ").append(stack.getMessage()).append("\n");

		for (HmeThreadProperty entry : stack.getEntryList()) {
			if (entry == null) {
				continue;
			}
			// Each entry is indented by four spaces per level, so level 2 gets eight spaces.
			sb.append(HmeStringHelper.repeat("    ", entry.getLevel()));
			sb.append(entry.toString()).append("\n");
		}

		HmeLogHelper.warn("Response time=[" + delayTime + "] exceed threadshold=[" + warnResponseDelay
				+ "], requestMessage=[" + stack.getMessage() + "], stack info:\n[" + sb.toString() + "]\n\n\n");
	}
}

/*
 * Records nested enter and exit calls on one thread in milliseconds. enter stamps an entry with
 * its depth and offset, adds it to the list and pushes it on the open stack. exit pops the
 * innermost open entry and stamps its end. The list keeps every entry for reporting, while the
 * deque only tracks which entries are still open.
 */
package cn.ixvatia.framework.helper.thread;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The call trace of one thread, kept by {@link HmeThreadHelper} in a ThreadLocal. It is used by a
 * single thread only, so it is not synchronized.
 */
public class HmeThreadStackTrace {

	private final String message;
	private final long startTime;
	// 0 until end is called; duration counts up to now until then.
	private long endTime;
	// Every entered entry in enter order, so nested entries follow the entry that contains them.
	private final List<HmeThreadProperty> entryList = new ArrayList<HmeThreadProperty>();
	// The entries entered and not yet exited, innermost on top.
	private final Deque<HmeThreadProperty> openEntries = new ArrayDeque<HmeThreadProperty>();

	public HmeThreadStackTrace(String message) {
		this.message = message;
		this.startTime = System.currentTimeMillis();
	}

	public String getMessage() {
		return message;
	}

	public List<HmeThreadProperty> getEntryList() {
		return entryList;
	}

	/**
	 * The entry is nested one level below the innermost entry that is still open.
	 */
	public void enter(HmeThreadProperty entry) {
		long now = System.currentTimeMillis();
		// The level is the count of open entries plus one, so with two entries open the new one
		// gets level 3. Entered 40 ms after construction, it shows +40ms.
		entry.begin(openEntries.size() + 1, now - startTime, now);
		entryList.add(entry);
		openEntries.push(entry);
	}

	/**
	 * Closes the innermost open entry. An exit without a matching enter (for example one whose
	 * enter ran before start) is ignored.
	 */
	public void exit() {
		HmeThreadProperty entry = openEntries.poll();
		if (entry != null) {
			entry.finish(System.currentTimeMillis());
		}
	}

	/**
	 * Fixes the end time of the trace. Entries still open stay open and are listed as not exited.
	 */
	public void end() {
		this.endTime = System.currentTimeMillis();
	}

	/**
	 * Drops all entries but keeps the start and end times, so duration still counts from
	 * construction.
	 */
	public void clear() {
		entryList.clear();
		openEntries.clear();
	}

	/**
	 * Milliseconds from construction to end, or to now while end has not been called.
	 */
	public long duration() {
		return (endTime > 0 ? endTime : System.currentTimeMillis()) - startTime;
	}
}

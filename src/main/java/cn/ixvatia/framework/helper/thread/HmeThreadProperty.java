/*
 * Holds the timing of one traced call. The constructor fixes the class and method names.
 * HmeThreadStackTrace sets the level, offset and begin time on enter and the end time on exit,
 * through the package-private begin and finish.
 */
package cn.ixvatia.framework.helper.thread;

/**
 * One entry of a {@link HmeThreadStackTrace}: a class and method entered on the current thread,
 * its nesting level and its timing. Level and times are filled in by the trace, not by callers.
 */
public class HmeThreadProperty {

	private final String className;
	private final String methodName;
	// 1 for an entry entered directly under the trace, 2 for one entered inside that, and so on.
	private int level;
	// Milliseconds from the start of the trace to the enter call.
	private long offset;
	private long beginTime;
	// 0 until exit is called for this entry.
	private long endTime;

	public HmeThreadProperty(String className, String methodName) {
		this.className = className;
		this.methodName = methodName;
	}

	public int getLevel() {
		return level;
	}

	void begin(int level, long offset, long beginTime) {
		this.level = level;
		this.offset = offset;
		this.beginTime = beginTime;
	}

	void finish(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * For example "cn.x.UserMapper.select [start +5ms, cost 12ms]". An entry that was never exited
	 * shows "cost ?ms, not exited" instead.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(className).append(".").append(methodName);
		sb.append(" [start +").append(offset).append("ms, ");
		// An entry begun and finished within the same millisecond still shows cost 0ms.
		if (endTime > 0) {
			sb.append("cost ").append(endTime - beginTime).append("ms]");
		} else {
			sb.append("cost ?ms, not exited]");
		}
		return sb.toString();
	}
}

/*
 * Logging levels accepted by HmeLogHelper; toString returns the constant's display name.
 */
package cn.ixvatia.framework.helper.log;

/**
 *  日志等级，统一定义
 * 
 *
 */
public enum HmeLogLevel {
	Trace("Trace"), Debug("Debug"), Info("Info"), Error("Error"), Warn("Warn");

	private String value;

	HmeLogLevel(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}

/*
 * Unchecked application error that carries a numeric code alongside its message, read through
 * getErr_code.
 */
package cn.ixvatia.framework.exception;

public class AppException extends RuntimeException {

	private static final long serialVersionUID = -507786912544157677L;
	/**
	 * Stays 1000 when only a message is given.
	 */
	private int err_code = 1000;
	private String err_msg;

	public AppException(String err_msg) {
		super(err_msg);
		this.err_msg = err_msg;
	}
	
	public AppException(int err_code, String err_msg) {
		super(err_msg);
		this.err_code = err_code;
		this.err_msg = err_msg;
	}

	public AppException(int err_code, String err_msg, Throwable cause) {
		super(err_msg, cause);
		this.err_msg = err_msg;
		this.err_code = err_code;
	}

	/**
	 * Returns the stored err_msg, which every constructor also passes to super, so both report the
	 * same text.
	 */
	@Override
	public String getMessage() {
		return this.err_msg;
	}
	
	public int getErr_code() {
		return this.err_code;
	}
}

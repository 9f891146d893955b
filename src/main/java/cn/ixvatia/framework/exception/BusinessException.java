/*
 * Application error for business rules that uses code 30000 when only a message is given.
 */
package cn.ixvatia.framework.exception;

public class BusinessException extends AppException{
	
	private static final long serialVersionUID = 711412759308884289L;
	/**
	 * This static constant only feeds the one-argument constructor; the code actually held is read
	 * through getErr_code.
	 */
	private final static int err_code = 30000;

	public BusinessException(int err_code, String msg) {
		super(err_code, msg);
	}
	
	public BusinessException(String msg) {
		super(BusinessException.err_code, msg);
	}
}

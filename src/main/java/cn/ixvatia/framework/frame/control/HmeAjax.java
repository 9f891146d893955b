/*
 * Carries the result of a request. A result built with data keeps err_code 0 and err_msg empty,
 * while the two-argument constructor marks it as a failure. With no setters, the fields are fixed
 * once the object is built.
 */
package cn.ixvatia.framework.frame.control;

/**********************************************
* 
* @Class Name : HmeAjax
* @Note : 所有请求统一返回的 JSON 结构，成功时 err_code 为 0
*/
public class HmeAjax {

	private boolean success = true;
	private int err_code = 0;
	private String err_msg = "";
	private Object data;

	public HmeAjax() {
	}

	public HmeAjax(Object data) {
		this.data = data;
	}

	/**
	 * 失败的返回
	 */
	public HmeAjax(int err_code, String err_msg) {
		this.success = false;
		this.err_code = err_code;
		this.err_msg = err_msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getErr_code() {
		return err_code;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public Object getData() {
		return data;
	}
}

/*
 * Serves as a base for controllers. It gives access to the current request and session, and it
 * turns any exception a handler throws into a failed HmeAjax. validRole allows everything unless a
 * subclass overrides it.
 */
package cn.ixvatia.framework.frame.control;

import cn.ixvatia.framework.exception.AppException;
import cn.ixvatia.framework.frame.helper.HmeWebHelper;
import cn.ixvatia.framework.helper.core.HmeLanguageHelper;
import cn.ixvatia.framework.helper.log.HmeLogHelper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**********************************************
* 
* @Class Name : HmeAjaxControl
* @Note : 所有 Control 的基类，异常统一以 HmeAjax 失败信息返回
*/
public class HmeAjaxControl {

	/**
	 * 返回非 null 表示允许访问，未覆盖的 Control 对所有请求开放
	 */
	public Object validRole() {
		return true;
	}

	public HttpServletRequest getRequest() {
		return HmeWebHelper.getRequest();
	}

	public HttpSession getSession() {
		// getSession() with no argument creates a session when the request has none, so calling
		// this can start a session.
		return this.getRequest().getSession();
	}

	/**
	 * AppException（含被 MyBatis、Spring 包装的）返回其错误码与信息，信息为语言键（exception.*）时取当前语言的文字
	 */
	@ExceptionHandler(Exception.class)
	@ResponseBody
	public HmeAjax handleException(Exception e) {
		Throwable cause = e;
		// Walks the cause chain to the first AppException, so one wrapped at any depth is still
		// found.
		while (cause != null && !(cause instanceof AppException)) {
			cause = cause.getCause();
		}
		if (cause != null) {
			AppException ae = (AppException) cause;
			String msg = ae.getMessage();
			if (msg != null && msg.startsWith("exception.")) {
				msg = HmeLanguageHelper.create().getMessage(msg);
			}
			return new HmeAjax(ae.getErr_code(), msg);
		}
		HmeLogHelper.error(e);
		// Any other exception is logged and reported with code 1000 and its own message, which may
		// be null.
		return new HmeAjax(1000, e.getMessage());
	}
}

/*
 * Lets each request through unless its handler is a method on an HmeAjaxControl bean whose
 * validRole() returns null. In that case it throws LoginTimeoutException instead of returning
 * false. postHandle and afterCompletion do nothing.
 */
package cn.ixvatia.framework.web.context;

import cn.ixvatia.framework.frame.control.HmeAjaxControl;
import cn.ixvatia.framework.web.exception.LoginTimeoutException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/******
 * 
 * 是否登录才能访问的拦截器。
 * 
 * 
 * 
 * */
public class HmeHandlerInterceptor implements HandlerInterceptor {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		HmeAjaxControl control = null;
		// A handler that is not a HandlerMethod, such as a static resource handler, or a bean that
		// is not an HmeAjaxControl, fails a cast here and is allowed through.
		try {
			HandlerMethod method = (HandlerMethod)handler;
			control = (HmeAjaxControl)method.getBean();
		}catch(Exception e) {
			control = null;
		}
		if(control == null) {
			return true;
		}
		if(control.validRole() != null) {
			return true;
		}
		// Throwing rather than returning false hands this case to Spring's exception handling.
		throw new LoginTimeoutException();
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
			throws Exception {
	}
}

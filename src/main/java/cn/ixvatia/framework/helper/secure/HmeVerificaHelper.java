/*
 * Issues image captchas and checks them against a value stored in the HTTP session. The generate
 * overloads fill in defaults and all end in the entity overload. That overload stores the random
 * text under a session key, then streams the image as a JPEG. The validate overloads read that
 * session value back and compare it ignoring case, using either the default key or a caller-given
 * one. The setSessionTimeout methods clear the value so it cannot be reused.
 */
package cn.ixvatia.framework.helper.secure;

import cn.ixvatia.framework.helper.lang.HmeRandomHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.web.context.HmeWebAppParamerter;
import cn.ixvatia.framework.web.exception.ValidFailException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import javax.imageio.ImageIO;

/**
 * 图形验证码辅助类
 *
 */
public class HmeVerificaHelper {

	/**
	 * 生成验证码
	 * @param request
	 * @param response
	 * @param entity
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response,HmeRandomHelper.RandomImageEntity entity) {
		HttpSession session = request.getSession();
		String randomString = HmeRandomHelper.getRandomValue(entity);
		// The code is stored before the image is written, so the session holds it even if
		// streaming fails. The image is read from the entity only after getRandomValue has run on
		// it.
		session.setAttribute(HmeWebAppParamerter.SessionName_RandomCode, randomString);
		try 
		{
			// Write errors are ignored, which leaves the client with an empty or partial response.
			ImageIO.write(entity.getRandom_image(), "JPEG", response.getOutputStream());
		} catch (Exception e) 
		{
		}
	}

	/**
	 * 生成验证码
	 * @param request
	 * @param response
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response) 
	{
		 // Four characters is the default length.
		 generateRandomCode(request,response,4);
	}
	
	/**
	 * 生成验证码
	 * @param request
	 * @param response
	 * @param random_length 验证码长度
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response,int random_length) 
	{
		HmeRandomHelper.RandomImageEntity entity = new HmeRandomHelper.RandomImageEntity();
		entity.setRandom_length(random_length);
		 generateRandomCode(request,response,entity);
	}

	/**
	 * 生成验证码
	 * @param request
	 * @param response
	 * @param random_string 验证码随机范围
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response,String random_string) 
	{
		generateRandomCode(request,response,random_string,4);
	}
	
	/**
	 * 生成验证码
	 * @param request
	 * @param response
	 * @param random_string 验证码随机范围
	 * @param random_length 验证码长度
	 */
	public static void generateRandomCode(HttpServletRequest request, HttpServletResponse response,String random_string,int random_length) 
	{
		HmeRandomHelper.RandomImageEntity entity = new HmeRandomHelper.RandomImageEntity();
		entity.setRandom_length(random_length);
		entity.setRandom_string(random_string);
		 generateRandomCode(request,response,entity);
	}
	
	/**
	 * 检查验证码是否合法
	 * @param request
	 * @param random_string
	 * @return
	 */
	public static boolean validRandomCode(HttpServletRequest request,String random_string)
	{
		// Goes through the four-argument overload, so a mismatch returns false and the stored code
		// is kept.
		return validRandomCode(request,random_string,null,false);
	}

	/**
	 * 检查验证码是否合法
	 * @param request
	 * @param random_string
	 * @param timeout
	 * @return
	 */
	public static boolean validRandomCode(HttpServletRequest request,String random_string,boolean timeout)
	{
		return validRandomCode(request,random_string,null,timeout);
	}
	
	/**
	 * 检查验证码是否合法，不合法时抛出异常
	 * @param request
	 * @param random_string
	 * @param session_name
	 * @return
	 */
	public static boolean validRandomCode(HttpServletRequest request,String random_string,String session_name)
	{
		// This overload never returns false: an empty input or a mismatch both throw
		// ValidFailException. It also leaves the stored code in place.
		if(HmeStringHelper.isEmpty(random_string))
		{
			throw new ValidFailException();
		}
		String key = HmeStringHelper.hasValue(session_name)?session_name:HmeWebAppParamerter.SessionName_RandomCode;
		// A missing attribute becomes "", so a non-empty input can never match it.
		String stored = request.getSession().getAttribute(key) == null?"":request.getSession().getAttribute(key).toString();
		if(random_string.equalsIgnoreCase(stored))
		{
			return true;
		}
		else
		{
			throw new ValidFailException();
		}
	}

	/**
	 * 检查验证码是否合法
	 * @param request
	 * @param random_string
	 * @param session_name
	 * @param timeout
	 * @return
	 */
	public static boolean validRandomCode(HttpServletRequest request,String random_string,String session_name,boolean timeout)
	{
		// An empty input throws, but an empty or missing stored code returns false.
		if(HmeStringHelper.isEmpty(random_string))
		{
			throw new ValidFailException();
		}
		String key = HmeStringHelper.hasValue(session_name)?session_name:HmeWebAppParamerter.SessionName_RandomCode;
		String stored = request.getSession().getAttribute(key) == null?"":request.getSession().getAttribute(key).toString();
		if(HmeStringHelper.isEmpty(stored))
		{
			return false;
		}
		// Clearing happens before the comparison, so with timeout set a code works for one attempt
		// only, even a wrong one.
		if(timeout)
		{
			request.getSession().setAttribute(key, null);			
		}
		if(random_string.equalsIgnoreCase(stored))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * 使验证码过期
	 * @param request
	 */
	public static void setSessionTimeout(HttpServletRequest request)
	{
		setSessionTimeout(request,null);
	}
	
	/**
	 * 使验证码过期
	 * @param request
	 * @param session_name
	 */
	public static void setSessionTimeout(HttpServletRequest request,String session_name)
	{
		String key = HmeStringHelper.hasValue(session_name)?session_name:HmeWebAppParamerter.SessionName_RandomCode;
		// Setting a session attribute to null removes it under the Servlet API, so later checks
		// see "".
		request.getSession().setAttribute(key, null);
	}
}

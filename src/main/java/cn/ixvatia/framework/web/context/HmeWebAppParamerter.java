/*
 * Holds web-layer settings as public static fields that other code reads at runtime. The mutable
 * fields carry defaults that can be reassigned. AllowCross and AppInterceptors, for example, are
 * read by HmeSpringWebConfig, while the final strings name session attributes and a request
 * parameter.
 */
package cn.ixvatia.framework.web.context;

/**
 * Changes to AllowCross or AppInterceptors count only if made before Spring MVC builds its CORS
 * and interceptor configuration, since HmeSpringWebConfig reads them at that point.
 */
public class HmeWebAppParamerter {

	/****
	 * 是否允许跨域操作
	 * */
	public static boolean AllowCross = true;
	/******
	 * 客户端平台定义的
	 * 
	 * 自定义的拦截类。不包含默认的登录拦截。
	 * 
	 * */
	public static String AppInterceptors = "";
	
	/********
	 * 
	 * 会话超时时间，默认：30分钟。
	 * 
	 * */
	public static Integer SessionTimeoutMinues = 30;
	/*******
	 * 客户端语言默认：ch
	 * */
	public static String AppLanguage = "ch";
	
	/*********
	 * 统一的servletname
	 * 主要用于访问jsp时的请求统一处理
	 * 
	 * */
	public static String GobalServletName = "TsyPlatform";
	/***
	 * 
	 * springservlet 的映射URL的后缀
	 * */
	public static String SpringUrlSuffix = "do,htm";
	/***
	 * 客户端自定义加入的类
	 * */
	public static String AppListener = "";
	/****
	 * 客户端自定义加入的类
	 * */
	public static String AppFilter = "";
	/*********
	 * 
	 * 在开发环境里面。是否启用自动登录标识admin
	 * 
	 * 注意：实际运行时不要使用
	 * */
	public static boolean AutoLoginWithAdmin = false;
	
	/****
	 * 
	 * 登录是否启用验证码，如启用，则随机数存储在session ：HmeSessionName_RandomCode
	 * */
	public static boolean LoginVerificaCode = false;
	
	/*************
	 * 
	 * 存储session的管理员姓名
	 * 
	 * */
	public static final String SessionName_OptrName = "HmeSessionName_OptrName";
	/********
	 * 
	 * 当前返回的随机数
	 * 
	 * */
	public static final String SessionName_RandomCode = "HmeSessionName_RandomCode";
	
	/**********
	 * 
	 * 在autologinwithadmin有效时，有效
	 * 
	 * 
	 */
	public static final String ParamName_AdminName = "admin";
}

/*
 * Mutable settings for one HTTP call: target URL, timeouts, method, charset, content type and an
 * encode flag, plus parameter, body and header collections. Defaults are 5000 for both timeouts,
 * "post", and form-urlencoded UTF-8. The collections start empty, so getters return non-null lists
 * and maps unless a setter replaced them with null.
 */
package cn.ixvatia.framework.helper.http;

import cn.ixvatia.framework.helper.lang.HmeGsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * http请求主模板
 *
 */
public class HmeHttpRequestParameter {

	private String http_url;
	private int connect_timeout=5000;
	private int read_timeout=5000;
	private String method="post";
	private String charset="utf-8";
	private boolean encode=true; //对中文是否需要编译
	/**
	 * The charset is written into this literal, so changing charset leaves this header value
	 * unchanged; a caller changing one must set the other.
	 */
	private String content_type = "application/x-www-form-urlencoded;charset=utf-8";
	
	private Map<String,Object> requestParamMap = new HashMap<>();
	/**
	 * Body entries in insertion order; addRequest appends to it and throws NullPointerException
	 * after setRequestArray(null).
	 */
	private List<String> requestArray = new ArrayList<>();
	private Map<String,String> requestHeadMap = new HashMap<>();
	private Map<String,String> responseHeadMap = new HashMap<>();

	private boolean debug_model = false;

	public String getHttp_url() {
		return http_url;
	}

	public void setHttp_url(String http_url) {
		this.http_url = http_url;
	}

	public int getConnect_timeout() {
		return connect_timeout;
	}

	public void setConnect_timeout(int connect_timeout) {
		this.connect_timeout = connect_timeout;
	}

	public int getRead_timeout() {
		return read_timeout;
	}

	public void setRead_timeout(int read_timeout) {
		this.read_timeout = read_timeout;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public Map<String, Object> getRequestParamMap() {
		return requestParamMap;
	}

	public void setRequestParamMap(Map<String, Object> requestParamMap) {
		// Stores the caller's map itself rather than a copy, so later changes the caller makes to
		// that map show here.
		this.requestParamMap = requestParamMap;
	}

	public List<String> getRequestArray() {
		return requestArray;
	}

	public void setRequestArray(List<String> requestArray) {
		this.requestArray = requestArray;
	}
	
	public void addRequest(String value) {
		requestArray.add(value);
	}
	
	/**
	 * A String argument binds to addRequest(String) at compile time and is stored as is. Only
	 * arguments of another static type, including a String held in an Object variable, go through
	 * HmeGsonHelper.fromObject.
	 */
	public void addRequest(Object json) {
		requestArray.add(HmeGsonHelper.fromObject(json));
	}

	public Map<String, String> getRequestHeadMap() {
		return requestHeadMap;
	}

	public void setRequestHeadMap(Map<String, String> requestHeadMap) {
		this.requestHeadMap = requestHeadMap;
	}

	public Map<String, String> getResponseHeadMap() {
		return responseHeadMap;
	}

	public void setResponseHeadMap(Map<String, String> responseHeadMap) {
		this.responseHeadMap = responseHeadMap;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public boolean isDebug_model() {
		return debug_model;
	}

	public void setDebug_model(boolean debug_model) {
		this.debug_model = debug_model;
	}

	public boolean isEncode() {
		return encode;
	}

	public void setEncode(boolean encode) {
		this.encode = encode;
	}

	
}

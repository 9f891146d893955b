/*
 * Holds one visitor's parsed browser and platform details, with user and login fields filled in
 * afterwards through setters.
 */
package cn.ixvatia.framework.helper.http;

import java.time.LocalDateTime;

/**
 * 浏览器代理类
 *
 */
public class HmeBrowserAgent {

	private Integer tsy_id;
	private Integer user_id;
	private String user_name;
	private LocalDateTime login_time;
	private String browser_type;
	private String browser_version;
	private String platform_type;
	private String platform_series;
	private String platform_version;
	/**
	 * Client address, filled by HmeFrameAgentHelper.getBrowserAgent(HttpServletRequest) from proxy
	 * headers or the remote address.
	 */
	private String login_addr;
	
	public Integer getTsy_id() {
		return tsy_id;
	}



	public void setTsy_id(Integer tsy_id) {
		this.tsy_id = tsy_id;
	}



	public Integer getUser_id() {
		return user_id;
	}



	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}



	public String getUser_name() {
		return user_name;
	}



	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}



	public LocalDateTime getLogin_time() {
		return login_time;
	}



	public void setLogin_time(LocalDateTime login_time) {
		this.login_time = login_time;
	}



	public String getBrowser_type() {
		return browser_type;
	}



	public void setBrowser_type(String browser_type) {
		this.browser_type = browser_type;
	}



	public String getBrowser_version() {
		return browser_version;
	}



	public void setBrowser_version(String browser_version) {
		this.browser_version = browser_version;
	}



	public String getPlatform_type() {
		return platform_type;
	}



	public void setPlatform_type(String platform_type) {
		this.platform_type = platform_type;
	}



	public String getPlatform_series() {
		return platform_series;
	}



	public void setPlatform_series(String platform_series) {
		this.platform_series = platform_series;
	}



	public String getPlatform_version() {
		return platform_version;
	}



	public void setPlatform_version(String platform_version) {
		this.platform_version = platform_version;
	}



	public String getLogin_addr() {
		return login_addr;
	}



	public void setLogin_addr(String login_addr) {
		this.login_addr = login_addr;
	}



	/**
	 * The only constructor takes the five fields parsed from the User-Agent; tsy_id, user_id,
	 * user_name, login_time and login_addr stay null until set. For Windows agents platform_series
	 * holds the release name (e.g. "7") and platform_version the architecture such as "x64", while
	 * Apple and Linux agents leave both null.
	 */
	public HmeBrowserAgent(String browser_type, String browser_version, String platform_type, String platform_series,
			String platform_version) {
		super();
		this.browser_type = browser_type;
		this.browser_version = browser_version;
		this.platform_type = platform_type;
		this.platform_series = platform_series;
		this.platform_version = platform_version;
	}
	
	
}

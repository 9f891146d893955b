/*
 * Row model for HME_FRAME_OPTR_LOGIN, keyed by LOG_ID, holding one login record: operator id and
 * name, time, browser and platform details, and login_addr. Each field has a plain getter and
 * setter with no checks, so nulls and any strings pass through unchanged.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

import java.time.LocalDateTime;

@HmeTable(name="HME_FRAME_OPTR_LOGIN" , key="LOG_ID")
public class HmeFrameOptrLogin {

    /**
     * LOG_ID key value; the column name matches HmeFrameOptrLog's, but it belongs to a separate
     * table.
     */
    private Integer log_id ;
    private Integer optr_id ;
    private String login_name ;
    /**
     * A zone-less LocalDateTime, like log_time in HmeFrameOptrLog.
     */
    private LocalDateTime login_time ;
    /**
     * browser_type and browser_version are separate strings, so a version is kept apart from its
     * type.
     */
    private String browser_type ;
    private String browser_version ;
    /**
     * Platform details are split across the type, series and version strings.
     */
    private String platform_type ;
    private String platform_series ;
    private String platform_version ;
    private String login_addr ;
    
    public Integer getLog_id() {
        return log_id;
    }
    public void setLog_id(Integer log_id) {
        this.log_id = log_id;
    }
    public Integer getOptr_id() {
        return optr_id;
    }
    public void setOptr_id(Integer optr_id) {
        this.optr_id = optr_id;
    }
    public String getLogin_name() {
        return login_name;
    }
    public void setLogin_name(String login_name) {
        this.login_name = login_name;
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
    
}

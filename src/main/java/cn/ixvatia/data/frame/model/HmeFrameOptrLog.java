/*
 * Row model for HME_FRAME_OPTR_LOG, keyed by LOG_ID, recording an operator id, login name, log
 * type, time and parameter string with plain accessors.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

import java.time.LocalDateTime;

@HmeTable(name="HME_FRAME_OPTR_LOG" , key="LOG_ID")
public class HmeFrameOptrLog {

    /**
     * The LOG_ID key; an Integer, so it can be null before a value is assigned.
     */
    private Integer log_id ;
    private Integer optr_id ;
    private String login_name ;
    private String log_type ;
    /**
     * A LocalDateTime carries no time zone, so the stored value is a local wall-clock time.
     */
    private LocalDateTime log_time ;
    private String log_param ;
    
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
    public String getLog_type() {
        return log_type;
    }
    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }
    public LocalDateTime getLog_time() {
        return log_time;
    }
    public void setLog_time(LocalDateTime log_time) {
        this.log_time = log_time;
    }
    public String getLog_param() {
        return log_param;
    }
    public void setLog_param(String log_param) {
        this.log_param = log_param;
    }
    
}

/*
 * Holds one timer log row as plain mutable fields, mapped through the HmeTable annotation with
 * log_id as the key. The getters and setters only read and write the fields.
 */
package cn.ixvatia.data.module.timer.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

import java.time.LocalDateTime;

/**
 * Row of HME_MODULE_TIMER_LOG, keyed by LOG_ID: one run of a timer.
 */
@HmeTable(name="HME_MODULE_TIMER_LOG" , key="LOG_ID")
public class HmeModuleTimerLog {

    private Integer log_id ;
    private Integer timer_id ;
    /**
     * LocalDateTime carries no zone, so start and end times can only be compared when both were
     * taken in the same zone.
     */
    private LocalDateTime start_time ;
    private LocalDateTime end_time ;
    private String log_type ;
    /**
     * An Integer rather than a boolean, so the stored value is a number and null means not set.
     * The code here gives no meaning to particular values.
     */
    private Integer timer_success ;
    private String log_note ;
    
    public Integer getLog_id() {
        return log_id;
    }
    public void setLog_id(Integer log_id) {
        this.log_id = log_id;
    }
    public Integer getTimer_id() {
        return timer_id;
    }
    public void setTimer_id(Integer timer_id) {
        this.timer_id = timer_id;
    }
    public LocalDateTime getStart_time() {
        return start_time;
    }
    public void setStart_time(LocalDateTime start_time) {
        this.start_time = start_time;
    }
    public LocalDateTime getEnd_time() {
        return end_time;
    }
    public void setEnd_time(LocalDateTime end_time) {
        this.end_time = end_time;
    }
    public String getLog_type() {
        return log_type;
    }
    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }
    public Integer getTimer_success() {
        return timer_success;
    }
    public void setTimer_success(Integer timer_success) {
        this.timer_success = timer_success;
    }
    public String getLog_note() {
        return log_note;
    }
    public void setLog_note(String log_note) {
        this.log_note = log_note;
    }
}

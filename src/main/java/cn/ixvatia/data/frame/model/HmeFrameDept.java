/*
 * Holds one department row as plain mutable fields, mapped to its table through the HmeTable
 * annotation. Each getter and setter only reads or writes its own field, and every field is null
 * until set.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

/**
 * Row of HME_FRAME_DEPT, keyed by DEPT_ID.
 */
@HmeTable(name="HME_FRAME_DEPT" , key="DEPT_ID")
public class HmeFrameDept {

    /**
     * The key column named in the annotation. As a boxed Integer it is null, not 0, until a setter
     * fills it.
     */
    private Integer dept_id ;
    private String dept_name ;
    private Integer dept_pid ;
    private Integer dept_order ;
    private Integer dept_status ;
    private String dept_note ;
    
    public Integer getDept_id() {
        return dept_id;
    }
    public void setDept_id(Integer dept_id) {
        this.dept_id = dept_id;
    }
    public String getDept_name() {
        return dept_name;
    }
    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }
    public Integer getDept_pid() {
        return dept_pid;
    }
    public void setDept_pid(Integer dept_pid) {
        this.dept_pid = dept_pid;
    }
    public Integer getDept_order() {
        return dept_order;
    }
    public void setDept_order(Integer dept_order) {
        this.dept_order = dept_order;
    }
    public Integer getDept_status() {
        return dept_status;
    }
    public void setDept_status(Integer dept_status) {
        this.dept_status = dept_status;
    }
    public String getDept_note() {
        return dept_note;
    }
    public void setDept_note(String dept_note) {
        this.dept_note = dept_note;
    }
}

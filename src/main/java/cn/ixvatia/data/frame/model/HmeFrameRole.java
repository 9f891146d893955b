/*
 * Row model for HME_FRAME_ROLE, keyed by ROLE_ID, plus an optr_id field flagged as neither
 * insertable nor updatable. HmeFrameOptr.setArrayRole reads getRole_id from the first HmeFrameRole
 * in its list.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeColumn;
import cn.ixvatia.framework.jdbc.core.HmeTable;

@HmeTable(name="HME_FRAME_ROLE" , key="ROLE_ID")
public class HmeFrameRole {

    private Integer role_id ;
    private String role_name ;
    /**
     * Primitive int, so an unset status is 0 rather than null.
     */
    private int role_status ;
    private String role_group ;
    private String home_homepage ;
    private String role_note ;
    
    public Integer getRole_id() {
        return role_id;
    }
    public void setRole_id(Integer role_id) {
        this.role_id = role_id;
    }
    public String getRole_name() {
        return role_name;
    }
    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
    public int getRole_status() {
        return role_status;
    }
    public void setRole_status(int role_status) {
        this.role_status = role_status;
    }
    public String getRole_group() {
        return role_group;
    }
    public void setRole_group(String role_group) {
        this.role_group = role_group;
    }
    public String getHome_homepage() {
        return home_homepage;
    }
    public void setHome_homepage(String home_homepage) {
        this.home_homepage = home_homepage;
    }
    public String getRole_note() {
        return role_note;
    }
    public void setRole_note(String role_note) {
        this.role_note = role_note;
    }
    
    /**
     * Flagged as neither insertable nor updatable; unlike the other fields it is protected, and it
     * has a public getter and setter.
     */
    @HmeColumn(insertable = false , updatable = false)
    protected Integer optr_id ;
    
	public Integer getOptr_id() {
		return optr_id;
	}
	public void setOptr_id(Integer optr_id) {
		this.optr_id = optr_id;
	}
	
}

/*
 * Row model for HME_FRAME_OPTR, keyed by OPTR_ID, with plain accessors for the stored columns and
 * three extra fields flagged as neither insertable nor updatable. The role list and role_id are
 * tied: setArrayRole sets role_id from the list's first role, and no other setter touches role_id.
 * resMap and arrayRole are held by reference as given.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeColumn;
import cn.ixvatia.framework.jdbc.core.HmeTable;

import java.util.List;
import java.util.Map;

@HmeTable(name="HME_FRAME_OPTR" , key="OPTR_ID")
public class HmeFrameOptr {

    /**
     * Holds the OPTR_ID key value; as an Integer it can be null.
     */
    private Integer optr_id ;
    private String optr_name ;
    private String login_name ;
    private String login_pass ;
    private String optr_alias ;
    private String optr_sex ;
    private String optr_status ;
    private String optr_email ;
    private String optr_mobile ;
    private String optr_tel ;
    private String optr_addr ;
    private String optr_fax ;
    /**
     * optr_dept and optr_level are Integer wrappers and may be null.
     */
    private Integer optr_dept ;
    private String optr_post ;
    private Integer optr_level ;
    private String optr_desc ;
    private String optr_image ;
    private String optr_param ;
    
    public Integer getOptr_id() {
        return optr_id;
    }
    public void setOptr_id(Integer optr_id) {
        this.optr_id = optr_id;
    }
    public String getOptr_name() {
        return optr_name;
    }
    public void setOptr_name(String optr_name) {
        this.optr_name = optr_name;
    }
    public String getLogin_name() {
        return login_name;
    }
    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }
    public String getLogin_pass() {
        return login_pass;
    }
    public void setLogin_pass(String login_pass) {
        this.login_pass = login_pass;
    }
    public String getOptr_alias() {
        return optr_alias;
    }
    public void setOptr_alias(String optr_alias) {
        this.optr_alias = optr_alias;
    }
    public String getOptr_sex() {
        return optr_sex;
    }
    public void setOptr_sex(String optr_sex) {
        this.optr_sex = optr_sex;
    }
    public String getOptr_status() {
        return optr_status;
    }
    public void setOptr_status(String optr_status) {
        this.optr_status = optr_status;
    }
    public String getOptr_email() {
        return optr_email;
    }
    public void setOptr_email(String optr_email) {
        this.optr_email = optr_email;
    }
    public String getOptr_mobile() {
        return optr_mobile;
    }
    public void setOptr_mobile(String optr_mobile) {
        this.optr_mobile = optr_mobile;
    }
    public String getOptr_tel() {
        return optr_tel;
    }
    public void setOptr_tel(String optr_tel) {
        this.optr_tel = optr_tel;
    }
    public String getOptr_addr() {
        return optr_addr;
    }
    public void setOptr_addr(String optr_addr) {
        this.optr_addr = optr_addr;
    }
    public String getOptr_fax() {
        return optr_fax;
    }
    public void setOptr_fax(String optr_fax) {
        this.optr_fax = optr_fax;
    }
    public Integer getOptr_dept() {
        return optr_dept;
    }
    public void setOptr_dept(Integer optr_dept) {
        this.optr_dept = optr_dept;
    }
    public String getOptr_post() {
        return optr_post;
    }
    public void setOptr_post(String optr_post) {
        this.optr_post = optr_post;
    }
    public Integer getOptr_level() {
        return optr_level;
    }
    public void setOptr_level(Integer optr_level) {
        this.optr_level = optr_level;
    }
    public String getOptr_desc() {
        return optr_desc;
    }
    public void setOptr_desc(String optr_desc) {
        this.optr_desc = optr_desc;
    }
    public String getOptr_image() {
        return optr_image;
    }
    public void setOptr_image(String optr_image) {
        this.optr_image = optr_image;
    }
    public String getOptr_param() {
        return optr_param;
    }
    public void setOptr_param(String optr_param) {
        this.optr_param = optr_param;
    }
    
    
    /**
     * Flagged as neither insertable nor updatable, as are arrayRole and role_id; its
     * Integer-to-Integer contents come from callers through setResMap.
     */
    @HmeColumn(insertable = false,updatable = false)
    protected Map<Integer,Integer> resMap = null ;
    
    /**
     * List of HmeFrameRole objects; its first element decides role_id.
     */
    @HmeColumn(insertable = false,updatable = false)
    protected List<HmeFrameRole> arrayRole = null ;
    
    /**
     * Has no public setter; only setArrayRole assigns it, and it starts as null.
     */
    @HmeColumn(insertable = false,updatable = false)
    protected Integer role_id = null ;
	public Map<Integer, Integer> getResMap() {
		return resMap;
	}
	public void setResMap(Map<Integer, Integer> resMap) {
		this.resMap = resMap;
	}
	public List<HmeFrameRole> getArrayRole() {
		return arrayRole;
	}
	/**
	 * Derives role_id before storing the list. A null or empty list gives role_id null; a list
	 * whose first role has id 7, followed by one with id 3, gives 7. A first role with a null id
	 * also yields null, and later changes to the stored list do not update role_id.
	 */
	public void setArrayRole(List<HmeFrameRole> arrayRole) {
	    if(arrayRole == null || arrayRole.size() == 0) {
	        this.role_id = null ;
	    }else {
	        this.role_id = arrayRole.get(0).getRole_id() ;
	    }
		this.arrayRole = arrayRole;
	}
	/**
	 * Returns the id taken from the first role at the last setArrayRole call, or null if there was
	 * none.
	 */
	public Integer getRole_id() {
        return role_id;
    }
}

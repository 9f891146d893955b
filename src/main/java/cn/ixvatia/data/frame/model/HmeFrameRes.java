/*
 * Row model for HME_FRAME_RES, keyed by RES_ID, and the element type that
 * IHmeFrameResMapper.listResWithOptrId returns. Fields are plain values with getters and setters;
 * most numbers are Integer wrappers, but res_status is a primitive int.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

@HmeTable(name="HME_FRAME_RES" , key="RES_ID")
public class HmeFrameRes {

    /**
     * RES_ID key value.
     */
    private Integer res_id ;
    private String res_name ;
    private String res_alias ;
    /**
     * res_url and res_css are held as plain strings with no checking.
     */
    private String res_url ;
    /**
     * res_pid, res_level and res_order are Integer wrappers that can be null.
     */
    private Integer res_pid ;
    private Integer res_level ;
    private String res_type ;
    private String res_css ;
    /**
     * Primitive int: an unset status reads 0, never null, so a 0 here cannot tell an absent value
     * from a stored 0.
     */
    private int res_status ;
    private Integer res_order ;
    private String res_note ;
    
    public Integer getRes_id() {
        return res_id;
    }
    public void setRes_id(Integer res_id) {
        this.res_id = res_id;
    }
    public String getRes_name() {
        return res_name;
    }
    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }
    public String getRes_alias() {
        return res_alias;
    }
    public void setRes_alias(String res_alias) {
        this.res_alias = res_alias;
    }
    public String getRes_url() {
        return res_url;
    }
    public void setRes_url(String res_url) {
        this.res_url = res_url;
    }
    public Integer getRes_pid() {
        return res_pid;
    }
    public void setRes_pid(Integer res_pid) {
        this.res_pid = res_pid;
    }
    public Integer getRes_level() {
        return res_level;
    }
    public void setRes_level(Integer res_level) {
        this.res_level = res_level;
    }
    public String getRes_type() {
        return res_type;
    }
    public void setRes_type(String res_type) {
        this.res_type = res_type;
    }
    public String getRes_css() {
        return res_css;
    }
    public void setRes_css(String res_css) {
        this.res_css = res_css;
    }
    public int getRes_status() {
        return res_status;
    }
    public void setRes_status(int res_status) {
        this.res_status = res_status;
    }
    public Integer getRes_order() {
        return res_order;
    }
    public void setRes_order(Integer res_order) {
        this.res_order = res_order;
    }
    public String getRes_note() {
        return res_note;
    }
    public void setRes_note(String res_note) {
        this.res_note = res_note;
    }
    
}

/*
 * Row model for HME_FRAME_PARAM, keyed by PARAM_NAME; both IHmeFrameParamMapper and
 * IHmeFrameMapper are typed to it.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

@HmeTable(name="HME_FRAME_PARAM" , key="PARAM_NAME")
public class HmeFrameParam {

    private String param_name ;
    /**
     * The value is kept as a String whatever it represents; no conversion happens here.
     */
    private String param_value ;
    /**
     * An Integer, so an unset status is null rather than 0.
     */
    private Integer param_status ;
    private String param_appname ;
    private String param_note ;
    
    public String getParam_name() {
        return param_name;
    }
    public void setParam_name(String param_name) {
        this.param_name = param_name;
    }
    public String getParam_value() {
        return param_value;
    }
    public void setParam_value(String param_value) {
        this.param_value = param_value;
    }
    public Integer getParam_status() {
        return param_status;
    }
    public void setParam_status(Integer param_status) {
        this.param_status = param_status;
    }
    public String getParam_appname() {
        return param_appname;
    }
    public void setParam_appname(String param_appname) {
        this.param_appname = param_appname;
    }
    public String getParam_note() {
        return param_note;
    }
    public void setParam_note(String param_note) {
        this.param_note = param_note;
    }
    
}

/*
 * Row model for HME_FRAME_MODULE, keyed by MODULE_NAME, read and written through
 * IHmeFrameModuleMapper. Every field is a String or Integer with a plain getter and setter and no
 * checks, so any value, null included, is stored as given.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

@HmeTable(name = "HME_FRAME_MODULE" , key = "MODULE_NAME")
public class HmeFrameModule {

    /**
     * Holds the MODULE_NAME key value.
     */
    private String module_name ;
    private String module_alias ;
    private String module_version ;
    /**
     * module_class and module_param_class are kept as plain strings; nothing here loads or
     * validates them.
     */
    private String module_class ;
    private String module_param ;
    private String module_param_class ;
    /**
     * This and the next two fields are Integer wrappers that can be null, so callers that unbox
     * them into int must check first or get a NullPointerException.
     */
    private Integer module_status ;
    private Integer module_order ;
    private Integer module_thread ;
    private String module_appname ;
    
    public String getModule_name() {
        return module_name;
    }
    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }
    public String getModule_alias() {
        return module_alias;
    }
    public void setModule_alias(String module_alias) {
        this.module_alias = module_alias;
    }
    public String getModule_version() {
        return module_version;
    }
    public void setModule_version(String module_version) {
        this.module_version = module_version;
    }
    public String getModule_class() {
        return module_class;
    }
    public void setModule_class(String module_class) {
        this.module_class = module_class;
    }
    public String getModule_param() {
        return module_param;
    }
    public void setModule_param(String module_param) {
        this.module_param = module_param;
    }
    public String getModule_param_class() {
        return module_param_class;
    }
    public void setModule_param_class(String module_param_class) {
        this.module_param_class = module_param_class;
    }
    public Integer getModule_status() {
        return module_status;
    }
    public void setModule_status(Integer module_status) {
        this.module_status = module_status;
    }
    public Integer getModule_order() {
        return module_order;
    }
    public void setModule_order(Integer module_order) {
        this.module_order = module_order;
    }
    public Integer getModule_thread() {
        return module_thread;
    }
    public void setModule_thread(Integer module_thread) {
        this.module_thread = module_thread;
    }
    public String getModule_appname() {
        return module_appname;
    }
    public void setModule_appname(String module_appname) {
        this.module_appname = module_appname;
    }
    
    
}

/*
 * Holds one dictionary entry row as plain mutable fields. The HmeTable annotation maps it with a
 * two-column key, so a row is identified only by its name and value together.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

/**
 * Row of HME_FRAME_DICT: one value of the dictionary dict_name, keyed by (DICT_NAME, DICT_VALUE).
 */
@HmeTable(name="HME_FRAME_DICT" , key={ "DICT_NAME" , "DICT_VALUE" })
public class HmeFrameDict {

    private String dict_name ;
    private String dict_value ;
    private String dict_text ;
    // Boxed Integer, so an entry with no order set holds null rather than 0.
    private Integer dict_order ;
    
    public String getDict_name() {
        return dict_name;
    }
    public void setDict_name(String dict_name) {
        this.dict_name = dict_name;
    }
    public String getDict_value() {
        return dict_value;
    }
    public void setDict_value(String dict_value) {
        this.dict_value = dict_value;
    }
    public String getDict_text() {
        return dict_text;
    }
    public void setDict_text(String dict_text) {
        this.dict_text = dict_text;
    }
    public Integer getDict_order() {
        return dict_order;
    }
    public void setDict_order(Integer dict_order) {
        this.dict_order = dict_order;
    }
}

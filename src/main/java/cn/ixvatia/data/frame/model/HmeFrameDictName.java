/*
 * Holds one row as three plain String fields, mapped to its table through the HmeTable annotation
 * with dict_name as the only key. The getters and setters just read and write the fields, which
 * are null until set.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

/**
 * Row of HME_FRAME_DICT_NAME, keyed by DICT_NAME: the dictionaries that HME_FRAME_DICT holds values of.
 */
@HmeTable(name="HME_FRAME_DICT_NAME" , key="DICT_NAME")
public class HmeFrameDictName {

    private String dict_name ;
    private String dict_text ;
    private String dict_note ;
    
    public String getDict_name() {
        return dict_name;
    }
    public void setDict_name(String dict_name) {
        this.dict_name = dict_name;
    }
    public String getDict_text() {
        return dict_text;
    }
    public void setDict_text(String dict_text) {
        this.dict_text = dict_text;
    }
    public String getDict_note() {
        return dict_note;
    }
    public void setDict_note(String dict_note) {
        this.dict_note = dict_note;
    }
}

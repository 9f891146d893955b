/*
 * Row model for the HME_FRAME_LANGUAGE table, keyed by LANG_KEY. It holds a name plus lang_ch and
 * lang_en text behind plain getters and setters.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

@HmeTable(name="HME_FRAME_LANGUAGE",key="LANG_KEY")
public class HmeFrameLanguage {

    private String lang_key ;
    /**
     * A primitive int, so an unset value reads as 0 rather than null, unlike the String fields.
     */
    private int lang_client ;
    private String lang_name ;
    private String lang_ch ;
    private String lang_en ;
    
    public String getLang_key() {
        return lang_key;
    }
    public void setLang_key(String lang_key) {
        this.lang_key = lang_key;
    }
    public int getLang_client() {
        return lang_client;
    }
    public void setLang_client(int lang_client) {
        this.lang_client = lang_client;
    }
    public String getLang_name() {
        return lang_name;
    }
    public void setLang_name(String lang_name) {
        this.lang_name = lang_name;
    }
    public String getLang_ch() {
        return lang_ch;
    }
    public void setLang_ch(String lang_ch) {
        this.lang_ch = lang_ch;
    }
    public String getLang_en() {
        return lang_en;
    }
    public void setLang_en(String lang_en) {
        this.lang_en = lang_en;
    }
    
}

/*
 * Frame statuses whose toString returns a stored text instead of the constant name.
 */
package cn.ixvatia.framework.frame.constant;

public enum HmeFrameStatus {
    
	Active("Active"),
    InActive("InActive"),
    None("None"),
    /**
     * Unknow carries a null value, so its toString returns null and string concatenation prints
     * the text null.
     */
    Unknow(null)
    ;
    
    private String value;
    
    HmeFrameStatus(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return this.value;
    }

}

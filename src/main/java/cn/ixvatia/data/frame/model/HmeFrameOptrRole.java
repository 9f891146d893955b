/*
 * Row model for HME_FRAME_OPTR_ROLE, whose key is the pair OPTR_ID and ROLE_ID, matching the two
 * arguments of IHmeFrameOptrRoleMapper.deleteOptrRole.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

@HmeTable(name="HME_FRAME_OPTR_ROLE" , key = { "OPTR_ID" , "ROLE_ID" })
public class HmeFrameOptrRole {

    // Both key parts are Integer and may be null until set.
    private Integer optr_id ;
    private Integer role_id ;
    
    public Integer getOptr_id() {
        return optr_id;
    }
    public void setOptr_id(Integer optr_id) {
        this.optr_id = optr_id;
    }
    public Integer getRole_id() {
        return role_id;
    }
    public void setRole_id(Integer role_id) {
        this.role_id = role_id;
    }
    
    
    
}

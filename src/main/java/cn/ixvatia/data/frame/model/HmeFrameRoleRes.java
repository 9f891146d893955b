/*
 * Holds one link row as two boxed Integer fields with plain getters and setters. Both fields
 * together make the key in the HmeTable annotation, so neither alone identifies a row.
 */
package cn.ixvatia.data.frame.model;

import cn.ixvatia.framework.jdbc.core.HmeTable;

/**
 * Two-column key: one row per (ROLE_ID, RES_ID) pair, the resources granted to a role.
 */
@HmeTable(name="HME_FRAME_ROLE_RES" , key={ "ROLE_ID" , "RES_ID" })
public class HmeFrameRoleRes {

    private Integer role_id ;
    private Integer res_id ;
    
    public Integer getRole_id() {
        return role_id;
    }
    public void setRole_id(Integer role_id) {
        this.role_id = role_id;
    }
    public Integer getRes_id() {
        return res_id;
    }
    public void setRes_id(Integer res_id) {
        this.res_id = res_id;
    }
}

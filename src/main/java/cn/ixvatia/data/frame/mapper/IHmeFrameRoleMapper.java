/*
 * Mapper for HmeFrameRole rows. It adds a paged query, a per-role listing returned as maps, and a
 * role list that takes an optr_id argument.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameRole;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.entity.Pageable;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface IHmeFrameRoleMapper extends IHmeMapper<HmeFrameRole> {
    
    Pageable roleWithPage(
        @Param("optr_id") Integer optr_id ,
        @Param("page_group") Integer page_group ,
        @Param("page_start") Integer page_start ,
        @Param("page_limit") Integer page_limit ,
        @Param("page_query") String page_query ,
        @Param("page_order") String page_order ,
        @Param("page_type") String page_type
    ) ;

    List<Map<String,Object>> listRoleRes(int role_id);

    List<HmeFrameRole> listRole(@Param("optr_id") Integer optr_id) ;

}

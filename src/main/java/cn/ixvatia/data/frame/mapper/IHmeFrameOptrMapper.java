/*
 * Mapper for HmeFrameOptr rows, keyed by OPTR_ID, adding one paged query to what IHmeMapper
 * supplies.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.entity.Pageable;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface IHmeFrameOptrMapper extends IHmeMapper<HmeFrameOptr> {

    Pageable optrWithPage(
        @Param("page_group") Integer page_group ,
        @Param("page_start") Integer page_start ,
        @Param("page_limit") Integer page_limit ,
        @Param("page_query") String page_query ,
        @Param("page_order") String page_order ,
        @Param("page_type") String page_type
    ) ;

}

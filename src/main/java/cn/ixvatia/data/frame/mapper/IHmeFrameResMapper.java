/*
 * Mapper for HmeFrameRes rows, keyed by RES_ID, with one extra query.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameRes;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

import java.util.List;

@HmeMapper
public interface IHmeFrameResMapper extends IHmeMapper<HmeFrameRes> {
    
    List<HmeFrameRes> listResWithOptrId(Integer optr_id) ;
    
}

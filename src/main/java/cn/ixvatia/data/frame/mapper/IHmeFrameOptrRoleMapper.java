/*
 * Mapper for HME_FRAME_OPTR_ROLE rows, whose key pairs OPTR_ID with ROLE_ID, adding one delete
 * method.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameOptrRole;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

import org.apache.ibatis.annotations.Param;

@HmeMapper
public interface IHmeFrameOptrRoleMapper extends IHmeMapper<HmeFrameOptrRole> {

    int deleteOptrRole(@Param("optr_id") int optr_id  , @Param("role_id") int role_id);

}

/*
 * Mapper for HmeFrameRoleRes: extends IHmeMapper with that type under @HmeMapper and adds no
 * methods.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameRoleRes;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface IHmeFrameRoleResMapper extends IHmeMapper<HmeFrameRoleRes> {

}

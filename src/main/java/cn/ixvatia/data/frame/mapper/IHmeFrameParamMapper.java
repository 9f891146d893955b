/*
 * Mapper for HmeFrameParam rows, keyed by PARAM_NAME: extends IHmeMapper under @HmeMapper and adds
 * nothing.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameParam;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface IHmeFrameParamMapper extends IHmeMapper<HmeFrameParam>{

}

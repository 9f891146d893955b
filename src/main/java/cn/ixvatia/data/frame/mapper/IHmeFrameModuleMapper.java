/*
 * Mapper for HmeFrameModule rows, keyed by MODULE_NAME: extends IHmeMapper under @HmeMapper and
 * adds nothing.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameModule;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface IHmeFrameModuleMapper extends IHmeMapper<HmeFrameModule> {

}

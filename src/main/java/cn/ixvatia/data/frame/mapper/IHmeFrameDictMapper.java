/*
 * Mapper for HmeFrameDict: extends IHmeMapper with that type under @HmeMapper and declares nothing
 * more.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameDict;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface IHmeFrameDictMapper extends IHmeMapper<HmeFrameDict>{

}

/*
 * Mapper for HmeFrameDictName: extends IHmeMapper with that type under @HmeMapper and adds no
 * methods.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameDictName;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface IHmeFrameDictNameMapper extends IHmeMapper<HmeFrameDictName> {

}

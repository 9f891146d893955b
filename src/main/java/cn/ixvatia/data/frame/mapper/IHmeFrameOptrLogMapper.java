/*
 * Mapper for HmeFrameOptrLog rows, keyed by LOG_ID: extends IHmeMapper under @HmeMapper and adds
 * nothing.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameOptrLog;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface IHmeFrameOptrLogMapper extends IHmeMapper<HmeFrameOptrLog>{

}

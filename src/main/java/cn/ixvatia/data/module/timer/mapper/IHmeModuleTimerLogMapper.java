/*
 * Data-access mapper for HmeModuleTimerLog rows that adds no methods and relies entirely on the
 * generic IHmeMapper.
 */
package cn.ixvatia.data.module.timer.mapper;

import cn.ixvatia.data.module.timer.model.HmeModuleTimerLog;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface IHmeModuleTimerLogMapper extends IHmeMapper<HmeModuleTimerLog> {
}

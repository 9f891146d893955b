/*
 * Data-access mapper for HmeModuleTimerReg rows, the timer registration table, adding nothing
 * beyond the generic IHmeMapper.
 */
package cn.ixvatia.data.module.timer.mapper;

import cn.ixvatia.data.module.timer.model.HmeModuleTimerReg;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface IHmeModuleTimerRegMapper extends IHmeMapper<HmeModuleTimerReg> {
}

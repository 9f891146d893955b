/*
 * Mapper for HmeFrameOptrLogin rows, keyed by LOG_ID: extends IHmeMapper under @HmeMapper with no
 * extra methods.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameOptrLogin;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface IHmeFrameOptrLoginMapper extends IHmeMapper<HmeFrameOptrLogin> {

}

/*
 * Mapper for HmeFrameLanguage rows, keyed by LANG_KEY: extends IHmeMapper under @HmeMapper with no
 * extra methods.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameLanguage;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;

@HmeMapper
public interface IHmeFrameLanguageMapper  extends IHmeMapper<HmeFrameLanguage> {

}

/*
 * Saves a named parameter as an upsert: the name must be non-empty, then a lookup by name chooses
 * between insert and update.
 */
package cn.ixvatia.framework.frame.service;

import cn.ixvatia.data.frame.mapper.IHmeFrameParamMapper;
import cn.ixvatia.data.frame.model.HmeFrameParam;
import cn.ixvatia.framework.frame.helper.HmeFrameAssertHelper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 参数存储服务
 * 
 *
 */
@Service
public class HmeFrameParamService {
	
	/**
	 * 参数存取DAO接口
	 */
    @Autowired
    private IHmeFrameParamMapper iParam;

    /**
     * 保存参数
     * @param param 参数
     */
	public void saveParam(HmeFrameParam param) {
		HmeFrameAssertHelper.isNotEmpty(param.getParam_name(), "参数名称不能为空");

		// The class-wide lock keeps this JVM's threads from interleaving the find and the write,
		// so two saves of a new name cannot both insert.
		synchronized (HmeFrameParamService.class){
			HmeFrameParam p = iParam.find(param.getParam_name());
			if (p == null){
				iParam.insert(param);
			}else{
				iParam.update(param);
			}
		}
	}

}

/*
 * Base class for startable framework modules, driven by a fixed sequence. startModule stores the
 * module record and fetches the mapper bean, then prepareParam reloads the record and parses its
 * parameter string into mapParam. Only after that does it run the subclass's init, whose result it
 * returns. Subclasses read their settings through the two getParam overloads, which both read
 * mapParam.
 */
package cn.ixvatia.framework.module;

import cn.ixvatia.data.frame.mapper.IHmeFrameModuleMapper;
import cn.ixvatia.data.frame.model.HmeFrameModule;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.helper.lang.HmeBeanHelper;
import cn.ixvatia.framework.helper.lang.HmeMapHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class HmeFrameModuleAbstract {

	protected Map<String, String> mapParam = null;
	protected HmeFrameModule module;
	protected IHmeFrameModuleMapper iModule;

	/****
	 * 
	 * 启动模块
	 * 
	 * */
	public boolean startModule(HmeFrameModule module) {
		this.module = module;
		iModule = HmeSpringHelper.getBean(IHmeFrameModuleMapper.class);
		// The order matters: prepareParam needs iModule to be set, and init may call getParam,
		// which needs mapParam to be filled.
		prepareParam();
		return this.init();
	}

	/********
	 * 
	 * 准备参数
	 * 
	 * */
	protected void prepareParam() {
		try {
			// Reloads the record by name so that stored settings replace those passed in; on any
			// exception the passed record is kept.
			module = iModule.find(module.getModule_name());
		} catch (Exception e) {
		}
		// An empty parameter string still gives an empty map, so getParam has a map to read;
		// before this runs, mapParam is null.
		if (HmeStringHelper.isEmpty(module.getModule_param())) {
			mapParam = new HashMap<>();
		} else {
			mapParam = HmeMapHelper.toMap(module.getModule_param());
			if (HmeStringHelper.hasValue(module.getModule_param_class())) {
				try {
					// When a parameter class is named, the same map is also pushed into that
					// class's static fields; any failure, such as an unknown class, is silently
					// ignored.
					HmeBeanHelper.setStaticFields(Class.forName(module.getModule_param_class()), mapParam);
				} catch (Exception e) {
				}
			}
		}
	}

	/*********
	 * 
	 * 获取参数值
	 * 
	 * */
	protected <T> T getParam(String param_name, T default_value) {
		return HmeMapHelper.getParamValue(mapParam, param_name, default_value);
	}

	/*******
	 * 获取参数值
	 * 
	 * */
	protected <T> T getParam(String param_name, Class<T> clazz) {
		return HmeMapHelper.getParamValue(mapParam, param_name, clazz);
	}

	/*********
	 * 
	 * 模块初始化，按照启动顺序初始化
	 * 
	 * */
	public abstract boolean init();
}

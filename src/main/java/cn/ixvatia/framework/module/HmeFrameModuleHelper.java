/*
 * Lazily built singleton that loads framework modules once, on the first call to create(). It
 * reads every module record ordered by module_order. It keeps those that have a class name, a
 * positive status, and an app name that is empty or contains the current AppName. Each kept module
 * is instantiated and started through loadModules. Modules that start successfully are recorded in
 * mapThread by name and in arrayModule in load order.
 */
package cn.ixvatia.framework.module;

import cn.ixvatia.data.frame.mapper.IHmeFrameModuleMapper;
import cn.ixvatia.data.frame.model.HmeFrameModule;
import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.helper.lang.HmeCollectionHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.helper.log.HmeLogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HmeFrameModuleHelper {

	/*********
	 * 
	 * 单例模式
	 * 
	 * */
	private static volatile HmeFrameModuleHelper helper;

	private HmeFrameModuleHelper() {
	}

	private List<HmeFrameModule> arrayModule;

	private Map<String, HmeFrameModuleAbstract> mapThread;

	public static HmeFrameModuleHelper create() {
		if (helper == null) {
			synchronized (HmeFrameModuleHelper.class) {
				if(helper == null) {
					// The helper is built in a local variable and published only after loading
					// ends, so no thread can obtain a half-loaded instance.
					HmeFrameModuleHelper created = new HmeFrameModuleHelper();
					created.arrayModule = new ArrayList<>();
					created.mapThread = new HashMap<>();
					List<HmeFrameModule> array = null;
					try {
						// A failed read is logged and leaves array null; the helper is still
						// created, just with no modules.
						array = HmeSpringHelper.getBean(IHmeFrameModuleMapper.class).all("module_order");
					}catch(Exception e) {
						HmeLogHelper.error(e);
					}
					if(HmeCollectionHelper.isNotEmpty(array)) {
						// The app-name test is a substring match: AppName "shop" accepts a
						// module_appname of "shop,admin", and also one of "shopx".
						array.stream().filter(m -> HmeStringHelper.hasValue(m.getModule_class()) &&
								m.getModule_status() != null && m.getModule_status() > 0 && (
										HmeStringHelper.isEmpty(m.getModule_appname()) || 
										m.getModule_appname().indexOf(HmeAppParamerter.AppName) > -1
										)).forEach(module -> {
							// A failure in one module is logged and does not stop the modules
							// after it.
							try {
								created.loadModules(module);
							}catch(Exception e) {
								HmeLogHelper.error(e);
							}
						});
					}
					helper = created;
				}
			}
		}
		return helper;
	}
	/************
	 * 
	 * 实例化模块类并启动，类名不带包名时在 cn.ixvatia.module 下查找
	 * 
	 * */
	private void loadModules(HmeFrameModule module) {
		HmeFrameModuleAbstract abs = null;
		// Names starting with "cn." are tried as full class names first. Otherwise, or if that
		// fails, "cn.ixvatia.module." is prefixed, so "Cache" becomes cn.ixvatia.module.Cache.
		if(module.getModule_class().startsWith("cn.")) {
			try {
				abs = (HmeFrameModuleAbstract)Class.forName(module.getModule_class()).getDeclaredConstructor().newInstance();
			}catch(Exception e) {}
		}
		if(abs == null) {
			try {
				abs = (HmeFrameModuleAbstract)Class.forName("cn.ixvatia.module."+module.getModule_class()).getDeclaredConstructor().newInstance();
			}catch(Exception e) {}
		}
		// This is reached when both the direct and the prefixed class names fail to load, or fail
		// to cast to HmeFrameModuleAbstract.
		if(abs == null) {
			HmeLogHelper.warn("frame module ["+module.getModule_name()+"] load fail: class ["+module.getModule_class()+"] can not instance!");
		}else {
			// A module whose init returns false is neither recorded nor logged.
			if(abs.startModule(module)) {
				HmeLogHelper.info("frame module ["+module.getModule_name()+"] load success ..... ");
				mapThread.put(module.getModule_name(), abs);
				arrayModule.add(module);
			}
		}
	}
}

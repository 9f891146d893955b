/*
 * Caches all dictionary rows in static fields, loaded through the mapper bean on the first
 * create() and rebuilt on every create(true). Rows are grouped into lists by dictionary name and
 * also indexed by name plus value, so lookups after loading never reach the database. The returned
 * instance holds no data of its own; every method reads the shared static fields.
 */
package cn.ixvatia.framework.frame.control.dict;

import cn.ixvatia.data.frame.mapper.IHmeFrameDictMapper;
import cn.ixvatia.data.frame.model.HmeFrameDict;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典助手类
 */
public class HmeFrameDictHelper {

	/**
	 * 配置信息
	 */
	private static Map<String, List<HmeFrameDict>> mapConfig = null;
	/**
	 * Keyed by dict_name, an underscore and dict_value; for example, name sex and value 1 give the
	 * key sex_1.
	 */
	private static Map<String, HmeFrameDict> mapValueConfig = null;

	/**
	 * 数据字典数组
	 */
	private static List<HmeFrameDict> arrayDict = null;

	/**
	 * 字典对象
	 */
	private static volatile HmeFrameDictHelper helper = null;

	/**
	 * 构造函数
	 */
	private HmeFrameDictHelper() {}

	/**
	 * 初始化
	 * @return
	 */
	public static HmeFrameDictHelper create(){
		return create(false);
	}

	/**
	 * 初始化
	 * @param refresh
	 * @return
	 */
	public static HmeFrameDictHelper create(boolean refresh){
		// The outer check skips the lock once an instance exists, and refresh forces a rebuild
		// even when one does.
		if(helper == null || refresh){
			synchronized(HmeFrameDictHelper .class) {
				if(helper == null || refresh) {
					//加载信息
					Map<String, List<HmeFrameDict>> tempmapConfig = new HashMap<>();
					Map<String, HmeFrameDict> tempmapValueConfig = new HashMap<String, HmeFrameDict>();

					arrayDict = HmeSpringHelper.getBean(IHmeFrameDictMapper.class)
							.all("dict_name", "dict_order");
					// Rows are appended in the order the mapper returns them, so each name's list
					// keeps that order.
					for (HmeFrameDict fd : arrayDict) {
						tempmapValueConfig.put(fd.getDict_name() + "_" + fd.getDict_value(), fd);
						if(!tempmapConfig.containsKey(fd.getDict_name())) {
							tempmapConfig.put(fd.getDict_name(), new ArrayList<>());
						}

						tempmapConfig.get(fd.getDict_name()).add(fd);
					}

					// Both maps are built in locals and only then published, so lookups during a
					// refresh keep seeing the previous maps until these assignments run.
					mapConfig = tempmapConfig;
					mapValueConfig = tempmapValueConfig;
					helper = new HmeFrameDictHelper();
				}
			}
		}

		return helper;
	}

	/**
	 * 获取字典的值
	 * @param dictName 字典名称，是字典的唯一标识
	 * @return
	 */
	public List<HmeFrameDict> getFrameDict(String dictName){
		if(mapConfig.containsKey(dictName)){
			return mapConfig.get(dictName);
		}else{
			// An unknown name gives a new empty list, but a known name gives the cached list
			// itself, which callers should not change.
			return new ArrayList<HmeFrameDict>();
		}
	}

	/**
	 * 获取字典的值
	 * @param dictName 字典名，是字典的唯一标识
	 * @param dictValue 字典值
	 * @return
	 */
	public HmeFrameDict getFrameDict(String dictName, String dictValue){
		if(mapValueConfig.containsKey(dictName + "_" + dictValue)){
			return mapValueConfig.get(dictName + "_" + dictValue);
		}else{
			return null;
		}
	}

	/**
	 * 获取字典的值
	 * @param dictName 字典名，是字典的唯一标识
	 * @param dictValue 字典值
	 * @return
	 */
	public String getFrameDictText(String dictName, String dictValue){
		HmeFrameDict fd = this.getFrameDict(dictName, dictValue);
		if(fd != null){
			return fd.getDict_text();
		}else{
			return null;
		}
	}

	/**
	 * 获取字典的值
	 * @return
	 */
	public List<HmeFrameDict> getArrayDict(){
		return arrayDict;
	}
}

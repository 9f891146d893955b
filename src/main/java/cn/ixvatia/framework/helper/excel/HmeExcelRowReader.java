/*
 * Collects spreadsheet rows into one list per sheet, keyed by sheet name. getRows appends rows and
 * the getValues methods read them back. Gson's LinkedTreeMap iterates in insertion order, so
 * getValues() returns the sheet stored first.
 */
package cn.ixvatia.framework.helper.excel;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 解析行数据
 *
 */
public class HmeExcelRowReader {
	/**
	 * Package-visible; getRows appends to the list already stored under a sheet name and throws
	 * NullPointerException if none is there.
	 */
	Map<String,List<List<String>>> valuesMap;
	private int columnCount = 0;
	
	public HmeExcelRowReader() {
		valuesMap = new LinkedTreeMap<String,List<List<String>>>();
	}
	
	/**
	 * 获取所有工作表的所有数据
	 * 
	 * @description:获取所有工作表的所有数据
	 * @return
	 */
	public Map<String,List<List<String>>> getValuesMap(){
		return valuesMap;
	}
	
	/**
	 * 行数据处理
	 * 
	 * @description:行数据处理
	 * @param row_num
	 * @param sheet_name
	 * @param row_list
	 */
	public void getRows(int row_num,String sheet_name,List<String> row_list) {
		List<String> list = new ArrayList<String>();
		if(row_num == 0) {
			// Row 0 sets the width for the rows after it, and each new row 0 resets it. For
			// example, a 5-cell header followed by a 3-cell row adds two nulls; a longer row is
			// kept whole because the loop runs zero times.
			columnCount = row_list.size();
		}
		for(String v : row_list) {
			list.add(v);
		}
		for(int k = 0; k < (columnCount - row_list.size());k++) {
			list.add(null);
		}
		valuesMap.get(sheet_name).add(list);
	}
	
	/**
	 * 获取第一个工作表数据
	 * 
	 * @description:获取第一个工作表数据
	 * @return
	 */
	public List<List<String>> getValues(){
		if(valuesMap.keySet().size()>0) {
			return valuesMap.values().iterator().next();
		}else {
			return null;
		}
	}
	
	/**
	 * 获取指定工作表数据
	 * 
	 * @description:获取指定工作表数据
	 * @param sheet_name
	 * @return
	 */
	public List<List<String>> getValues(String sheet_name){
		if(valuesMap.containsKey(sheet_name)) {
			return valuesMap.get(sheet_name);
		}else {
			return null;
		}
	}
}

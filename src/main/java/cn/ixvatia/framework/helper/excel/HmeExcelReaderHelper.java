package cn.ixvatia.framework.helper.excel;

import cn.ixvatia.framework.exception.BusinessException;
import cn.ixvatia.framework.helper.lang.HmeCollectionHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Excel读取帮助
 *
 */
public abstract class HmeExcelReaderHelper {
	/**
	 * Suffix checks against these are case-sensitive, so a name ending in ".XLS" is rejected as an
	 * unknown format.
	 */
	public static final String EXCEL03_EXTENSION = ".xls";
	public static final String EXCEL07_EXTENSION = ".xlsx";
	
	/**
	 * @description:读取一个Excel,返回所有工作表,并移除标题
	 * @param file_name
	 * @param title_rows
	 * @param column_count
	 * @return
	 */
	public static Map<String,List<List<String>>> readExcel(String file_name,int title_rows,int column_count) {
		// With no stream, the file is opened from disk by file_name.
		return readExcel(file_name,null,title_rows,column_count);
	}
	
	/**
	 * @description:读取一个Excel(2003,2007),返回所有工作表,并移除标题
	 * @param file_name
	 * @param is
	 * @param title_rows
	 * @param column_count
	 * @return
	 */
	public static Map<String,List<List<String>>> readExcel(String file_name,InputStream is,int title_rows,int column_count) {
		HmeExcelRowReader reader = new HmeExcelRowReader();
		readAllSheet(reader,file_name,is);
		for(List<List<String>> array : reader.getValuesMap().values()) {
			// Title rows are stripped from every sheet, not just the first. A sheet with fewer
			// rows than title_rows is left untouched, so its header rows stay in the data; e.g.
			// title_rows 2 on a one-row sheet removes nothing.
			if(array.size() >= title_rows) {
				for(int i=1;i <= title_rows; i++) {
					array.remove(0);
				}
			}
			// Padding runs on every remaining row of every sheet, whether or not titles were
			// removed.
			for(List<String> list : array) {
				HmeCollectionHelper.padSize(list,column_count);
			}
		}
		return reader.getValuesMap();
	}
	
	/**
	 * @description:读取一个Excel(2003,2007),返回所有工作表
	 * @param file_name
	 * @return
	 */
	public static Map<String,List<List<String>>> readExcel(String file_name) {
		return readExcel(file_name,null);
	}
	
	/**
	 * 读取一个Excel(2003,2007),返回所有工作表
	 * 
	 * @description:读取一个Excel(2003,2007),返回所有工作表
	 * @param file_name
	 * @param is
	 * @return
	 */
	public static Map<String,List<List<String>>> readExcel(String file_name,InputStream is) {
		HmeExcelRowReader reader = new HmeExcelRowReader();
		readAllSheet(reader,file_name,is);
		return reader.getValuesMap();
	}
	
	/**
	 * 读取Excel表第1工作表
	 * 
	 * @description:读取Excel表第一工作表
	 * @param file
	 * @return
	 */
	public static List<List<String>> readSheet(MultipartFile file) {
		// Any exception is swallowed and null is returned, including a parse BusinessException or
		// a null file, so callers must test for null rather than catch.
		List<List<String>> result = null;
		try {
			result = readSheet(file.getOriginalFilename(),file.getInputStream());
		} catch(Exception e) {
		}
		return result;
	}
	
	/**
	 * 读取Excel表第1工作表，并去除前n行标题后的数据
	 * 
	 * @description:读取Excel表第1工作表，并去除前n行标题
	 * @param file
	 * @param title_rows
	 * @return
	 */
	public static List<List<String>> readSheet(MultipartFile file,int title_rows) {
		// Same null-on-failure rule as readSheet(MultipartFile).
		List<List<String>> result = null;
		try {
			result = readSheet(file.getOriginalFilename(),file.getInputStream(),title_rows);
		} catch(Exception e) {
		}
		return result;
	}
	
	/**
	 * 读取Excel表第1工作表，并去除前n行标题后的数据，补齐列
	 * 
	 * @description:读取Excel表第1工作表 ，去除前n行标题，补齐列后的数据
	 * @param file
	 * @param title_rows
	 * @param column_count
	 * @return
	 */
	public static List<List<String>> readSheet(MultipartFile file,int title_rows,int column_count) {
		// Same null-on-failure rule as readSheet(MultipartFile).
		List<List<String>> result = null;
		try {
			result = readSheet(file.getOriginalFilename(),file.getInputStream(),title_rows,column_count);
		} catch(Exception e) {
		}
		return result;
	}
	
	/**
	 * 读取Excel表第1工作表
	 * 
	 * @description:读取Excel表第1工作表
	 * @param file_name
	 * @return
	 */
	public static List<List<String>> readSheet(String file_name) {
		return readSheet(file_name,null,null,null,null);
	}
	
	/**
	 * 读取Excel表第1工作表
	 * 
	 * @description:读取Excel表第1工作表
	 * @param file_name
	 * @param is
	 * @return
	 */
	public static List<List<String>> readSheet(String file_name,InputStream is) {
		return readSheet(file_name,is,null,null,null);
	}
	
	/**
	 * 读取Excel表第1工作表，并去除前n行标题后的数据，补齐列
	 * 
	 * @description:读取Excel表第1工作表，并去除前n行标题后的数据，补齐列
	 * @param file_name
	 * @param title_rows
	 * @param column_count
	 * @return
	 */
	public static List<List<String>> readSheet(String file_name,int title_rows,int column_count) {
		return readSheet(file_name,null,null,title_rows,column_count);
	}
	
	/**
	 * 读取Excel表第1工作表，并去除前n行标题后的数据，补齐列
	 * 
	 * @description:读取Excel表第1工作表，并去除前n行标题后的数据，补齐列
	 * @param file_name
	 * @param is
	 * @param title_rows
	 * @param column_count
	 * @return
	 */
	public static List<List<String>> readSheet(String file_name,InputStream is,int title_rows,int column_count) {
		return readSheet(file_name,is,null,title_rows,column_count);
	}
	
	/**
	 * 读取Excel表第1工作表，并去除前n行标题后的数据
	 * 
	 * @description:读取Excel表第1工作表，并去除前n行标题后的数据
	 * @param file_name
	 * @param is
	 * @param title_rows
	 * @return
	 */
	public static List<List<String>> readSheet(String file_name,InputStream is,int title_rows) {
		return readSheet(file_name,is,null,title_rows,null);
	}
	
	/**
	 * 读取Excel表指定工作表
	 * 
	 * @description:读取Excel表指定工作表
	 * @param file_name
	 * @param is
	 * @param sheet_name
	 * @param title_rows
	 * @param column_count
	 * @return
	 */
	public static List<List<String>> readSheet(String file_name,InputStream is,String sheet_name,Integer title_rows,Integer column_count) {
		// The result is the named sheet, or the first sheet the reader stored when sheet_name is
		// empty. For .xls, sheet_name is not passed on and all sheets are read; for .xlsx the name
		// goes to processOneSheet. A null title_rows or column_count skips that step.
		HmeExcelRowReader reader = new HmeExcelRowReader();
		readOneSheet(reader,file_name,is,sheet_name);
		List<List<String>> list = StringUtils.hasLength(sheet_name) ? reader.getValues(sheet_name) : reader.getValues();
		// Headers are removed only when the sheet has at least title_rows rows; e.g. 3 title rows
		// on a 2-row sheet leave both rows in place.
		if(title_rows != null && list.size() >= title_rows) {
			for(int i=1;i <= title_rows; i++) {
				list.remove(0);
			}
		}
		if(column_count != null) {
			for(List<String> array : list) {
				HmeCollectionHelper.padSize(array,column_count);
			}
		}
		return list;
	}
	
	/**
	 * 读取Excel表指定工作表
	 * 
	 * @description:读取Excel表指定工作表
	 * @param file_name
	 * @param sheet_name
	 * @return
	 */
	public static List<List<String>> readSheet(String file_name,String sheet_name) {
		return readSheet(file_name,null,sheet_name,null,null);
	}
	
	/**
	 * 读取Excel表指定工作表
	 * 
	 * @description:读取Excel表指定工作表
	 * @param reader
	 * @param file_name
	 * @param is
	 * @param sheet_name
	 */
	private static void readOneSheet(HmeExcelRowReader reader,String file_name,InputStream is,String sheet_name) {
		try {
			// Without a stream, the file is opened from disk by file_name. The catch below turns
			// every failure, including the extension error thrown here, into the generic parse
			// message.
			if(file_name.endsWith(EXCEL03_EXTENSION)){
				HmeExcel2003Reader excel03 = new HmeExcel2003Reader();
				excel03.setRowReader(reader);
				excel03.process(is == null ? new FileInputStream(file_name) : is);
			} else if(file_name.endsWith(EXCEL07_EXTENSION)){
				HmeExcel2007Reader excel07 = new HmeExcel2007Reader(reader);
				excel07.processOneSheet(is == null ? new FileInputStream(file_name) : is,sheet_name);
			} else {
				throw new BusinessException("文件格式错误,fileName的扩展名只能是xls或xlsx。");
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw new BusinessException("解析Excel文件出现错误，请检查是否存在或者文件格式是否正确。");
		}
	}
	
	/**
	 * 读取所有工作表
	 * 
	 * @description:读取所有工作表
	 * @param reader
	 * @param file_name
	 * @param is
	 */
	private static void readAllSheet(HmeExcelRowReader reader,String file_name,InputStream is) {
		try {
			// Same dispatch as readOneSheet, but for .xlsx every sheet is processed instead of one
			// named sheet.
			if(file_name.endsWith(EXCEL03_EXTENSION)){
				HmeExcel2003Reader excel03 = new HmeExcel2003Reader();
				excel03.setRowReader(reader);
				excel03.process(is == null ? new FileInputStream(file_name) : is);
			} else if(file_name.endsWith(EXCEL07_EXTENSION)){
				HmeExcel2007Reader excel07 = new HmeExcel2007Reader(reader);
				excel07.process(is == null ? new FileInputStream(file_name) : is);	
			} else {
				throw new BusinessException("文件格式错误,fileName的扩展名只能是xls或xlsx。");
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw new BusinessException("解析Excel文件出现错误，请检查是否存在或者文件格式是否正确。");
		}
	}
	
	/**
	 * 用来存列名与列数
	 * 
	 * @description:用来存列名与列数
	 * @param row_list
	 * @return
	 */
	public static Map<String,Integer> readColumnMap(List<String> row_list) {
		// Maps header text to its zero-based column index; e.g. ["id","name"] gives {id=0,
		// name=1}. A repeated header, including a second null cell, throws, and the message gives
		// the zero-based index of the repeat.
		Map<String,Integer> colMap = new HashMap<String,Integer>();
		for (int k=0; k<row_list.size();k++) {
			if (colMap.containsKey(row_list.get(k))) {
				throw new BusinessException("Excel表第["+k+"]列，列名["+row_list.get(k)+"]已经存在");
			}
			colMap.put(row_list.get(k), k);
		}
		return colMap;
	}
}

/*
 * Builds .xlsx workbooks from rows of cell values and either streams them to an HTTP response as a
 * download or writes them to a file. The createExcel, downloadAsExcel and saveAsExcel overloads
 * all end in createSheet, which adds one sheet with an optional header row. List input gives one
 * sheet, and map input gives one sheet per entry. Fonts and heights come from paramMap, keyed by
 * the public name constants, and values that fail to apply are ignored. Workbooks are streaming
 * wrappers holding ExcelRowLimit rows in memory, and both output paths close the workbook after
 * writing.
 */
package cn.ixvatia.framework.helper.excel;

import cn.ixvatia.framework.exception.BusinessException;

import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.util.StringUtils;

public final class HmeExcel2007Writer {

	/**
	 * Keys accepted in paramMap. Each Title* key styles the header row and falls back to its Row*
	 * counterpart. For the *Bold* keys only their presence matters, and the value is ignored.
	 */
	public static final String TitleFontFamilyName = "TitleFontFamilyName";
	public static final String TitleBoldWeightName = "TitleBoldWeightName";
	public static final String TitleFontHeightName = "TitleFontHeightName";
	public static final String TitleFontBoldName = "TitleFontBoldName";
	public static final String TitleHeightName = "TitleHeightName";

	public static final String RowFontFamilyName = "RowFontFamilyName";
	public static final String RowFontHeightName = "RowFontHeightName";
	public static final String RowFontBoldName = "RowFontBoldName";
	public static final String RowHeightName = "RowHeightName";

	/**
	 * Used when no height key is given or its value does not parse as a short; POI row heights are
	 * in twentieths of a point, so 500 is 25 points.
	 */
	public static short RowHeightValue = 500;
	/**
	 * The streaming window: rows beyond this many are flushed out of memory and can no longer be
	 * edited. Because it is public and static, a change affects every later workbook.
	 */
	public static int ExcelRowLimit = 10000;

	/**
	 * 创建标题
	 * 
	 * @param value
	 * @param width
	 * @return
	 */
	public final static Map<String, Integer> createTitleMap(String value, int width) {
		// LinkedHashMap keeps insertion order, which createSheet uses as the column order, so
		// titles put into the returned map later follow the first one.
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(value, width);
		return map;
	}

	/**
	 * 创建Excel对象
	 * 
	 * @param values
	 * @return
	 */
	public static SXSSFWorkbook createExcel(List<List<Object>> values) {
		return createExcel(values, new HashMap<String, Object>());
	}

	/**
	 * 创建Excel对象
	 * 
	 * @param values
	 * @return
	 */
	public static SXSSFWorkbook createExcel(List<List<Object>> values, final Map<String, Object> paramMap) {
		return createExcel(values, "sheet1", paramMap);
	}

	/**
	 * 创建Excel对象
	 * 
	 * @param values
	 * @param sheet_name
	 * @return
	 */
	public static SXSSFWorkbook createExcel(List<List<Object>> values, final String sheet_name,
			final Map<String, Object> paramMap) {
		return createExcel(values, null, sheet_name, paramMap);
	}

	/**
	 * 创建Excel对象
	 * 
	 * @param values
	 * @param titleMap
	 * @param sheet_name
	 * @return
	 */
	public static SXSSFWorkbook createExcel(List<List<Object>> values, Map<String, Integer> titleMap,
			final String sheet_name, final Map<String, Object> paramMap) {
		XSSFWorkbook xssfWorkbook = new XSSFWorkbook();
		SXSSFWorkbook workbook = new SXSSFWorkbook(xssfWorkbook, ExcelRowLimit);

		createSheet(workbook, values, titleMap, sheet_name, paramMap);
		return workbook;
	}

	/**
	 * 创建Excel对象
	 * 
	 * @param values
	 * @param titleMap
	 * @return
	 */
	public static SXSSFWorkbook createExcel(Map<String, List<List<Object>>> values, Map<String, Integer> titleMap,
			final Map<String, Object> paramMap) {
		XSSFWorkbook xssfWorkbook = new XSSFWorkbook();
		SXSSFWorkbook workbook = new SXSSFWorkbook(xssfWorkbook, ExcelRowLimit);

		// Map iteration order sets the sheet order: a LinkedHashMap keeps insertion order, and a
		// HashMap promises none. The same titleMap heads every sheet.
		for (String sheet_name : values.keySet()) {
			createSheet(workbook, values.get(sheet_name), titleMap, sheet_name, paramMap);
		}

		return workbook;
	}

	/**
	 * 创建Excel对象
	 * 
	 * @param values
	 * @param titleMap
	 * @return
	 */
	public static SXSSFWorkbook createExcel(Map<String, List<List<Object>>> values, Map<String, Integer> titleMap) {
		return createExcel(values, titleMap, new HashMap<String, Object>());
	}

	/**
	 * 创建Excel对象
	 * 
	 * @param values
	 * @return
	 */
	public static SXSSFWorkbook createExcel(Map<String, List<List<Object>>> values) {
		return createExcel(values, null);
	}

	/**
	 * 创建Excel对象
	 * 
	 * @param values
	 * @param sheet_name
	 * @return
	 */
	public static SXSSFWorkbook createExcel(List<List<Object>> values, String sheet_name) {
		return createExcel(values, sheet_name, new HashMap<String, Object>());
	}

	/**
	 * 创建工作表
	 * 
	 * @param wb
	 * @param values
	 * @param titleMap
	 */
	public static void createSheet(SXSSFWorkbook wb, Map<String, List<List<Object>>> values,
			Map<String, Integer> titleMap, final Map<String, Object> paramMap) {
		for (String sheet_name : values.keySet()) {
			createSheet(wb, values.get(sheet_name), titleMap, sheet_name, paramMap);
		}
	}

	/**
	 * 创建工作表
	 * 
	 * @param wb
	 * @param values
	 * @param titleMap
	 */
	public static void createSheet(SXSSFWorkbook wb, List<List<Object>> values, Map<String, Integer> titleMap,
			String sheet_name) {
		createSheet(wb, values, titleMap, sheet_name, new HashMap<String, Object>());
	}

	/**
	 * 创建工作表
	 * 
	 * @param wb
	 * @param values
	 * @param sheet_name
	 */
	public static void createSheet(SXSSFWorkbook wb, List<List<Object>> values, String sheet_name) {
		createSheet(wb, values, null, sheet_name, new HashMap<String, Object>());
	}

	/**
	 * 创建工作表
	 * 
	 * @param wb
	 * @param values
	 * @param titleMap
	 * @param sheet_name
	 */
	public static void createSheet(SXSSFWorkbook wb, List<List<Object>> values, final Map<String, Integer> titleMap,
			final String sheet_name, final Map<String, Object> paramMap) {
		// A null or blank name falls back to "sheet1", so two such sheets in one workbook clash on
		// the name and POI's createSheet throws.
		String shtname = sheet_name;
		if (!StringUtils.hasText(shtname))
			shtname = "sheet1";

		SXSSFSheet sheet = wb.createSheet(shtname);

		// 创建样式
		Font font = wb.createFont();
		if (paramMap.containsKey(RowFontFamilyName)) {
			try {
				font.setFontName(paramMap.get(RowFontFamilyName).toString());
			} catch (Exception ex) {
			}
		}
		// Font heights are in twentieths of a point, e.g. "240" gives 12-point text, while "12.5"
		// fails to parse and the default size stays.
		if (paramMap.containsKey(RowFontHeightName)) {
			try {
				font.setFontHeight(Short.parseShort(paramMap.get(RowFontHeightName).toString()));
			} catch (Exception ex) {
			}
		}
		// Presence alone turns bold on, so even a value of false makes the text bold.
		if (paramMap.containsKey(RowFontBoldName)) {
			font.setBold(true);
		}

		// One style is created and shared by every body cell rather than one per cell. It gives
		// thin borders on all sides, left alignment, vertical centring and no wrapping.
		CellStyle style = wb.createCellStyle();
		style.setAlignment(HorizontalAlignment.LEFT);
		style.setVerticalAlignment(VerticalAlignment.CENTER);
		style.setBorderBottom(BorderStyle.THIN);
		style.setBorderLeft(BorderStyle.THIN);
		style.setBorderRight(BorderStyle.THIN);
		style.setBorderTop(BorderStyle.THIN);
		style.setFont(font);
		style.setWrapText(false);

		// When a header is written, body row 0 lands on sheet row 1.
		int startIndex = 0;
		// 创建标题
		if (titleMap != null && titleMap.values().size() > 0) {
			Font titleFont = wb.createFont();
			// Example: with only RowFontHeightName "240" given, both the header and the body use
			// 12-point text.
			if (paramMap.containsKey(TitleFontFamilyName)) {
				try {
					titleFont.setFontName(paramMap.get(TitleFontFamilyName).toString());
				} catch (Exception ex) {
				}
			} else if (paramMap.containsKey(RowFontFamilyName)) {
				try {
					titleFont.setFontName(paramMap.get(RowFontFamilyName).toString());
				} catch (Exception ex) {
				}
			}
			if (paramMap.containsKey(TitleFontHeightName)) {
				try {
					titleFont.setFontHeight(Short.parseShort(paramMap.get(TitleFontHeightName).toString()));
				} catch (Exception ex) {
				}
			} else if (paramMap.containsKey(RowFontHeightName)) {
				try {
					titleFont.setFontHeight(Short.parseShort(paramMap.get(RowFontHeightName).toString()));
				} catch (Exception ex) {
				}
			}
			if (paramMap.containsKey(TitleFontBoldName)) {
				titleFont.setBold(true);
			} else if (paramMap.containsKey(RowFontBoldName)) {
				titleFont.setBold(true);
			}

			// 标题样式：沿用内容样式，使用标题字体
			CellStyle titleStyle = wb.createCellStyle();
			// The clone copies the borders, alignment and body font, then the title font replaces
			// that font.
			titleStyle.cloneStyleFrom(style);
			titleStyle.setFont(titleFont);

			SXSSFRow row = sheet.createRow(0);
			// An unparsable title height falls back to RowHeightValue.
			if (paramMap.containsKey(TitleHeightName)) {
				try {
					row.setHeight(Short.parseShort(paramMap.get(TitleHeightName).toString()));
				} catch (Exception ex) {
					row.setHeight(RowHeightValue);
				}
			} else {
				row.setHeight(RowHeightValue);
			}

			int index = 0;
			for (String key : titleMap.keySet()) {
				SXSSFCell cell = row.createCell(index);
				cell.setCellStyle(titleStyle);
				cell.setCellValue(key);
				// Widths are given in characters and scaled by 256 because POI measures column
				// width in 1/256 of a character, e.g. 20 becomes 5120. POI rejects widths above
				// 255 characters.
				sheet.setColumnWidth(index, titleMap.get(key) * 256);
				index++;
			}
			startIndex = 1;
		}

		// 创建内容
		for (int rowNum = 0; rowNum < values.size(); rowNum++) {
			// Each inner list is one row, and rows may differ in length.
			SXSSFRow row = sheet.createRow(rowNum + startIndex);
			if (paramMap.containsKey(RowHeightName)) {
				try {
					row.setHeight(Short.parseShort(paramMap.get(RowHeightName).toString()));
				} catch (Exception ex) {
					row.setHeight(RowHeightValue);
				}
			} else {
				row.setHeight(RowHeightValue);
			}
			// An empty inner list still yields a row with its height set.
			for (int colNum = 0; colNum < values.get(rowNum).size(); colNum++) {
				SXSSFCell cell = row.createCell(colNum);
				cell.setCellStyle(style);
				// Values are written as text via toString, so numbers and dates become strings. A
				// null value leaves a styled empty cell.
				Object value = values.get(rowNum).get(colNum);
				if (value != null) {
					cell.setCellValue(value.toString());
				}
			}
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param response
	 * @param fileName
	 * @param values
	 */
	public static void downloadAsExcel(HttpServletResponse response, String fileName,
			Map<String, List<List<Object>>> values) {
		downloadAsExcel(response, fileName, values, null, new HashMap<String, Object>());
	}

	/**
	 * 下载文件
	 * 
	 * @param response
	 * @param fileName
	 * @param values
	 * @param titleMap
	 */
	public static void downloadAsExcel(HttpServletResponse response, String fileName,
			Map<String, List<List<Object>>> values, Map<String, Integer> titleMap) {
		downloadAsExcel(response, fileName, values, titleMap, new HashMap<String, Object>());
	}

	/**
	 * 下载文件
	 * 
	 * @param response
	 * @param fileName
	 * @param values
	 * @param titleMap
	 * @param paramMap
	 */
	public static void downloadAsExcel(HttpServletResponse response, String fileName,
			Map<String, List<List<Object>>> values, Map<String, Integer> titleMap, final Map<String, Object> paramMap) {
		SXSSFWorkbook wb = createExcel(values, titleMap, paramMap);
		responseAsFile(response, fileName, wb);
	}

	/**
	 * 下载文件
	 * 
	 * @param response
	 * @param fileName
	 * @param values
	 */
	public static void downloadAsExcel(HttpServletResponse response, String fileName, List<List<Object>> values) {
		downloadAsExcel(response, fileName, values, null, new HashMap<String, Object>());
	}

	/**
	 * 下载文件
	 * 
	 * @param response
	 * @param fileName
	 * @param values
	 * @param titleMap
	 */
	public static void downloadAsExcel(HttpServletResponse response, String fileName, List<List<Object>> values,
			Map<String, Integer> titleMap) {
		downloadAsExcel(response, fileName, values, titleMap, new HashMap<String, Object>());
	}

	/**
	 * 下载文件
	 * 
	 * @param response
	 * @param fileName
	 * @param values
	 * @param titleMap
	 * @param paramMap
	 */
	public static void downloadAsExcel(HttpServletResponse response, String fileName, List<List<Object>> values,
			Map<String, Integer> titleMap, final Map<String, Object> paramMap) {
		// The list overloads pass a null sheet name, so their single sheet is called "sheet1".
		SXSSFWorkbook wb = createExcel(values, titleMap, null, paramMap);
		responseAsFile(response, fileName, wb);
	}

	/**
	 * 输出到响应流
	 * 
	 * @param response
	 * @param fileName
	 * @param wb
	 */
	private static void responseAsFile(HttpServletResponse response, String fileName, SXSSFWorkbook wb) {
		response.setCharacterEncoding("utf8");
		response.setContentType("application/x-download");
		// Example: "report" is sent as "report.xlsx".
		fileName = fileName + ".xlsx";
		OutputStream out = null;
		try {
			// The UTF-8 bytes are re-read as ISO-8859-1 so that a non-ASCII name's bytes pass
			// through the Latin-1 header unchanged.
			response.addHeader("Content-Disposition",
					"attachment;filename=\"" + new String(fileName.getBytes("utf8"), "ISO_8859_1") + "\"");
			out = response.getOutputStream();
			wb.write(out);
			out.close();
		} catch (Exception ex) {
		} finally {
			// The workbook is closed whether or not the write succeeded, and write errors are
			// dropped here, whereas saveAsFile throws them.
			if (wb != null) {
				try {
					wb.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 保存到本地文件
	 * 
	 * @param file
	 * @param values
	 */
	public static void saveAsExcel(File file, Map<String, List<List<Object>>> values) {
		saveAsExcel(file, values, null, new HashMap<String, Object>());
	}

	/**
	 * 保存到本地文件
	 * 
	 * @param file
	 * @param values
	 * @param titleMap
	 */
	public static void saveAsExcel(File file, Map<String, List<List<Object>>> values, Map<String, Integer> titleMap) {
		saveAsExcel(file, values, titleMap, new HashMap<String, Object>());
	}

	/**
	 * 保存到本地文件
	 * 
	 * @param file
	 * @param values
	 * @param titleMap
	 * @param paramMap
	 */
	public static void saveAsExcel(File file, Map<String, List<List<Object>>> values, Map<String, Integer> titleMap,
			final Map<String, Object> paramMap) {
		SXSSFWorkbook wb = createExcel(values, titleMap, paramMap);
		saveAsFile(file, wb);
	}

	/**
	 * 保存到本地文件
	 * 
	 * @param file
	 * @param values
	 */
	public static void saveAsExcel(File file, List<List<Object>> values) {
		saveAsExcel(file, values, null, new HashMap<String, Object>());
	}

	/**
	 * 保存到本地文件
	 * 
	 * @param file
	 * @param values
	 * @param titleMap
	 */
	public static void saveAsExcel(File file, List<List<Object>> values, Map<String, Integer> titleMap) {
		saveAsExcel(file, values, titleMap, new HashMap<String, Object>());
	}

	/**
	 * 保存到本地文件
	 * 
	 * @param file
	 * @param values
	 * @param titleMap
	 * @param paramMap
	 */
	public static void saveAsExcel(File file, List<List<Object>> values, Map<String, Integer> titleMap,
			final Map<String, Object> paramMap) {
		SXSSFWorkbook wb = createExcel(values, titleMap, null, paramMap);
		saveAsFile(file, wb);
	}

	/**
	 * 输出到文件
	 * 
	 * @param file
	 * @param wb
	 */
	private static void saveAsFile(File file, SXSSFWorkbook wb) {
		OutputStream out = null;
		try {
			// FileOutputStream creates or truncates the file. Any failure becomes a
			// BusinessException carrying the cause's message, and the finally block still closes
			// the stream and the workbook.
			out = new FileOutputStream(file);
			wb.write(out);
		} catch (Exception ex) {
			throw new BusinessException("保存Excel文件出现错误:" + ex.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			if (wb != null) {
				try {
					wb.close();
				} catch (Exception e) {
				}
			}
		}
	}
}

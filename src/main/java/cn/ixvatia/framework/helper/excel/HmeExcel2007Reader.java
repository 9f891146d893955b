/*
 * Reads a .xlsx workbook with POI's streaming SAX reader and hands each worksheet's rows to an
 * HmeExcelRowReader. The public methods open the package and walk the sheets in workbook order.
 * processSheet registers the sheet name with the row reader and parses the sheet XML. SheetHandler
 * builds each row's cell list as cells arrive and passes it on at the end of the row. Cell text is
 * the value as formatted for display.
 */
package cn.ixvatia.framework.helper.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.util.XMLHelper;
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler;
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler.SheetContentsHandler;
import org.apache.poi.xssf.model.StylesTable;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFRelation;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Excel2007(.xlsx)读取,基于XSSF SAX事件模型
 *
 */
public class HmeExcel2007Reader {
	private HmeExcelRowReader rowReader;
	
	public HmeExcel2007Reader(HmeExcelRowReader rowReader) {
		this.rowReader = rowReader;
	}
	
	/**
	 * 读取所有工作表
	 * 
	 * @description:读取所有工作表,每个工作表先放入rowReader的valuesMap,再逐行交给rowReader.getRows
	 * @param is 读取后关闭
	 * @throws IOException
	 * @throws OpenXML4JException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public void process(InputStream is) throws IOException, OpenXML4JException, SAXException, ParserConfigurationException {
		// With all_sheets true every worksheet is read and the name is ignored.
		process(is,null,true);
	}
	
	/**
	 * 读取指定工作表
	 * 
	 * @description:读取指定工作表,sheet_name为空时读取第一个工作表。找不到时不读取任何工作表
	 * @param is 读取后关闭
	 * @param sheet_name
	 * @throws IOException
	 * @throws OpenXML4JException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public void processOneSheet(InputStream is,String sheet_name) throws IOException, OpenXML4JException, SAXException, ParserConfigurationException {
		// A chart sheet is never chosen, even when it comes first or carries the given name.
		process(is,sheet_name,false);
	}
	
	/**
	 * 读取工作表
	 * 
	 * @description:读取工作表
	 * @param is
	 * @param sheet_name
	 * @param all_sheets
	 */
	private void process(InputStream is,String sheet_name,boolean all_sheets) throws IOException, OpenXML4JException, SAXException, ParserConfigurationException {
		// OPCPackage.open reads the whole stream and closes it.
		OPCPackage pkg = OPCPackage.open(is);
		try {
			XSSFReader xssfReader = new XSSFReader(pkg);
			// The read-only shared string table streams the shared strings part so string cells
			// can be resolved by index.
			ReadOnlySharedStringsTable strings = new ReadOnlySharedStringsTable(pkg);
			StylesTable styles = xssfReader.getStylesTable();
			XSSFReader.SheetIterator sheets = xssfReader.getSheetIterator();
			// Sheets come in workbook order. Chart sheets hold no cells and are skipped, as in
			// HmeExcel2003Reader.
			while(sheets.hasNext()) {
				// try-with-resources closes each sheet stream, also on continue and break.
				try(InputStream sheet = sheets.next()) {
					if(XSSFRelation.CHARTSHEET.getContentType().equals(sheets.getSheetPart().getContentType())) {
						continue;
					}
					String name = sheets.getSheetName();
					if(all_sheets || sheet_name == null || sheet_name.isEmpty() || sheet_name.equals(name)) {
						processSheet(styles,strings,name,sheet);
						if(!all_sheets) {
							break;
						}
					}
				}
			}
		} finally {
			// Opened from a stream, so there is nothing to save.
			pkg.revert();
		}
	}
	
	/**
	 * 读取一个工作表
	 * 
	 * @description:读取一个工作表
	 * @param styles
	 * @param strings
	 * @param sheet_name
	 * @param sheet
	 */
	private void processSheet(StylesTable styles,ReadOnlySharedStringsTable strings,String sheet_name,InputStream sheet) throws IOException, SAXException, ParserConfigurationException {
		// Registered before parsing, so a worksheet with no values still appears in valuesMap.
		rowReader.getValuesMap().put(sheet_name,new ArrayList<List<String>>());
		SheetHandler contents = new SheetHandler(sheet_name);
		// The false argument asks for results instead of formulas, so formula cells give their
		// cached value as displayed.
		XSSFSheetXMLHandler handler = new XSSFSheetXMLHandler(styles,strings,contents,new DataFormatter(),false) {
			@Override
			public void startElement(String uri,String localName,String qName,Attributes attributes) throws SAXException {
				// Records whether each cell element is of error type before the superclass handles
				// it, because the SheetContentsHandler callback does not receive the cell type.
				if("c".equals(localName)) {
					contents.errorCell = "e".equals(attributes.getValue("t"));
				}
				super.startElement(uri,localName,qName,attributes);
			}
		};
		XMLReader parser = XMLHelper.newXMLReader();
		parser.setContentHandler(handler);
		parser.parse(new InputSource(sheet));
	}
	
	/**
	 * 行数据收集
	 *
	 */
	private class SheetHandler implements SheetContentsHandler {
		private String sheetName;
		/**
		 * A new list for each row, so a list already passed to getRows is not changed later.
		 */
		private List<String> cells;
		/**
		 * Column of the last cell reported in this row.
		 */
		private int column;
		// Set for cells of type "e"; POI reports their value as "ERROR:#N/A".
		private boolean errorCell;
		
		SheetHandler(String sheetName) {
			this.sheetName = sheetName;
		}
		
		@Override
		public void startRow(int rowNum) {
			cells = new ArrayList<String>();
			// -1 so that a first cell without a reference lands in column 0.
			column = -1;
		}
		
		@Override
		public void endRow(int rowNum) {
			// Rows with no value at all (absent, or only styled blank cells) are not passed on.
			if(!cells.isEmpty()) {
				rowReader.getRows(rowNum,sheetName,cells);
			}
		}
		
		@Override
		public void cell(String cellReference,String formattedValue,XSSFComment comment) {
			// Cells without a value are not reported, so gaps before this cell are filled with
			// null. A cell without a reference follows the previous one.
			column = cellReference == null ? column + 1 : new CellReference(cellReference).getCol();
			// Strips POI's prefix so error cells read as, for example, #DIV/0!, as in
			// HmeExcel2003Reader. The errorCell check leaves a text cell that really starts with
			// ERROR: unchanged.
			if(errorCell && formattedValue != null && formattedValue.startsWith("ERROR:")) {
				formattedValue = formattedValue.substring("ERROR:".length());
			}
			// Example: cells B1 and D1 give [null, b, null, d].
			while(cells.size() <= column) {
				cells.add(null);
			}
			cells.set(column,formattedValue);
		}
	}
}

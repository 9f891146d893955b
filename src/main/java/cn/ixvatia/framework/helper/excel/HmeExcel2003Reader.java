/*
 * Reads a .xls workbook through the streaming HSSF event API and hands each worksheet's rows to an
 * HmeExcelRowReader. process resets the per-run state and feeds every record to processRecord.
 * processRecord tracks sheet boundaries by BOF/EOF depth and collects cell text in a map sorted by
 * row. On the worksheet's closing EOF it passes the rows to the row reader in ascending order.
 * setRowReader must be called first, and the parse state lives in fields, so one instance must not
 * run two reads at once.
 */
package cn.ixvatia.framework.helper.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.hssf.eventusermodel.FormatTrackingHSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BoolErrRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.EOFRecord;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.StringRecord;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FormulaError;

/**
 * Excel2003(.xls)读取,基于HSSF事件模型
 *
 */
public class HmeExcel2003Reader {
	/**
	 * Receives sheet names and rows. If it is not set before process, the first worksheet BOF
	 * throws NullPointerException.
	 */
	private HmeExcelRowReader rowReader;
	/**
	 * Wraps processRecord and records number formats as they pass, so numeric cells can later be
	 * formatted the way the workbook displays them.
	 */
	private FormatTrackingHSSFListener formatListener;
	private SSTRecord sstRecord;
	private List<BoundSheetRecord> boundSheetRecords;
	private BoundSheetRecord[] orderedSheetRecords;
	// BOF/EOF nesting: 0 between substreams, 1 inside a sheet, 2 inside a chart embedded in a sheet.
	private int depth;
	/**
	 * Counts every non-globals substream starting from -1, so the first sheet gets 0, and it
	 * indexes orderedSheetRecords.
	 */
	private int sheetIndex;
	// Name of the worksheet being read, or null outside a worksheet.
	private String sheetName;
	/**
	 * Rows of the current worksheet keyed by zero-based row number. The TreeMap hands them on in
	 * row order whatever order the records arrived in.
	 */
	private TreeMap<Integer,List<String>> rows;
	// Cell waiting for the StringRecord that holds its formula's text result.
	private int formulaRow;
	private int formulaColumn;
	private boolean formulaString;
	
	/**
	 * 设置行数据处理
	 * 
	 * @description:设置行数据处理
	 * @param rowReader
	 */
	public void setRowReader(HmeExcelRowReader rowReader) {
		this.rowReader = rowReader;
	}
	
	/**
	 * 读取所有工作表
	 * 
	 * @description:读取所有工作表,每个工作表先放入rowReader的valuesMap,再逐行交给rowReader.getRows
	 * @param is 读取后关闭
	 * @throws IOException
	 */
	public void process(InputStream is) throws IOException {
		sstRecord = null;
		boundSheetRecords = new ArrayList<BoundSheetRecord>();
		orderedSheetRecords = null;
		depth = 0;
		sheetIndex = -1;
		sheetName = null;
		rows = null;
		formulaString = false;
		// POIFSFileSystem reads the whole stream and closes it.
		try(POIFSFileSystem fs = new POIFSFileSystem(is)) {
			formatListener = new FormatTrackingHSSFListener(this::processRecord);
			HSSFRequest request = new HSSFRequest();
			request.addListenerForAllRecords(formatListener);
			new HSSFEventFactory().processWorkbookEvents(request,fs);
		}
	}
	
	/**
	 * 处理记录
	 * 
	 * @description:处理记录
	 * @param record
	 */
	private void processRecord(Record record) {
		switch(record.getSid()) {
		case BoundSheetRecord.sid:
			boundSheetRecords.add((BoundSheetRecord) record);
			break;
		case SSTRecord.sid:
			sstRecord = (SSTRecord) record;
			break;
		case BOFRecord.sid:
			BOFRecord bof = (BOFRecord) record;
			// A BOF at the top level opens the globals or the next sheet. Sheets come in the order
			// of their BoundSheetRecord positions; chart and macro sheets are counted but not read.
			if(depth == 0 && bof.getType() != BOFRecord.TYPE_WORKBOOK) {
				sheetIndex++;
				if(bof.getType() == BOFRecord.TYPE_WORKSHEET) {
					if(orderedSheetRecords == null) {
						// Computed once, at the first worksheet, when the globals have already
						// supplied every BoundSheetRecord.
						orderedSheetRecords = BoundSheetRecord.orderByBofPosition(boundSheetRecords);
					}
					sheetName = orderedSheetRecords[sheetIndex].getSheetname();
					// Registered before any row is passed, so a worksheet with no cells still
					// appears in valuesMap.
					rowReader.getValuesMap().put(sheetName,new ArrayList<List<String>>());
					rows = new TreeMap<Integer,List<String>>();
				}
			}
			depth++;
			break;
		case EOFRecord.sid:
			depth--;
			// Flushes only when a worksheet closes at the top level. Depth also rises for the
			// globals and charts. Example: globals BOF 0->1, EOF ->0; sheet BOF 0->1, chart BOF
			// 1->2, chart EOF 2->1 (no flush), sheet EOF 1->0 (flush).
			if(depth == 0 && sheetName != null) {
				for(Map.Entry<Integer,List<String>> entry : rows.entrySet()) {
					rowReader.getRows(entry.getKey(),sheetName,entry.getValue());
				}
				sheetName = null;
				rows = null;
			}
			break;
		case LabelSSTRecord.sid:
			LabelSSTRecord lsrec = (LabelSSTRecord) record;
			addCell(lsrec.getRow(),lsrec.getColumn(),sstRecord.getString(lsrec.getSSTIndex()).getString());
			break;
		case LabelRecord.sid:
			LabelRecord lrec = (LabelRecord) record;
			addCell(lrec.getRow(),lrec.getColumn(),lrec.getValue());
			break;
		case NumberRecord.sid:
			// RK and MulRK records reach here already turned into NumberRecords.
			NumberRecord nrec = (NumberRecord) record;
			// formatNumberDateCell applies the cell's tracked number format, so a date-formatted
			// cell comes out as date text rather than its serial number.
			addCell(nrec.getRow(),nrec.getColumn(),formatListener.formatNumberDateCell(nrec));
			break;
		case BoolErrRecord.sid:
			BoolErrRecord berec = (BoolErrRecord) record;
			if(berec.isBoolean()) {
				addCell(berec.getRow(),berec.getColumn(),berec.getBooleanValue() ? "TRUE" : "FALSE");
			} else {
				// Error codes become their display text through FormulaError, for example #DIV/0!.
				addCell(berec.getRow(),berec.getColumn(),FormulaError.forInt(berec.getErrorValue()).getString());
			}
			break;
		case FormulaRecord.sid:
			// The cached result is used, as Excel shows it.
			FormulaRecord frec = (FormulaRecord) record;
			if(frec.hasCachedResultString()) {
				// The text result is carried by the StringRecord that follows, so only the cell
				// position is remembered here.
				formulaRow = frec.getRow();
				formulaColumn = frec.getColumn();
				formulaString = true;
			} else if(frec.getCachedResultTypeEnum() == CellType.STRING) {
				addCell(frec.getRow(),frec.getColumn(),"");
			} else if(frec.getCachedResultTypeEnum() == CellType.BOOLEAN) {
				addCell(frec.getRow(),frec.getColumn(),frec.getCachedBooleanValue() ? "TRUE" : "FALSE");
			} else if(frec.getCachedResultTypeEnum() == CellType.ERROR) {
				addCell(frec.getRow(),frec.getColumn(),FormulaError.forInt(frec.getCachedErrorValue()).getString());
			} else {
				addCell(frec.getRow(),frec.getColumn(),formatListener.formatNumberDateCell(frec));
			}
			break;
		case StringRecord.sid:
			// A StringRecord that no formula is waiting for is ignored. The flag is cleared so one
			// string fills only one cell.
			if(formulaString) {
				addCell(formulaRow,formulaColumn,((StringRecord) record).getString());
				formulaString = false;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加单元格
	 * 
	 * @description:添加单元格,中间缺少的单元格补null。空白单元格(BlankRecord)不添加
	 * @param row
	 * @param column
	 * @param value
	 */
	private void addCell(int row,int column,String value) {
		// Only cells of a worksheet, not of a chart embedded in it.
		if(sheetName == null || depth != 1) {
			return;
		}
		List<String> cells = rows.get(row);
		if(cells == null) {
			cells = new ArrayList<String>();
			rows.put(row,cells);
		}
		// Pads with null up to the column, so cells at columns 0 and 3 give [a, null, null, d]. A
		// later cell at a lower column overwrites in place.
		while(cells.size() <= column) {
			cells.add(null);
		}
		cells.set(column,value);
	}
}

/*
 * Round-trips spreadsheets: HmeExcel2007Writer writes .xlsx to a file or a mock response, and
 * HmeExcelReaderHelper reads them back as rows of strings. A .xls workbook is built in memory with
 * POI HSSF to test the older format, including a formula cell and a second sheet. The reader's two
 * numbers are the title rows to skip and the column count to pad to. The extension of the given
 * name picks the format, and an unknown one is refused.
 */
package cn.ixvatia.framework.helper.excel;

import static org.junit.jupiter.api.Assertions.*;

import cn.ixvatia.framework.exception.BusinessException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

class HmeExcelHelperTest {

    @TempDir
    Path dir;

    static List<Object> row(Object... v) {
        return new ArrayList<>(Arrays.asList(v));
    }

    static Map<String, Integer> titles() {
        // The map starts with "id" at width 10 and then gets "name", and that order is the order
        // of the title columns read back.
        Map<String, Integer> t = HmeExcel2007Writer.createTitleMap("id", 10);
        t.put("name", 20);
        return t;
    }

    @Test
    void xlsxWrittenWithTitlesAndSheetsReadsBack() throws Exception {
        List<List<Object>> many = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            many.add(row(i, "n" + i));
        }
        Map<String, List<List<Object>>> sheets = new LinkedHashMap<>();
        sheets.put("first", many);
        sheets.put("second", List.of(row("x", null, "z"), row(null, "b")));
        // rows beyond the in-memory window are flushed to disk and must still be in the file
        HmeExcel2007Writer.ExcelRowLimit = 5;
        File file = dir.resolve("out.xlsx").toFile();
        HmeExcel2007Writer.saveAsExcel(file, sheets, titles());

        // Skips 1 title row and pads each row to 3 columns, so the 25 data rows come back as
        // strings.
        Map<String, List<List<String>>> all = HmeExcelReaderHelper.readExcel(file.getPath(), 1, 3);
        assertEquals(List.of("first", "second"), new ArrayList<>(all.keySet()));
        assertEquals(25, all.get("first").size());
        // Row 24 holds 24 and "n24", and the third column is padded with null.
        assertEquals(Arrays.asList("24", "n24", null), all.get("first").get(24));
        assertEquals(Arrays.asList("x", null, "z"), all.get("second").get(0));
        // A null cell reads back as null, and the short row is padded to 3 columns.
        assertEquals(Arrays.asList(null, "b", null), all.get("second").get(1));

        // Skips the title row and pads nothing, which leaves the 2 data rows of sheet "second".
        List<List<String>> named = HmeExcelReaderHelper.readSheet(file.getPath(), new FileInputStream(file), "second", 1, null);
        assertEquals(2, named.size());
        // With no skip, the title row is the first row read.
        assertEquals(Arrays.asList("id", "name"), HmeExcelReaderHelper.readSheet(file.getPath(), "second").get(0));
    }

    @Test
    void downloadWritesXlsxIntoResponse() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        HmeExcel2007Writer.downloadAsExcel(response, "report", List.of(row("a", 1)), titles());
        assertTrue(response.getContentType().startsWith("application/x-download"));
        // The download name gets the .xlsx extension in a quoted attachment header.
        assertEquals("attachment;filename=\"report.xlsx\"", response.getHeader("Content-Disposition"));
        // The name only supplies the extension; the bytes come from the response.
        List<List<String>> rows = HmeExcelReaderHelper.readSheet("report.xlsx", new ByteArrayInputStream(response.getContentAsByteArray()));
        // With no column count the rows are as long as written, and the number 1 reads back as
        // "1".
        assertEquals(List.of(List.of("id", "name"), List.of("a", "1")), rows);
    }

    @Test
    void saveIntoMissingFolderThrows() {
        // A parent folder that does not exist makes the save throw BusinessException.
        assertThrows(BusinessException.class, () -> HmeExcel2007Writer.saveAsExcel(dir.resolve("no/such.xlsx").toFile(), List.of(row("a", 1))));
    }

    @Test
    void xlsReadsAllSheetsFirstSheetAndUpload() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            Sheet s = wb.createSheet("people");
            s.createRow(0).createCell(0).setCellValue("title");
            s.createRow(1).createCell(0).setCellValue("head");
            s.createRow(2).createCell(0).setCellValue(7);
            s.getRow(2).createCell(2).setCellValue("c");
            s.createRow(3).createCell(1).setCellFormula("1+2");
            wb.createSheet("other").createRow(0).createCell(0).setCellValue("o");
            // The formula is evaluated before writing, so the file holds the cached result 3 for
            // the reader.
            wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
            wb.write(bytes);
        }
        // Skips the two title rows and pads to 3 columns: row 2 gives "7" (not "7.0"), null, "c",
        // and row 3 gives the formula result "3".
        Map<String, List<List<String>>> all = HmeExcelReaderHelper.readExcel("a.xls", new ByteArrayInputStream(bytes.toByteArray()), 2, 3);
        assertEquals(List.of("people", "other"), new ArrayList<>(all.keySet()));
        assertEquals(Arrays.asList("7", null, "c"), all.get("people").get(0));
        assertEquals(Arrays.asList(null, "3", null), all.get("people").get(1));
        // With both numbers null, sheet "other" comes back whole and unpadded.
        assertEquals(List.of(List.of("o")), HmeExcelReaderHelper.readSheet("a.xls", new ByteArrayInputStream(bytes.toByteArray()), "other", null, null));
        // a sheet shorter than the title rows keeps its rows
        assertEquals(1, all.get("other").size());

        MockMultipartFile upload = new MockMultipartFile("f", "up.xls", null, bytes.toByteArray());
        // The upload's name gives the .xls format; with 2 title rows skipped, the first sheet has
        // 2 rows.
        assertEquals(2, HmeExcelReaderHelper.readSheet(upload, 2).size());
    }

    @Test
    void wrongExtensionIsRefused() {
        byte[] none = new byte[0];
        // The extension is checked before the content, so the empty bytes are never parsed.
        assertThrows(BusinessException.class, () -> HmeExcelReaderHelper.readSheet("a.csv", new ByteArrayInputStream(none)));
        // The upper-case "XLSX" is refused, so the extension check is case-sensitive.
        assertThrows(BusinessException.class, () -> HmeExcelReaderHelper.readExcel("a.XLSX", new ByteArrayInputStream(none)));
        // The upload form returns null for an unknown extension instead of throwing.
        assertNull(HmeExcelReaderHelper.readSheet(new MockMultipartFile("f", "a.txt", null, none)));
    }
}

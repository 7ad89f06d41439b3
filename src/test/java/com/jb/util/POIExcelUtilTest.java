/*
 * Round-trips HSSF workbooks through POIExcelUtil: builds them in memory, reopens the bytes or
 * files under target/excel, and checks the frozen header, template filling, row and column reads,
 * saving, formula results and region reads.
 */
package com.jb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class POIExcelUtilTest {
	/**
	 * Header row written as row 0 of each exported sheet.
	 */
	private static final String[] HEADER = { "name", "n" };

	/**
	 * Reparses the output bytes, so assertions see what a saved file would contain.
	 */
	private static HSSFWorkbook read(ByteArrayOutputStream out) throws Exception {
		return new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
	 * Writes sheet s to target/excel/<name>.xls, with the header in row 0 and data rows a/1, b/2
	 * and c/3 in rows 1 to 3.
	 */
	private static File export(String name) throws Exception {
		ByteArrayOutputStream out = POIExcelUtil.createNewHSSFWorkbook("s", HEADER,
				Arrays.asList(new String[] { "a", "1" }, new String[] { "b", "2" }, new String[] { "c", "3" }));
		File file = new File("target/excel/" + name + ".xls");
		file.getParentFile().mkdirs();
		POIExcelUtil.saveHSSFWorkbook(read(out), file);
		return file;
	}

	@Test
	public void exportWithFrozenHeader() throws Exception {
		HSSFWorkbook workbook = read(POIExcelUtil.buildNewHSSFWorkbook("s", HEADER, Arrays.asList(Arrays.asList("a", "1"))));
		HSSFSheet sheet = workbook.getSheet("s");
		// A horizontal split at row 1 freezes the header row.
		assertEquals(1, sheet.getPaneInformation().getHorizontalSplitTopRow());
		assertEquals(Arrays.<Object>asList("name", "n"), POIExcelUtil.getValuesOfARow(workbook, "s", 0));
		assertEquals(Arrays.<Object>asList("a", "1"), POIExcelUtil.getValuesOfARow(workbook, "s", 1));
	}

	@Test
	public void templateFilledFromRowFive() throws Exception {
		// The template's sheet plan holds only headers h0 to h2 in row 0.
		HSSFWorkbook template = POIExcelUtil.createNewHSSFWorkbook();
		POIExcelUtil.createNewHSSFSheet(template, "plan");
		for (int i = 0; i < 3; i++) {
			POIExcelUtil.setCellValueDefaultNoSave(template, "plan", 0, i, "h" + i, null);
		}
		File file = new File("target/excel/template.xls");
		file.getParentFile().mkdirs();
		POIExcelUtil.saveHSSFWorkbook(template, file);
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("a", "x");
		row.put("c", 3);
		HashMap<String, Object> period = new HashMap<String, Object>();
		period.put("begin", "2024-01");
		period.put("end", "2024-06");
		// The list holds data rows followed by a final period map. The test expects x, an empty
		// cell and 3 as text in columns 0 to 2 of row 5. Row 6 stays absent, so the period map is
		// not written as a data row.
		HSSFWorkbook filled = read(POIExcelUtil.buildNewHSSFWorkbookForBJZB(file, null, Arrays.asList(row, period)));
		assertEquals(Arrays.<Object>asList("x", "", "3"), POIExcelUtil.getValuesOfARow(filled, "plan", 5));
		assertEquals(null, filled.getSheet("plan").getRow(6));
		// The period is written as begin, the text 到, then end, in row 2, column 14.
		assertEquals("2024-01 到 2024-06", POIExcelUtil.getCellValue(filled, "plan", 2, 14));
	}

	@Test
	public void lastRowIsRead() throws Exception {
		File file = export("rows");
		// Column 0 includes the header and the last row c, and getDataFromExcel returns all 4
		// rows, so reading stops after the final row, not before it.
		assertEquals(Arrays.<Object>asList("name", "a", "b", "c"), POIExcelUtil.getValuesOfAColumn(POIExcelUtil.getExistHSSFWorkbook(file), "s", 0));
		List<List<Object>> data = POIExcelUtil.getDataFromExcel(file, "s");
		assertEquals(4, data.size());
		assertEquals(Arrays.<Object>asList("c", "3"), data.get(3));
	}

	@Test
	public void valueSavedIsReadBackAndWriteFailureThrows() throws Exception {
		File file = export("saved");
		// Writes 42.0 into row 2, column 1 and saves the file at once; the numeric cell reads back
		// as a Double.
		POIExcelUtil.setCellValueAutoSave(file, "s", 2, 1, 42d, null);
		assertEquals(42d, POIExcelUtil.getCellValue(POIExcelUtil.getExistHSSFWorkbook(file), "s", 2, 1));
		try {
			// Saving to a directory path fails, and the failure surfaces as a RuntimeException.
			POIExcelUtil.saveHSSFWorkbook(POIExcelUtil.getExistHSSFWorkbook(file), file.getParentFile());
			fail("a folder cannot be written as a workbook");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void formulasAndRegions() throws Exception {
		HSSFWorkbook workbook = POIExcelUtil.getExistHSSFWorkbook(export("formula"));
		workbook.getSheet("s").getRow(1).createCell(2).setCellFormula("1+1");
		// After setForceFormulaRecalculation the test expects the cached value 2, which
		// getCellValue renders as the text "2.0".
		POIExcelUtil.setForceFormulaRecalculation(workbook);
		assertEquals(2d, workbook.getSheet("s").getRow(1).getCell(2).getNumericCellValue(), 0);
		assertEquals("2.0", POIExcelUtil.getCellValue(workbook, "s", 1, 2));
		// A string formula reads as its text result, bx, because A3 holds b.
		workbook.getSheet("s").getRow(2).createCell(2).setCellFormula("A3&\"x\"");
		assertEquals("a text result", "bx", POIExcelUtil.getCellValue(workbook, "s", 2, 2));
		// A row that does not exist reads as the empty string.
		assertEquals("", POIExcelUtil.getCellValue(workbook, "s", 9, 0));
		// Column 0 over rows 2 to 3 gives b and c; ending at row 4, past the last row 3, throws
		// with the start-row message.
		assertEquals(Arrays.<Object>asList("b", "c"), POIExcelUtil.getColumnValuesByRegion(workbook, "s", 0, 2, 3));
		try {
			POIExcelUtil.getColumnValuesByRegion(workbook, "s", 0, 2, 4);
			fail();
		} catch (RuntimeException e) {
			assertEquals("传入的行起始值错误!", e.getMessage());
		}
		// getRowValuesByRegion over row 1, columns 0 to 1, contains a.
		assertTrue(POIExcelUtil.getRowValuesByRegion(workbook, "s", 1, 0, 1).contains("a"));
	}
}

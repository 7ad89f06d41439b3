/*
 * Static helpers built on Apache POI's HSSF model for .xls workbooks. They open a workbook from a
 * file, create workbooks and sheets, write single cells, read cells as Java objects, build new
 * sheets from table data, and re-run formulas. Reads go through getCellValue(HSSFCell), which
 * turns each cell type into a String, Double, Boolean, Date or Byte error code. The
 * setCellValueAutoSave family reloads and rewrites the file on every call, while the
 * setCellValueDefaultNoSave family only edits an in-memory workbook that the caller later passes
 * to saveHSSFWorkbook. Most lookups expect the sheet, row and cell to exist, and most checked
 * failures are rethrown as RuntimeException.
 */
package com.jb.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns off deprecation warnings for the whole class, which uses the int cell-type constants and
 * getCellType() throughout.
 */
@SuppressWarnings("deprecation")
public class POIExcelUtil 
{
	/**
	 * Only the sheet-wide and workbook-wide setForceFormulaRecalculation overloads log through
	 * this, when a formula fails to evaluate.
	 */
	private static final Logger logger=LoggerFactory.getLogger(POIExcelUtil.class);
	/**
	 * 获取现存的Excel表格
	 * @param excelfile
	 */
	public static HSSFWorkbook getExistHSSFWorkbook(File excelfile)
	{
		HSSFWorkbook workbook=null;
		try
		{
			// POIFSFileSystem reads the OLE2 container that .xls files use, so a missing file or a
			// file in another format fails here and is wrapped at the catch below.
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(excelfile));
			workbook = new HSSFWorkbook(fs);
			return workbook;
		}
		catch(Exception e)
		{
			// Callers never get null back; every failure turns into an unchecked exception.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 获取工作簿里的Sheet
	 * @param workbook
	 * @param sheetname
	 * @return
	 */
	public static HSSFSheet getExistHSSFSheet(HSSFWorkbook workbook,String sheetname)
	{
		// POI returns null when no sheet has this name, so callers must check the result before
		// using it.
		HSSFSheet sheet = workbook.getSheet(sheetname);
		return sheet;
	}
	
	/**
	 * 创建新的Excel表格
	 */
	public static HSSFWorkbook createNewHSSFWorkbook()
	{
		HSSFWorkbook workbook=new HSSFWorkbook();
		return workbook;
	}
	
	/**
	 * 创建新的SHeet工作表
	 * @param workbook
	 * @param sheetname
	 * @return
	 */
	public static HSSFSheet createNewHSSFSheet(HSSFWorkbook workbook,String sheetname)
	{
		// POI rejects a sheet name that the workbook already uses.
		HSSFSheet sheet=workbook.createSheet(sheetname);
		return sheet;
	}
	
	/**
	 * 保存Excel表格
	 * @param workbook
	 * @param excelfile
	 */
	public static void saveHSSFWorkbook(Workbook workbook,File excelfile)
	{
		try
		{
			// Creates or truncates the target file. The inner finally closes the stream even when
			// write fails, and any IOException reaches the caller as a RuntimeException.
			FileOutputStream fout=new FileOutputStream(excelfile);
			try
			{
				workbook.write(fout);
			}
			finally
			{
				fout.close();
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 保存Excel表格,并返回输出流
	 * @param workbook
	 */
	public static ByteArrayOutputStream saveHSSFWorkbook(Workbook workbook) throws IOException
	{
		// The bytes stay in memory. Closing a ByteArrayOutputStream has no effect, so the returned
		// stream can still be read with toByteArray or writeTo. Unlike the File overload, this one
		// passes IOException on as a checked exception.
		ByteArrayOutputStream bout=new ByteArrayOutputStream();
		workbook.write(bout);
		bout.close();
		return bout;
	}
	
	/**
	 * 设置Cell中的内容、Style并自动保存
	 * @param excelfile
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueAutoSave(File excelfile,String sheetname,int rowIndex,int cellnum,String value,HSSFCellStyle style)
	{
		// Each call reloads the file, changes one cell and writes the whole workbook back, so
		// setting N cells costs N full read/write cycles. The sheet, row and cell must already
		// exist, because a null from getSheet, getRow or getCell ends in a NullPointerException.
		HSSFWorkbook workbook=getExistHSSFWorkbook(excelfile);
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		HSSFCell cell=row.getCell(cellnum);
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
		
		saveHSSFWorkbook(workbook,excelfile);
	}
	
	/**
	 * 设置Cell中的内容、Style并自动保存
	 * @param excelfile
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueAutoSave(File excelfile,String sheetname,int rowIndex,int cellnum,Double value,HSSFCellStyle style)
	{
		// Same flow as the String overload. The Double is unboxed for setCellValue(double), so a
		// null value throws.
		HSSFWorkbook workbook=getExistHSSFWorkbook(excelfile);
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		HSSFCell cell=row.getCell(cellnum);
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
		
		saveHSSFWorkbook(workbook,excelfile);
	}
	
	/**
	 * 设置Cell中的内容、Style并自动保存
	 * @param excelfile
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueAutoSave(File excelfile,String sheetname,int rowIndex,int cellnum,Boolean value,HSSFCellStyle style)
	{
		// Same flow as the String overload. A null Boolean throws when it is unboxed to boolean.
		HSSFWorkbook workbook=getExistHSSFWorkbook(excelfile);
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		HSSFCell cell=row.getCell(cellnum);
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
		
		saveHSSFWorkbook(workbook,excelfile);
	}
	
	/**
	 * 设置Cell中的内容、Style并自动保存
	 * @param excelfile
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueAutoSave(File excelfile,String sheetname,int rowIndex,int cellnum,Date value,HSSFCellStyle style)
	{
		HSSFWorkbook workbook=getExistHSSFWorkbook(excelfile);
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		HSSFCell cell=row.getCell(cellnum);
		// Excel stores a date as a serial number, so the cell only looks like a date if the style
		// has a date format.
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
		
		saveHSSFWorkbook(workbook,excelfile);
	}
	
	/**
	 * 设置Cell中的内容、Style并自动保存
	 * @param excelfile
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueAutoSave(File excelfile,String sheetname,int rowIndex,int cellnum,Calendar value,HSSFCellStyle style)
	{
		HSSFWorkbook workbook=getExistHSSFWorkbook(excelfile);
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		HSSFCell cell=row.getCell(cellnum);
		// Stored like the Date overload, as a serial number that needs a date style to display as
		// a date.
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
		
		saveHSSFWorkbook(workbook,excelfile);
	}
	//------建议使用本系列对Cell值进行设置------//
	/**
	 * 设置Cell中的内容、Style,但不会自动保存(适合多次设置值)
	 * @param workbook
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueDefaultNoSave(HSSFWorkbook workbook,String sheetname,int rowIndex,int cellnum,String value,HSSFCellStyle style)
	{
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		// Only this overload and the first-sheet overload below create a missing row or cell. The
		// Double, Boolean, Date and Calendar variants need both to exist already.
		if(row==null)
		{
			sheet.createRow(rowIndex);
			row=sheet.getRow(rowIndex);
		}
		HSSFCell cell=row.getCell(cellnum);
		if(cell==null)
		{
			row.createCell(cellnum);
			cell=row.getCell(cellnum);
		}
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
	}
	/**
	 * 设置第一个Sheet中Cell的内容、Style,但不会自动保存(适合多次设置值)
	 * @param workbook
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueDefaultNoSave(HSSFWorkbook workbook,int rowIndex,int cellnum,String value,HSSFCellStyle style)
	{
		// Always writes to sheet index 0 and fails on a workbook with no sheets.
		// buildNewHSSFWorkbookForBJZB uses this overload to write the time span into row 2, column
		// 14.
		HSSFSheet sheet=workbook.getSheetAt(0);
		HSSFRow row=sheet.getRow(rowIndex);
		if(row==null)
		{
			sheet.createRow(rowIndex);
			row=sheet.getRow(rowIndex);
		}
		HSSFCell cell=row.getCell(cellnum);
		if(cell==null)
		{
			row.createCell(cellnum);
			cell=row.getCell(cellnum);
		}
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
	}
	/**
	 * 设置Cell中的内容、Style,但不会自动保存(适合多次设置值)
	 * @param workbook
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueDefaultNoSave(HSSFWorkbook workbook,String sheetname,int rowIndex,int cellnum,Double value,HSSFCellStyle style)
	{
		// Works without a file round trip. The row and cell must already exist, and a null Double
		// throws when it is unboxed.
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		HSSFCell cell=row.getCell(cellnum);
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
	}
	
	/**
	 * 设置Cell中的内容、Style,但不会自动保存(适合多次设置值)
	 * @param workbook
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueDefaultNoSave(HSSFWorkbook workbook,String sheetname,int rowIndex,int cellnum,Boolean value,HSSFCellStyle style)
	{
		// Same rules as the Double variant: row and cell must exist, and a null Boolean throws
		// when it is unboxed.
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		HSSFCell cell=row.getCell(cellnum);
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
	}
	
	/**
	 * 设置Cell中的内容、Style,但不会自动保存(适合多次设置值)
	 * @param workbook
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueDefaultNoSave(HSSFWorkbook workbook,String sheetname,int rowIndex,int cellnum,Date value,HSSFCellStyle style)
	{
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		HSSFCell cell=row.getCell(cellnum);
		// The Date becomes a serial number; give a date-formatted style to make it display as a
		// date.
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
	}
	
	/**
	 * 设置Cell中的内容、Style,但不会自动保存(适合多次设置值)
	 * @param workbook
	 * @param rowIndex
	 * @param cellnum
	 * @param value
	 * @param style
	 */
	public static void setCellValueDefaultNoSave(HSSFWorkbook workbook,String sheetname,int rowIndex,int cellnum,Calendar value,HSSFCellStyle style)
	{
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		HSSFCell cell=row.getCell(cellnum);
		cell.setCellValue(value);
		if(style!=null)
		{
			cell.setCellStyle(style);
		}
	}
	
	
	/**
	 * 获取单元格内容(无加载功能),出错时返回空字符串
	 * @param workbook
	 * @param sheetname
	 * @param rowIndex
	 * @param cellnum
	 * @return
	 */
	public static Object getCellValue(HSSFWorkbook workbook,String sheetname,int rowIndex,int cellnum)
	{
		Object value=null;
		// A missing sheet throws a NullPointerException here, outside the try. A missing row or
		// cell throws inside the try and comes back as "".
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		try
		{
			HSSFCell cell=row.getCell(cellnum);
			value=getCellValue(cell);
		}
		catch(Exception e)
		{
			value="";
		}
		return value;
	}
	
	/**
	 * 获取某行的值
	 * @param workbook
	 * @param sheetname
	 * @param rowIndex
	 * @return
	 */
	public static List<Object> getValuesOfARow(HSSFWorkbook workbook,String sheetname,int rowIndex)
	{
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		// getLastCellNum is the last cell index plus one, or -1 for a row with no cells, in which
		// case the loop does not run. For cells at 0..3 it returns 4 and reads indices 0..3, and
		// any gaps come back as "".
		int columnNum=row.getLastCellNum();
		List<Object> list=new ArrayList<>();
		for(int i=0;i<columnNum;i++)
		{
			// Each pass looks up the sheet and row by name again through the four-argument
			// getCellValue, which is what turns gaps into "".
			Object value=getCellValue(workbook,sheetname,rowIndex,i);
			list.add(value);
		}
		return list;
	}
	
	/**
	 * 获取某列值
	 * @param workbook
	 * @param sheetname
	 * @param cellNum
	 * @return
	 */
	public static List<Object> getValuesOfAColumn(HSSFWorkbook workbook,String sheetname,int cellNum)
	{
		HSSFSheet sheet=workbook.getSheet(sheetname);
		// getLastRowNum is a 0-based index, hence the <= bound: rows 0..9 give 9 and ten passes.
		// This path has no catch, so a missing row or a missing cell in that column throws.
		int rowNum=sheet.getLastRowNum();
		List<Object> list=new ArrayList<>();
		for(int i=0;i<=rowNum;i++)
		{
			HSSFCell cell=sheet.getRow(i).getCell(cellNum);
			Object value=getCellValue(cell);
			list.add(value);
		}
		
		return list;
	}
	
	/**
	 * 获取指定列的部分行值
	 * @param workbook
	 * @param sheetname
	 * @param columnNum
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public static List<Object> getColumnValuesByRegion(HSSFWorkbook workbook,String sheetname,int columnNum,int startIndex,int endIndex)
	{
		List<Object> list=new ArrayList<>();
		HSSFSheet sheet=workbook.getSheet(sheetname);
		int rowNum=sheet.getLastRowNum();
		// Both ends are inclusive and must lie within 0..getLastRowNum. With a last row of 9,
		// start 2 and end 5 give four values, while an end of 10 throws the error below. A missing
		// row or cell in the range also throws.
		if(startIndex>=0&&endIndex<=rowNum&&startIndex<=rowNum&&endIndex>=startIndex)
		{
			for(int i=startIndex;i<=endIndex;i++)
			{
				HSSFRow row=sheet.getRow(i);
				Object value=getCellValue(row,columnNum);
				list.add(value);
			}
			
		}
		else
		{
			throw new RuntimeException("传入的行起始值错误!");
		}
		return list;
	}
	
	/**
	 * 获取指定行的部分列值
	 * @param workbook
	 * @param sheetname
	 * @param rowNum
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public static List<Object> getRowValuesByRegion(HSSFWorkbook workbook,String sheetname,int rowNum,int startIndex,int endIndex)
	{
		List<Object> list=new ArrayList<>();
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowNum);
		int cellNum=row.getLastCellNum();
		// Both ends are inclusive; getLastCellNum is the last cell index plus one. A missing cell
		// anywhere in the range throws from getCellValue(HSSFCell).
		if(startIndex>=0&&endIndex<cellNum&&startIndex<cellNum&&endIndex>=startIndex)
		{
			for(int i=startIndex;i<=endIndex;i++)
			{
				Object value=getCellValue(row,i);
				list.add(value);
			}
			
		}
		else
		{
			throw new RuntimeException("传入的行起始值错误!");
		}
		return list;
	}
	
	/**
	 * 获取单元格内容(无加载功能)
	 * @param row
	 * @param cellIndex
	 * @return
	 */
	public static Object getCellValue(HSSFRow row,int cellIndex)
	{
		// A null row, or a missing cell passed on as null, throws a NullPointerException.
		HSSFCell cell=row.getCell(cellIndex);
		return getCellValue(cell);
	}

	/**
	 * 获取单元格内容
	 * @param cell
	 * @return
	 */
	public static Object getCellValue(HSSFCell cell)
	{
		// Each branch below replaces this default, so the "" only reaches the caller through the
		// BLANK case.
		Object value="";
		switch(cell.getCellType())
		{
			case HSSFCell.CELL_TYPE_STRING:
				value=cell.getStringCellValue();
				break;
			case  HSSFCell.CELL_TYPE_FORMULA:
				// A new evaluator is built for every formula cell. evaluateFormulaCell stores the
				// result as the cell's cached value and leaves the formula itself in place.
				FormulaEvaluator evaluator=cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();
				evaluator.evaluateFormulaCell(cell);
				// A numeric result is returned as text, e.g. 2 becomes "2.0". A NaN or non-numeric
				// result, such as text, falls back to the rich-text value.
				value=cell.getCachedFormulaResultType()==HSSFCell.CELL_TYPE_NUMERIC?String.valueOf(cell.getNumericCellValue()):"NaN";
				if(value.equals("NaN"))
				{
					value=cell.getRichStringCellValue().toString();
				}
				break;
			case  HSSFCell.CELL_TYPE_BLANK:
				value="";
				break;
			case  HSSFCell.CELL_TYPE_BOOLEAN:
				// Comes back as a boxed Boolean.
				value=cell.getBooleanCellValue();
				break;
			case  HSSFCell.CELL_TYPE_ERROR:
				// Comes back as the raw error code, boxed as a Byte.
				value=cell.getErrorCellValue();
				break;
			case  HSSFCell.CELL_TYPE_NUMERIC:
				// A number in a date-formatted cell comes back as a java.util.Date, and any other
				// number as a Double, so 42 in a General cell gives 42.0.
				if(org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell))
				{
					value=cell.getDateCellValue();
				}
				else
				{
					value=cell.getNumericCellValue();
				}
				break;
			default:
				value=cell.getStringCellValue();
				break;
		}
		return value;
	}
	
	/**
	 * 获取某行数据单元格数量
	 * @param workbook
	 * @param sheetname
	 * @param rowIndex
	 * @return
	 */
	public static int getRowCellNum(HSSFWorkbook workbook,String sheetname,int rowIndex)
	{
		HSSFSheet sheet=workbook.getSheet(sheetname);
		HSSFRow row=sheet.getRow(rowIndex);
		// This is the last cell index plus one, not the number of filled cells. Cells only at 0
		// and 4 give 5, and a row with no cells gives -1.
		return row.getLastCellNum();
	}
	
	/**
	 * 获取某行数据单元格数量
	 * @param row
	 * @param rowIndex
	 * @return
	 */
	public static int getRowCellNum(HSSFRow row,int rowIndex)
	{
		return row.getLastCellNum();
	}
	
	/**
	 * 构建Excel表格(返回输出流的方式)
	 * @param sheetname
	 * @param header
	 * @param table
	 * @return
	 */
	public static ByteArrayOutputStream buildNewHSSFWorkbook(String sheetname,String[] header,List<List<String>> table)
	{
		try
		{
			HSSFWorkbook workbook=new HSSFWorkbook();
			HSSFSheet sheet=workbook.createSheet(sheetname);
			
			// The split starts at row 1, which freezes only row 0, so the header row stays visible
			// while scrolling.
			sheet.createFreezePane( 0, 1, 0, 1 ); 

			HSSFRow freezehead=sheet.createRow(0);
			for(int i=0;i<header.length;i++)
			{
				HSSFCell cell=freezehead.createCell(i);
				cell.setCellValue(header[i]);
			}
			
			if(table!=null)
			{
				int rownum=table.size();
				// The column count comes from the first data row and is used for every row. Longer
				// rows are cut short, a shorter row throws IndexOutOfBoundsException, and a
				// non-null empty list fails at get(0). All of these come back wrapped in
				// RuntimeException.
				int columnnum=table.get(0).size();
				// Row 0 holds the header, so table entry i-1 goes to sheet row i. Three entries
				// fill sheet rows 1..3.
				for(int i=1;i<=rownum;i++)
				{
					HSSFRow row=sheet.createRow(i);
					for(int j=0;j<columnnum;j++)
					{
						HSSFCell cell=row.createCell(j);
						cell.setCellValue(table.get(i-1).get(j));
					}
				}
			}
			
			//保存表格
			return saveHSSFWorkbook(workbook);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	
	/**
	 * Copies each String[] into a List and hands the table to buildNewHSSFWorkbook, so the first
	 * array's length sets the column count. A null list throws.
	 */
	public static ByteArrayOutputStream createNewHSSFWorkbook(String sheetname, String[] header, List<String[]> list) {
        List<List<String>> table=new ArrayList<>();
        for(int i=0;i<list.size();i++){
        	String[] values=list.get(i);
        	List<String> row=new ArrayList<>();
        	for(int j=0;j<values.length;j++){
        		row.add(values[j]);
        	}
        	table.add(row);
        }
        
		return buildNewHSSFWorkbook(sheetname, header, table);
	}
	
	/**
	 * 基于已有Excel模板构建表格(返回输出流的方式)
	 * @param excelFile
	 * @param sheetname
	 * @param table
	 * @return
	 */
	public static ByteArrayOutputStream buildNewHSSFWorkbookForBJZB(File excelFile,String sheetname,List<HashMap<String, Object>> table)
	{
		// Fills a template: every table entry except the last becomes a data row starting at sheet
		// row 5, and the last entry supplies the "begin" and "end" strings for the time span.
		ByteArrayOutputStream bout=null;
		HashMap<String,Object> rowmap=null;
		try
		{
			HSSFWorkbook workbook=getExistHSSFWorkbook(excelFile);
			HSSFSheet sheet=null;
			// A null or empty name selects the first sheet. An unknown name leaves sheet null,
			// which throws at getRow below and is wrapped.
			if(sheetname!=null&&!"".equals(sheetname))
			{
				sheet=workbook.getSheet(sheetname);
			}
			else
			{
				sheet=workbook.getSheetAt(0);
			}
			
			if(table!=null)
			{
				int rownum=table.size();
				HSSFRow firstrow=sheet.getRow(0);
				// The template's row 0 sets the width. With 15 header cells, columns 0..14 are
				// filled from keys "a" through "o", and any columns after that are written as "".
				short columnnum=firstrow.getLastCellNum();
				// The bound rownum-1 leaves out the last entry, and entry i goes to row i+5. Four
				// maps give data rows 5, 6 and 7. A single map writes no data rows, and an empty
				// list fails at table.get(-1) below.
				for(int i=0;i<rownum-1;i++)
				{
					// createRow replaces any template row already at this index with an empty one,
					// so the new cells have the default style.
					HSSFRow row=sheet.createRow(i+5);
					rowmap=table.get(i);
					String cellValue="";
					for(int j=0;j<columnnum;j++)
					{
						switch(j)
						{
							// A null or missing value becomes "", and anything else is written
							// with toString().
							case 0:cellValue=rowmap.get("a")==null?"":rowmap.get("a").toString(); 
								break;
							case 1:cellValue=rowmap.get("b")==null?"":rowmap.get("b").toString();
								break;
							case 2:cellValue=rowmap.get("c")==null?"":rowmap.get("c").toString(); 
								break;
							case 3:cellValue=rowmap.get("d")==null?"":rowmap.get("d").toString(); 
								break;
							case 4:cellValue=rowmap.get("e")==null?"":rowmap.get("e").toString(); 
								break;
							case 5:cellValue=rowmap.get("f")==null?"":rowmap.get("f").toString(); 
								break;
							case 6:cellValue=rowmap.get("g")==null?"":rowmap.get("g").toString(); 
								break;
							case 7:cellValue=rowmap.get("h")==null?"":rowmap.get("h").toString(); 
								break;
							case 8:cellValue=rowmap.get("i")==null?"":rowmap.get("i").toString(); 
								break;
							case 9:cellValue=rowmap.get("j")==null?"":rowmap.get("j").toString(); 
								break;
							case 10:cellValue=rowmap.get("k")==null?"":rowmap.get("k").toString(); 
								break;
							case 11:cellValue=rowmap.get("l")==null?"":rowmap.get("l").toString(); 
								break;
							case 12:cellValue=rowmap.get("m")==null?"":rowmap.get("m").toString(); 
								break;
							case 13:cellValue=rowmap.get("n")==null?"":rowmap.get("n").toString(); 
								break;
							case 14:cellValue=rowmap.get("o")==null?"":rowmap.get("o").toString(); 
								break;
							default:
								cellValue="";	
								break;
						}
						
						HSSFCell cell=row.createCell(j);
						cell.setCellValue(cellValue);
					}
				}
			
				//最后一行数据设置计划编制时间
				rowmap=table.get(table.size()-1);
				// The casts need String values, or a ClassCastException is raised. A missing key
				// becomes the text "null" through concatenation, so begin "X" and end "Y" give "X
				// 到 Y".
				String begin=(String)rowmap.get("begin");
				String end=(String)rowmap.get("end");
				String timeSection=begin+" 到 "+end;
				// The int overload always writes to the first sheet, even when sheetname chose
				// another one.
				POIExcelUtil.setCellValueDefaultNoSave(workbook,2,14, timeSection, null);
			}
			
			//保存表格
			bout=saveHSSFWorkbook(workbook);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			// Closing a ByteArrayOutputStream has no effect, so the stream returned below still
			// holds the written bytes.
			if(bout!=null)
			{
				try
				{
					bout.close();
				}
				catch(IOException e)
				{
					throw new RuntimeException("POIExcelUtil->buildNewHSSFWorkbookForBJZB()流关闭异常!");
				}
			}
		}
		return bout;
	}
	
	/**
	 * 从Excel中获取数据(公式单元格不取值)
	 * @param excelfile(excel文件)
	 * @param sheetname(工作表名称)
	 * @return
	 */
	public static List<List<Object>> getDataFromExcel(File excelfile,String sheetname)
	{
		List<List<Object>> table=new ArrayList<>();
		try
		{
			HSSFWorkbook workbook=getExistHSSFWorkbook(excelfile);
			
			if(workbook!=null)
			{
				HSSFSheet sheet=workbook.getSheet(sheetname);
				// An unknown sheet name gives an empty list instead of an exception.
				if(sheet!=null)
				{
					int rownum=sheet.getLastRowNum();
					// The width of row 0 is used for every row. A missing row or cell inside that
					// range throws a NullPointerException, which is wrapped below.
					int columnnum=sheet.getRow(0).getLastCellNum();
					for(int i=0;i<=rownum;i++)
					{
						List<Object> row=new ArrayList<>();
						for(int j=0;j<columnnum;j++)
						{
							Cell cell=	sheet.getRow(i).getCell(j);
							switch(cell.getCellType())
							{
							case Cell.CELL_TYPE_NUMERIC:
								if(org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell))
								{
									row.add(cell.getDateCellValue());
								}
								else
								{
									row.add(cell.getNumericCellValue());
								}
								break;
							case Cell.CELL_TYPE_STRING:
								row.add(cell.getStringCellValue());
								break;
							case Cell.CELL_TYPE_BOOLEAN:
								row.add(cell.getBooleanCellValue());
								break;
							// Formula cells add nothing, so later values in the same row shift
							// left: a row holding 1, =A1*2 and "x" reads as [1.0, "x"].
							case Cell.CELL_TYPE_FORMULA:
								break;
								// A blank cell reaches this branch and adds "". An error cell
								// makes getStringCellValue throw, which is wrapped below.
								default:
									row.add(cell.getStringCellValue());
									break;
							}
						}
						table.add(row);
					}
				}
			}
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		
		return table;
	}
	
	/**
	 * 强制更新整张表格公式值
	 * @param workbook
	 * @param sheet
	 */
	public static void setForceFormulaRecalculation(HSSFWorkbook workbook,HSSFSheet sheet)
	{
		// One evaluator serves the whole sheet. A failing formula is logged at info level with
		// fixed text that names neither the cell nor the error, and the loop moves on to the next
		// cell.
		final FormulaEvaluator evaluator=workbook.getCreationHelper().createFormulaEvaluator();
		 for (final Row r : sheet){   
			for (final Cell c : r) {
				try
				{   
					if (c.getCellType() == Cell.CELL_TYPE_FORMULA) 
					{   
						evaluator.evaluateFormulaCell(c);   
					}
				}
				catch(Exception e)
				{
					logger.info("公式执行完成. ");
				}
			}
		}
	}
	
	/**
	 * 强制更新指定单元格公式值
	 * @param workbook
	 * @param sheetname
	 * @param rowIndex
	 * @param cellnum
	 */
	public static void setForceFormulaRecalculation(HSSFWorkbook workbook,String sheetname,int rowIndex,int cellnum)
	{
		final FormulaEvaluator evaluator=workbook.getCreationHelper().createFormulaEvaluator(); 
		// A missing sheet, row or cell throws a NullPointerException. A cell that holds no formula
		// is left unchanged.
		HSSFCell cell=workbook.getSheet(sheetname).getRow(rowIndex).getCell(cellnum);
					
		evaluator.evaluateFormulaCell(cell);   
	}
	
	/**
	 * 强制更新工作簿内所有表格公式值
	 * @param workbook
	 */
	public static void setForceFormulaRecalculation(HSSFWorkbook workbook){
		 // One evaluator serves every sheet, so formulas that refer to other sheets are evaluated
		 // in the same pass.
		 final FormulaEvaluator evaluator=workbook.getCreationHelper().createFormulaEvaluator();   
		 for(int sheetNum = 0; sheetNum < workbook.getNumberOfSheets(); sheetNum++ )
		 {
		     Sheet sheet = workbook.getSheetAt( sheetNum ); 
		    
		     for (final Row r : sheet)
		     { 
		    	for (final Cell c : r)
		    	{
		    		try
		    		{
		    			if (c.getCellType() == Cell.CELL_TYPE_FORMULA) 
		    			{   
		    				evaluator.evaluateFormulaCell(c);   
		    			}
		    		}
		    		catch(Exception e)
		    		{
		    			// Logs 0-based indices: a failure in cell C5 of sheet "S" logs "S列2,行:4".
		    			// The loop then carries on with the next cell.
		    			logger.error(sheet.getSheetName()+"列"+ c.getColumnIndex()+",行:"+c.getRowIndex());
		    		}
		    	}
		     }
		  }
	}

}

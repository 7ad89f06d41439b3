/*
 * Checks DateUtil's formatting, parsing, day arithmetic, month, quarter and year bounds, and year
 * lists, mostly against the fixed timestamp 2024-02-10 13:45:30.
 */
package com.jb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jb.exception.MessageException;

import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;

import org.junit.Test;

public class DateUtilTest {
	private final Date date = DateUtil.parseLongDate("2024-02-10 13:45:30");

	@Test
	public void formatParseAndAdd() {
		assertEquals("2024-02-10 13:45:30", DateUtil.formatDateYMDSHM(date));
		assertEquals("2024-02-10 13:45", DateUtil.formatDateYMDSH(date));
		assertEquals("20240210", DateUtil.formatDateYMD(date));
		assertEquals("2024-02-10", DateUtil.formatStringYMD(date));
		assertEquals(date, DateUtil.formatDate("10/02/2024 13:45:30", "dd/MM/yyyy HH:mm:ss"));
		// parseLongDate2 takes epoch milliseconds as text and is expected to yield midnight of
		// that day, equal to parseShortDate.
		assertEquals(DateUtil.parseShortDate("2024-02-10"), DateUtil.parseLongDate2(String.valueOf(date.getTime())));
		assertEquals("2024-02-12 13:45:30", DateUtil.formatLongtime(DateUtil.addDays(date, 2)));
		// Two days plus one hour later gives 2, and 36 hours later gives -1, so getDiffDays counts
		// whole days of first minus second, dropping the fraction toward zero.
		assertEquals(2, DateUtil.getDiffDays(DateUtil.addSeconds(date, 2 * 86400 + 3600), date));
		assertEquals(-1, DateUtil.getDiffDays(date, DateUtil.addSeconds(date, 36 * 3600)));
		// A null date formats as the empty string rather than throwing.
		assertEquals("", DateUtil.GetFormatDate(null, "yyyy"));
	}

	@Test
	public void badDates() {
		// Wrong separators or a missing time part make the parse methods return null.
		assertNull(DateUtil.parseShortDate("2024/02/10"));
		assertNull(DateUtil.parseLongDate("2024-02-10"));
		try {
			// The String overload of formatDateYMD throws MessageException instead when the text
			// does not fit its pattern.
			DateUtil.formatDateYMD("10.02.2024");
			throw new AssertionError();
		} catch (MessageException e) {
			assertEquals("在转换日期是出现异常！", e.getMessage());
		}
	}

	@Test
	public void monthQuarterAndYearBounds() {
		assertEquals("2024-02-01", DateUtil.getFirstDayOfMonth(date));
		// 2024 is a leap year, so February ends on the 29th, while 2023 ends on the 28th.
		assertEquals("2024-02-29", DateUtil.getLastDayOfMonth(date));
		assertEquals("2023-02-28", DateUtil.getLastDayOfMonth(DateUtil.parseShortDate("2023-02-03")));
		assertNull(DateUtil.getLastDayOfMonth(null));
		assertEquals("2024-01-01", DateUtil.getFirstDayOfQuarter(date));
		assertEquals("2024-03-31", DateUtil.getLastDayOfQuarter(date));
		// November falls in the fourth quarter, which starts on October 1; August falls in the
		// third, which ends on September 30.
		assertEquals("2024-10-01", DateUtil.getFirstDayOfQuarter(DateUtil.parseShortDate("2024-11-30")));
		assertEquals("2024-09-30", DateUtil.getLastDayOfQuarter(DateUtil.parseShortDate("2024-08-01")));
		assertEquals("2024-01-01", DateUtil.getFirstDayOfYear(date));
		assertEquals("2024-12-31", DateUtil.getLastDayOfYear(date));
		assertTrue(DateUtil.isLeapYear(2000) && !DateUtil.isLeapYear(1900));
	}

	@Test
	public void yearLists() {
		// getComboYear spans five years either side of the current year, giving 11 entries;
		// getYearListExt adds a leading blank pair, giving 12, so index 6 holds the current year.
		int year = DateUtil.getYear();
		List<Integer> years = DateUtil.getComboYear();
		assertEquals(11, years.size());
		assertEquals(year - 5, (int) years.get(0));
		assertEquals(year + 5, (int) years.get(10));
		JSONArray ext = DateUtil.getYearListExt();
		assertEquals(12, ext.size());
		assertEquals("[\"\",\"　\"]", ext.getString(0));
		assertEquals("[\"" + year + "\",\"" + year + "\"]", ext.getString(6));
	}
}

/*
 * Checks URL parameter encoding and base-URL extraction, the GUID format, replacing nulls in lists
 * and string tables, and SqlBuilderList's quoted and plain joining.
 */
package com.jb.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TextHelpersTest {

	@Test
	public void urlEncodingAndBaseUrl() {
		String encoded = UIUtil.paraEncode("a b&名");
		// Space becomes +, & becomes %26 and the Chinese character becomes its percent-encoded
		// UTF-8 bytes; decoding restores the original text.
		assertEquals("a+b%26%E5%90%8D", encoded);
		assertEquals("a b&名", UIUtil.paraDecode(encoded));
		// The base URL keeps the scheme, host, port and first path segment with its slash,
		// dropping the rest and the query.
		assertEquals("http://host:8080/app/", UrlUtils.getBaseUrl("http://host:8080/app/page/list.do?x=1"));
		try {
			// A URL without scheme and host throws NullPointerException with the original URL in
			// the message.
			UrlUtils.getBaseUrl("/app/list.do");
			throw new AssertionError();
		} catch (NullPointerException e) {
			assertEquals("截取URL失败，URL原始连接为：/app/list.do", e.getMessage());
		}
	}

	@Test
	public void guidAndNullFiltering() {
		// Uppercase hexadecimal in groups of 8-4-4-4-12.
		assertTrue(GUID.newGUID().matches("[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));
		List<List> rows = new ArrayList<List>();
		rows.add(new ArrayList<Object>(Arrays.asList("a", null)));
		FilterNullUtil.filterNull(rows);
		assertEquals(Arrays.asList("a", ""), rows.get(0));
		String[][] table = { { null, "b" } };
		FilterNullUtil.filterNull(table);
		assertArrayEquals(new String[] { "", "b" }, table[0]);
	}

	@Test
	public void sqlInList() {
		// With true, each value is quoted, a repeat is dropped and items are comma-separated, and
		// an empty builder gives the empty string; without it, values are appended as they are.
		SqlBuilderList sql = new SqlBuilderList(true);
		sql.append("a");
		sql.append("b");
		sql.append("a");
		assertEquals("'a','b'", sql.toString());
		assertEquals("", new SqlBuilderList(true).toString());
		SqlBuilderList plain = new SqlBuilderList();
		plain.append("x");
		plain.append("y");
		assertEquals("xy", plain.toString());
	}
}

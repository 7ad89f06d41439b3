/*
 * Tests JsonHelper, the json-lib based helper: grid JSON from column names and rows or from beans
 * with nulls as empty strings, subclass date processors used on two threads at once, the JsonValue
 * wrappers, and static parsing into beans, lists, maps and arrays.
 */
package com.jb.util.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jb.util.DateUtil;
import com.jb.util.json.property.JsonBoolean;
import com.jb.util.json.property.JsonInteger;
import com.jb.util.json.property.JsonString;
import com.jb.util.json.property.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.Test;

public class JsonHelperTest {
	private final JsonHelper helper = new JsonHelper();

	/**
	 * Bean with getters and setters, through which json-lib reads and writes its properties.
	 */
	public static class Person {
		private String name;
		private Date born;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Date getBorn() {
			return born;
		}

		public void setBorn(Date born) {
			this.born = born;
		}
	}

	@Test
	public void gridJson() {
		List<Object[]> rows = Collections.singletonList(new Object[] { 1, null });
		// Column names are matched to each row array by position; the null value becomes the empty
		// string and 5 becomes totalProperty.
		JSONObject grid = JSONObject.fromObject(helper.getJsonString(new Object[] { "id", "name" }, rows, 5));
		assertEquals(5, grid.getInt("totalProperty"));
		assertEquals("", grid.getJSONArray("root").getJSONObject(0).get("name"));
		try {
			// Fewer names than row values throws.
			helper.getJsonString(new Object[] { "id" }, rows);
			fail();
		} catch (RuntimeException e) {
			assertEquals("数据长度不符合", e.getMessage());
		}
		Person person = new Person();
		person.setBorn(DateUtil.parseLongDate("2020-01-31 08:05:09"));
		JSONObject beans = JSONObject.fromObject(helper.getJsonString(Arrays.asList(person)));
		// Here born comes before name; the date uses the full pattern and the null name becomes
		// the empty string.
		assertEquals("{\"born\":\"2020-01-31 08:05:09\",\"name\":\"\"}", beans.getJSONArray("root").getString(0));
		// Without a total the empty list gives only root, with an unquoted key; with a total,
		// totalProperty is present as well.
		assertEquals("{root:[]}", helper.getJsonString(Collections.emptyList()));
		JSONObject emptyPage = JSONObject.fromObject(helper.getJsonString(Collections.emptyList(), 5));
		assertEquals(5, emptyPage.getInt("totalProperty"));
		assertTrue(emptyPage.getJSONArray("root").isEmpty());
	}

	/** A helper with its own date pattern, as initJsonConfig invites subclasses to be. */
	static class PatternHelper extends JsonHelper {
		private final String pattern;

		PatternHelper(String pattern) {
			this.pattern = pattern;
		}

		/**
		 * Registers a date processor on the inherited config field that returns this helper's
		 * fixed pattern for every key.
		 */
		@Override
		public void initJsonConfig(Class clazz) {
			config.registerJsonValueProcessor(Date.class, new DateJsonValueProcessor<Class>(clazz) {
				@Override
				public String getDateFormat(String key) {
					return pattern;
				}
			});
		}
	}

	@Test
	public void helpersWithOwnDatePatternsAtOnce() {
		Person person = new Person();
		person.setBorn(DateUtil.parseLongDate("2020-01-31 08:05:09"));
		final List<Person> beans = Collections.singletonList(person);
		Thread other = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < 2000; i++) {
					new PatternHelper("HH:mm").getJsonString(beans);
				}
			}
		};
		other.start();
		JsonHelper dates = new PatternHelper("yyyy-MM-dd");
		// Loops until the other thread has finished its 2000 conversions.
		while (other.isAlive()) {
			String json = dates.getJsonString(beans);
			assertTrue(json, json.contains("2020-01-31"));
		}
	}

	@Test
	public void valueWrappersRoundTrip() {
		JsonInteger number = new JsonInteger();
		number.setValue(7);
		// A wrapper serializes as an object with a single value field.
		String json = helper.getJsonString(number);
		assertEquals("{\"value\":7}", json);
		// getJsonBean picks the wrapper subclass from the JSON type of value; an array matches
		// none and throws.
		JsonValue read = helper.getJsonBean(json);
		assertEquals(7, read.toBean());
		assertEquals("7", read.toString());
		assertTrue(helper.getJsonBean("{\"value\":true}") instanceof JsonBoolean);
		assertEquals("x", ((JsonString) helper.getJsonBean("{\"value\":\"x\"}")).getValue());
		try {
			helper.getJsonBean("{\"value\":[1]}");
			fail();
		} catch (RuntimeException e) {
			assertEquals("没有找到匹配的类型", e.getMessage());
		}
	}

	@Test
	public void beansArraysAndMapsFromJson() throws Exception {
		// A date-only string is accepted for a Date property and parsed to midnight.
		Person person = JsonHelper.getJsonBean("{\"name\":\"li\",\"born\":\"2020-01-31\"}", Person.class);
		assertEquals("li", person.getName());
		assertEquals(DateUtil.parseShortDate("2020-01-31"), person.getBorn());
		assertEquals("li", JsonHelper.toBeanList("[{\"name\":\"li\"}]", Person.class).get(0).getName());
		assertEquals("wang", JsonHelper.getJsonBeans("[{\"name\":\"wang\"}]", Person.class).get(0).getName());
		// Without a class, each array element becomes a map.
		Map<String, Object>[] maps = JsonHelper.getJsonBeans("[{\"k\":1}]");
		assertEquals(1, maps[0].get("k"));
		assertEquals(2, JsonHelper.toMapFromJson("{\"k\":2}", java.util.HashMap.class).get("k"));
		assertArrayEquals(new Object[] { 1, "a" }, JsonHelper.toObjectArrayFromJson("[1,\"a\"]"));
		// A null argument gives an empty object.
		assertEquals("{}", JsonHelper.toJSONString(null));

		// Captures System.out to check what main prints, and restores it in finally so later
		// output is not lost.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			JsonHelper.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// main prints a JSON array of two strings, then 2, each on its own line.
		assertEquals("[\"1\",\"2\"]" + System.lineSeparator() + "2" + System.lineSeparator(), printed.toString("UTF-8"));
	}
}

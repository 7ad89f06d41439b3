/*
 * Checks JsonBinder's Jackson-based conversions: beans with dates as yyyy-MM-dd HH:mm:ss, lenient
 * parsing, maps, wrapped values, grid JSON with totalProperty and root, null results for bad
 * input, and the per-field date serializers.
 */
package com.jb.util.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jb.util.DateUtil;
import com.jb.util.json.serializer.DateTimeSeriallizer;
import com.jb.util.json.serializer.FullDateDeserializer;
import com.jb.util.json.serializer.FullDateSeriallizer;
import com.jb.util.json.serializer.MinDateDeserializer;
import com.jb.util.json.serializer.MinDateSeriallizer;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.junit.Test;

public class JsonBinderTest {
	private final JsonBinder binder = JsonBinder.getJsonBinder();
	private final Date date = DateUtil.parseLongDate("2020-01-31 08:05:09");

	public static class Item {
		public String name;
		public Date created;
		public Integer count;
	}

	public static class Dated {
		@JsonSerialize(using = FullDateSeriallizer.class)
		@JsonDeserialize(using = FullDateDeserializer.class)
		public Date full;
		@JsonSerialize(using = MinDateSeriallizer.class)
		@JsonDeserialize(using = MinDateDeserializer.class)
		public Date day;
		@JsonSerialize(using = DateTimeSeriallizer.class)
		public Date time;
	}

	@Test
	public void beanListMapAndWrappedValues() {
		Item item = new Item();
		item.name = "a";
		item.created = date;
		String json = binder.toJson(item);
		// count is null and missing from the output, so null properties are omitted; created uses
		// the full date-time pattern.
		assertEquals("{\"name\":\"a\",\"created\":\"2020-01-31 08:05:09\"}", json);
		assertEquals(date, binder.toBean(json, Item.class).created);
		// Unquoted and single-quoted names are accepted and the unknown property is ignored.
		List<Item> items = binder.toBeanList("[{name:'x'},{'name':'y','unknown':1}]", Item.class);
		assertEquals("y", items.get(1).name);
		// Numbers inside the map come back as Integer.
		Map<String, Object> map = binder.toMap("{\"k\":[1,2]}", HashMap.class);
		assertEquals(Arrays.asList(1, 2), map.get("k"));
		// Wrapping puts the value under the key value, and toWrapBean reverses it.
		assertEquals("{\"value\":[1,2]}", binder.toJsonFromWrap(new int[] { 1, 2 }));
		assertArrayEquals(new int[] { 1, 2 }, binder.toWrapBean("{\"value\":[1,2]}", int[].class));
		// The list goes under root and totalProperty takes the given count 7, not the list size 1.
		Map<String, Object> grid = binder.toMap(binder.getJsonString(Arrays.asList(item), 7), HashMap.class);
		assertEquals(7, grid.get("totalProperty"));
		assertEquals("2020-01-31 08:05:09", ((Map<?, ?>) ((List<?>) grid.get("root")).get(0)).get("created"));
	}

	@Test
	public void badJsonGivesNull() {
		// Malformed or empty JSON gives null instead of an exception.
		assertNull(binder.toBean("{name:", Item.class));
		assertNull(binder.toBean("", Item.class));
		assertNull(binder.toBeanList("[", Item.class));
	}

	@Test
	public void dateSerializersAndDeserializers() {
		Dated dated = new Dated();
		dated.full = date;
		dated.day = date;
		dated.time = date;
		// Full gives date and time, Min the date only and DateTime the time only.
		assertEquals("{\"full\":\"2020-01-31 08:05:09\",\"day\":\"2020-01-31\",\"time\":\"08:05:09\"}", binder.toJson(dated));
		Dated read = binder.toBean("{\"full\":\"2020-01-31 08:05:09\",\"day\":\"2020-01-31\"}", Dated.class);
		assertEquals(date, read.full);
		// day reads back as midnight, equal to formatDateYMD of the same text.
		assertEquals(DateUtil.formatDateYMD("2020-01-31"), read.day);
		assertNull("a date that does not match fails the bean", binder.toBean("{\"day\":\"31/01/2020\"}", Dated.class));
	}
}
